// Stand-in for the ad SDK's banner view: an empty view that sits in a layout and reports that it
// is shown; the real ad SDK can't be had here.
package com.unionsy.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SsjjAdsView extends View {
	private OnSsjjAdsListener listener;

	public SsjjAdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSsjjAdsListener(OnSsjjAdsListener listener) {
		this.listener = listener;
	}

	public void show() {
		setVisibility(VISIBLE);
		if (listener != null) {
			listener.onShow();
		}
	}
}
