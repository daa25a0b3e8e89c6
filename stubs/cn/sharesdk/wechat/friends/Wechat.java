// Stand-in for the ShareSDK third-party sign-in SDK (not served by any registry): the name of the Wechat platform.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
