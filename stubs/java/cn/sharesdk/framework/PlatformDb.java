// Stand-in for ShareSDK: cn.sharesdk.framework.PlatformDb (the authorized account of one platform, kept in SharedPreferences).
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;

    PlatformDb(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Values are there only while the account is authorized. */
    private String get(String key) {
        return prefs.getBoolean("valid", false) ? prefs.getString(key, null) : null;
    }

    public String getUserId() {
        return get("userId");
    }

    public String getUserName() {
        return get("userName");
    }

    public String getUserIcon() {
        return get("userIcon");
    }

    String getUserGender() {
        return get("gender");
    }
}
