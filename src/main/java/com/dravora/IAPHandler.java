package com.dravora;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Tells the user, by a toast on the main thread, how the MM SDK answered.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 1;
	public static final int BILLING_OK = 2;
	public static final int BILLING_FAIL = 3;

	private Activity mActivity;

	public IAPHandler(Activity activity) {
		// The main looper lets the SDK post from any thread while the toasts still show on the UI
		// thread.
		super(Looper.getMainLooper());
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other what values are ignored.
		switch (msg.what) {
		case INIT_FINISH:
			Toast.makeText(mActivity, "初始化完成", Toast.LENGTH_SHORT).show();
			break;
		case BILLING_OK:
			Toast.makeText(mActivity, "购买成功", Toast.LENGTH_SHORT).show();
			break;
		case BILLING_FAIL:
			Toast.makeText(mActivity, "购买失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
