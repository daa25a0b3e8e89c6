// Stand-in for the ShareSDK third-party sign-in SDK (not served by any registry): the name of the QQ platform.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
