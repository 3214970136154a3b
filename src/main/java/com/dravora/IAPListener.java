package com.dravora;

import android.app.Activity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

/**
 * Receives the MM SDK's answers, passes them to the handler for a toast and to the MMListener.
 */
public class IAPListener implements OnPurchaseListener {
	private IAPHandler mHandler;
	private MMListener mListener;

	public interface MMListener {
		void callback(boolean isOk);
	}

	/**
	 * The activity is not needed here; the handler already holds it for its toasts.
	 */
	public IAPListener(Activity activity, IAPHandler handler) {
		mHandler = handler;
	}

	public void setListener(MMListener listener) {
		mListener = listener;
	}

	@Override
	public void onInitFinish(int code) {
		// The init toast shows whatever the code is.
		mHandler.sendEmptyMessage(IAPHandler.INIT_FINISH);
		// The listener may be unset; the toast is shown anyway.
		if (mListener != null) {
			mListener.callback(code == INIT_OK);
		}
	}

	@Override
	public void onBillingFinish(int code, HashMap<String, String> info) {
		// ORDER_OK and INIT_OK come from OnPurchaseListener; any other code counts as a failure.
		boolean isOk = code == ORDER_OK;
		mHandler.sendEmptyMessage(isOk ? IAPHandler.BILLING_OK : IAPHandler.BILLING_FAIL);
		if (mListener != null) {
			mListener.callback(isOk);
		}
	}
}
