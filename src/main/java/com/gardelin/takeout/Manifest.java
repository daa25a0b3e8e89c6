/*
 * Exposes the app's push-message permission name as a string constant.
 */
package com.gardelin.takeout;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.gardelin.takeout.permission.JPUSH_MESSAGE";
    }
}
