package com.dravora.paysdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dravora.paysdk.cache.UiWordCache;

/**
 * Base pay screen: lays out rmcpay_main and fills its texts from the cached pay-screen words,
 * fetching fresh ones at most once a day.
 */
public class MainActivity extends Activity {

	protected UiWordCache cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rmcpay_main);
		// Loaded before the expiry check, so stored words show at once even while a fetch runs.
		cache = new UiWordCache(this, this);
		cache.loadCache();
		if (UiWordCache.isExpired(this)) {
			// The fetch reports back through onEvent, which redraws the texts.
			cache.refresh(0);
		}
		showTexts();
	}

	/**
	 * Called by the fetch task when it has finished, whether or not new words came.
	 */
	public void onEvent(CallbackEvent event, Object data) {
		if (event == CallbackEvent.GETED_UIWORD) {
			showTexts();
		}
	}

	/**
	 * Only five of the words are shown on this screen; the others are not used here.
	 */
	private void showTexts() {
		((TextView) findViewById(R.id.rmcpay_textTitle)).setText(cache.getTitle());
		((TextView) findViewById(R.id.rmcpay_btnOk)).setText(cache.getConfirmText());
		((TextView) findViewById(R.id.rmcpay_btnCancel)).setText(cache.getCancelText());
		((TextView) findViewById(R.id.rmcpay_textMsg1)).setText(cache.getHint());
		((TextView) findViewById(R.id.rmcpay_text1)).setText(cache.getTipText());
	}

	@Override
	protected void onDestroy() {
		// cache is set in onCreate, so it is never null here.
		cache.stop();
		super.onDestroy();
	}
}
