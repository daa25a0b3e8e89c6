// Stand-in for the ShareSDK third-party sign-in SDK (not served by any registry): one sign-in platform.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb(null, null);

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once: onComplete with a copy of the profile set by ShareSDK.setUser, or onError
     * "(name) 平台不可用" when none is set.
     */
    public void showUser(String account) {
        HashMap<String, Object> profile = ShareSDK.profile(name);
        if (profile == null) {
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR, new Throwable(name + " 平台不可用"));
            }
            return;
        }
        db = ShareSDK.db(name);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(profile));
        }
    }

    /** The signed-in user's id and name; empty until showUser has completed. */
    public PlatformDb getDb() {
        return db;
    }
}
