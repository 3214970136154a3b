package com.galdalia.touch.util;

import android.util.Log;

import com.galdalia.touch.BuildConfig;

/** Debug log that keeps quiet in a release build. */
public class LogS {
	public static void d(String tag, String msg) {
		// In a release build the caller still builds msg; only the write is skipped.
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
