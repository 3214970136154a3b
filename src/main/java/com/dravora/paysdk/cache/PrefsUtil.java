package com.dravora.paysdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the pay screen kept in its own shared preferences.
 */
public class PrefsUtil {
	/**
	 * Time in milliseconds of the last words fetch; absent reads as 0, meaning never fetched.
	 */
	public static final String KEY_UIWORD_TIME = "uiword_time";
	private static final String PREFS_NAME = "rmcpay";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static long getLong(Context context, String key, long def) {
		return getPrefs(context).getLong(key, def);
	}

	public static void putLong(Context context, String key, long value) {
		// commit writes before returning, so a read right after sees the new value.
		getPrefs(context).edit().putLong(key, value).commit();
	}
}
