// Stand-in for the ad SDK's manager: the real ad SDK can't be had here, so no ad is fetched.
package com.unionsy.sdk;

import android.content.Context;

public class SsjjAdsManager {
	private static String idKey = "";
	private static String appKey = "";

	public static void init(Context context) {
		idKey = context.getPackageName();
		appKey = context.getPackageName();
	}

	public static String getIdKey() {
		return idKey;
	}

	public static String getAppkey() {
		return appKey;
	}
}
