package com.dravora;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravora.paysdk.MainActivity;
import com.dravora.paysdk.R;
import com.galdalia.touch.util.PayUtil;

/**
 * Pay screen for policies with sdk "1": shows the item and fee, OK charges by SMS, cancel or back
 * does not. The callback is called once and the screen closes.
 */
public class GunshiActivity extends MainActivity implements View.OnClickListener {

	/**
	 * Static so the caller can set it before the activity exists. finishPay clears it, so a later
	 * screen never reports to an old caller.
	 */
	private static PayUtil.IPayCallback mCallback;
	private int mFee;
	private boolean mPaying = false;
	private boolean mFinished = false;

	/**
	 * Set before the activity is started; it is used once and then dropped.
	 */
	public static void setCallback(PayUtil.IPayCallback callback) {
		mCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pay matches this fee to a result by its text, e.g. 3 matches a result with fee "3".
		mFee = getIntent().getIntExtra("fee", 0);
		String desc = getIntent().getStringExtra("desc");
		((TextView) findViewById(R.id.rmcpay_textMsg)).setText(desc + "\n资费：" + mFee + "元");
		findViewById(R.id.rmcpay_btnOk).setOnClickListener(this);
		findViewById(R.id.rmcpay_btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// while the SMS is on its way only its status may end the screen
		if (mPaying) {
			return;
		}
		switch (v.getId()) {
		case R.id.rmcpay_btnOk:
			pay();
			break;
		case R.id.rmcpay_btnCancel:
			finishPay(false);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the SMS is on its way, the same as in onClick.
		if (!mPaying) {
			finishPay(false);
		}
	}

	private void pay() {
		Result result = null;
		if (MyUtil.mPolicy != null) {
			String fee = String.valueOf(mFee);
			if (MyUtil.mPolicy.result != null && fee.equals(MyUtil.mPolicy.result.fee)) {
				result = MyUtil.mPolicy.result;
			} else if (MyUtil.mPolicy.result2 != null && fee.equals(MyUtil.mPolicy.result2.fee)) {
				result = MyUtil.mPolicy.result2;
			}
		}
		// No result has this fee, so the screen closes unpaid and nothing is sent.
		if (result == null) {
			finishPay(false);
			return;
		}
		mPaying = true;
		MyUtil.sendSms(this, result, new MyUtil.SmsListener() {
			@Override
			public void callback(boolean success) {
				mPaying = false;
				finishPay(success);
			}
		});
	}

	private void finishPay(boolean isPayOk) {
		// Cancel, back and the SMS status can each reach here; this keeps the callback to a single
		// call.
		if (mFinished) {
			return;
		}
		mFinished = true;
		// Read and cleared before the call, so a callback that opens another pay screen keeps its
		// fresh callback.
		PayUtil.IPayCallback callback = mCallback;
		mCallback = null;
		if (callback != null) {
			callback.onPayFinish(isPayOk);
		}
		finish();
	}
}
