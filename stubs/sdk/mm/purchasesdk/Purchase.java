// Stand-in for the MM purchase SDK, which can't be had here: init answers ok, every order unpaid.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Every answer is posted to the main looper, never given during the call itself.
 */
public class Purchase {
	private static Purchase mInstance;

	private Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (mInstance == null) {
			mInstance = new Purchase();
		}
		return mInstance;
	}

	/**
	 * Nothing checks the app id and key here.
	 */
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(OnPurchaseListener.INIT_OK);
			}
		});
	}

	/**
	 * No charge can be made here, so the answer is always ORDER_FAIL.
	 */
	public void order(Context context, String paycode, int num, String data, boolean flag,
			final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(OnPurchaseListener.ORDER_FAIL, new HashMap<String, String>());
			}
		});
	}
}
