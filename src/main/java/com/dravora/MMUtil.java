/*
 * Static wrapper around an in-app purchase SDK's Purchase singleton. init must run first with an
 * Activity: it builds the IAPListener and its handler, sets app credentials, starts the SDK and
 * shows a wait dialog that the listener callback dismisses. order then maps a PayUtil.PayType to a
 * pay code and submits it with the shared context and listener. All state is static, so only one
 * Activity is bound at a time.
 */
package com.dravora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.galdalia.touch.util.PayUtil;

import mm.purchasesdk.Purchase;

public class MMUtil {

	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	private static final String CODE_REVIVE = "YOUR_PAYCODE_01";// 复活
	private static final String CODE_LIFE = "YOUR_PAYCODE_02";// 保命
	private static final String CODE_BIGGER = "YOUR_PAYCODE_03";// 膨胀
	private static final String CODE_CLEARALL = "YOUR_PAYCODE_04";// 清屏
	private static final String CODE_SPEED = "YOUR_PAYCODE_05";
	private static final String CODE_GUN = "YOUR_PAYCODE_06";
	private static final String CODE_GIFTS = "YOUR_PAYCODE_07";// 大礼包
	private static final String CODE_GREENPIG = "YOUR_PAYCODE_08";// 绿猪
	private static final String CODE_WHITEPIG = "YOUR_PAYCODE_09";// 白猪

	public static Purchase purchase;
	private static IAPListener mIAPListener;
	private static Activity mContext;
	private static ProgressDialog mProgressDialog;

	/**
	 * Holds the code chosen by the last order call; a PayType that matches no case reuses the
	 * previous value.
	 */
	private static String mPaycode = "";// 计费点
	private static int mProductNum = 1;// 计费点数量


	public static void order(PayUtil.PayType type) {

		switch (type) {
			case ERevive:
				mPaycode = CODE_REVIVE;
				break;
			case ELife:
				mPaycode = CODE_LIFE;
				break;
			case ESpeed:
				mPaycode = CODE_SPEED;
				break;
			case EBigger:
				mPaycode = CODE_BIGGER;
				break;
			case EClearAll:
				mPaycode = CODE_CLEARALL;
				break;
			case EWhitePig:
				mPaycode = CODE_WHITEPIG;
				break;
			case EGreenPig:
				mPaycode = CODE_GREENPIG;
				break;
			case EGun:
				mPaycode = CODE_GUN;
				break;
			case EGifts:
				mPaycode = CODE_GIFTS;
				break;
		}

		// Needs init to have set purchase, mContext and mIAPListener first; any exception the SDK
		// call raises is only printed.
		try {
			purchase.order(mContext, mPaycode, mProductNum, "",
					false, mIAPListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void init(Context c) {
		// Throws ClassCastException unless c is an Activity.
		mContext = (Activity) c;
		IAPHandler iapHandler = new IAPHandler(mContext);
		// 创建IAPListener对象
		mIAPListener = new IAPListener(mContext, iapHandler);
		// 设置回调
		mIAPListener.setListener(new IAPListener.MMListener() {
			@Override
			public void callback(boolean isOk) {
				dismissProgressDialog();
			}
		});

		purchase = Purchase.getInstance();
		// If setting the credentials fails, the error is only logged and init still goes on to
		// start the SDK.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			purchase.init(mContext, mIAPListener);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Reached only when purchase.init did not throw; the dialog stays up until the listener
		// callback dismisses it.
		showProgressDialog();

	}

	private static void showProgressDialog() {
		// The dialog is built once and bound to the context current at that moment; later calls
		// reuse it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public static void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Works only after init, which creates mIAPListener.
	 */
	public static void setMMListener(IAPListener.MMListener mmListener) {
		mIAPListener.setListener(mmListener);
	}

}
