// Stand-in for the JPush push SDK (not served by any registry): no push service is reached; init makes a
// registration id once and setAlias always succeeds.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.UUID;

public class JPushInterface {

    private static String registrationId = "";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** Answers at once with code 0 (success), the alias and no tags. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        callback.gotResult(0, alias, new HashSet<String>());
    }

    /** The id made at init, or "" before init. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }
}
