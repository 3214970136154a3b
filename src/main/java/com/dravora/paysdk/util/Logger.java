package com.dravora.paysdk.util;

import android.util.Log;

/**
 * Log helper of the pay screen.
 */
public class Logger {

	public static void error(String tag, String msg, Throwable t) {
		// t is passed on, so its stack trace is logged too.
		Log.e(tag, msg, t);
	}
}
