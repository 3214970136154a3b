// Stand-in for the MM purchase SDK, which can't be had here: the listener its answers come to.
package mm.purchasesdk;

import java.util.HashMap;

/**
 * Answers from Purchase; the codes are this stand-in's own.
 */
public interface OnPurchaseListener {
	int INIT_OK = 100;
	int ORDER_OK = 101;
	int ORDER_FAIL = 102;

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap<String, String> info);
}
