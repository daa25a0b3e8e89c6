// Stand-in for the ShareSDK third-party sign-in SDK (not served by any registry): there is no real sign-in.
// A platform answers only with a profile set here by setUser; with none it reports itself unavailable.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, HashMap<String, Object>> profiles = new HashMap<>();
    private static final HashMap<String, PlatformDb> dbs = new HashMap<>();

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** Sets the user that platform signs in as; a null profile clears it. */
    public static void setUser(String platformName, String userId, String userName, HashMap<String, Object> profile) {
        if (profile == null) {
            profiles.remove(platformName);
            dbs.remove(platformName);
        } else {
            profiles.put(platformName, new HashMap<>(profile));
            dbs.put(platformName, new PlatformDb(userId, userName));
        }
    }

    static HashMap<String, Object> profile(String platformName) {
        return profiles.get(platformName);
    }

    static PlatformDb db(String platformName) {
        return dbs.get(platformName);
    }
}
