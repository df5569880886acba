/*
 * Stores a single refresh-time string in the "refresh_time" shared preferences file and reads it
 * back. The string is stored as given, without parsing.
 */
package com.renbetix.stewarduser.views;

import android.content.Context;
import android.content.SharedPreferences;

public class RefreshTime {
	final static String PRE_NAME = "refresh_time";
	final static String SET_FRESHTIME = "set_refresh_time";

	public static String getRefreshTime(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences(PRE_NAME, Context.MODE_APPEND);
		// Returns an empty string until setRefreshTime has stored a value.
		return sharedPre.getString(SET_FRESHTIME, "");
	}

	public static void setRefreshTime(Context context, String refreshTime) {
		SharedPreferences sharedPre = context.getSharedPreferences(PRE_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString(SET_FRESHTIME, refreshTime);
		// commit writes synchronously, so a read right after this call sees the new value.
		editor.commit();
	}
}
