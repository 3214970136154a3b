// Stand-in for the ad SDK's listener: the real ad SDK can't be had here.
package com.unionsy.sdk;

public interface OnSsjjAdsListener {
	void onShow();

	void onShowFailed();

	void onDismiss();
}
