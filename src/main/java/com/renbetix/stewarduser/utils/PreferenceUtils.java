/*
 * Reads and writes strings in the app's default preferences file; writes use commit, which saves
 * to disk before returning.
 */
package com.renbetix.stewarduser.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The user's session and settings, in the default SharedPreferences. */
public class PreferenceUtils {

    public static String getPrefString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /** A null value removes the key. */
    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void clearPreference(Context context, SharedPreferences preferences) {
        // Clears whichever preferences object is passed, which need not be the default file the
        // other methods use.
        preferences.edit().clear().commit();
    }
}
