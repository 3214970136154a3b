package com.dravora;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.galdalia.touch.Host;
import com.galdalia.touch.R;
import com.galdalia.touch.activity.ShopActivity;
import com.galdalia.touch.data.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stub.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Purchases from the shop's buttons through PayUtil. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private StandInServer server;
	private ShopActivity shop;

	@Before
	public void launch() throws Exception {
		// MyUtil.mPolicy is static, so a policy loaded by an earlier test would otherwise carry
		// over. Each test starts without one and only reaches the pay flows after loadPolicy.
		MyUtil.mPolicy = null;
		// Constant.lifeLimit is static and a paid life raises it from 2 to 3. It is set before and
		// after each test so every assertion starts from 2.
		Constant.lifeLimit = 2;
		server = Host.start();
		shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
	}

	@After
	public void reset() throws Exception {
		PayScreenTextTest.finishFetches();
		MyUtil.mPolicy = null;
		Constant.lifeLimit = 2;
	}

	/** Loads the policy from the stand-in as the main menu does. */
	private void loadPolicy() throws Exception {
		// A one-slot array, so the anonymous handler can record the message code. -1 means no
		// message has arrived yet.
		int[] what = { -1 };
		MyUtil.init(shop, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				what[0] = msg.what;
			}
		});
		Host.idleUntil(() -> what[0] != -1);
		// A loaded policy is reported as message 1.
		assertEquals(1, what[0]);
	}

	private ShadowSmsManager.TextSmsParams buyLifeAndPressOk() {
		shop.findViewById(R.id.life_shop_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Checks that the latest dialog is the pay dialog and not an earlier one before OK is
		// pressed.
		assertNotNull(dialog.findViewById(R.id.pay_name)); // the paydialog layout
		dialog.findViewById(R.id.pay_ok).performClick();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void withoutPolicyTheNetworkToastAndAFailure() {
		shop.findViewById(R.id.life_shop_btn).performClick();
		assertTrue(ShadowToast.showedToast("游戏支付需要连接网络，请退出重试。"));
		assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Constant.lifeLimit);
	}

	@Test
	public void sdk0ChargesBySmsAndReportsAPaidResult() throws Exception {
		loadPolicy();
		ShadowSmsManager.TextSmsParams sms = buyLifeAndPressOk();
		assertEquals("10658000", sms.getDestinationAddress());
		assertEquals("PAY3#736", sms.getText());
		// A failed send result must grant nothing and close the dialog. The second purchase then
		// starts from the same state.
		sms.getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Constant.lifeLimit);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		buyLifeAndPressOk().getSentIntent().send(Activity.RESULT_OK);
		// The paid report reaches the server from another thread, so the test waits for it rather
		// than idling once.
		Host.idleUntil(() -> !server.reports().isEmpty());
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, Constant.lifeLimit);
		assertEquals(1, server.reports().size());
		String report = server.reports().get(0);
		assertTrue(report, report.contains("\"fee\":\"3\"") && report.contains("PAY3#736"));
	}

	@Test
	public void sdk1OpensThePayScreenAndCancelIsUnpaid() throws Exception {
		loadPolicy();
		shop.findViewById(R.id.gift_shop_btn).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		assertEquals(GunshiActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, intent.getIntExtra("fee", 0));
		assertEquals("超值礼包", intent.getStringExtra("desc"));

		GunshiActivity pay = Robolectric.buildActivity(GunshiActivity.class, intent).setup().get();
		String msg = ((TextView) pay.findViewById(com.dravora.paysdk.R.id.rmcpay_textMsg)).getText().toString();
		assertTrue(msg, msg.startsWith("超值礼包") && msg.contains("5"));
		pay.findViewById(com.dravora.paysdk.R.id.rmcpay_btnCancel).performClick();
		assertTrue(pay.isFinishing());
		assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
		// A cancelled payment must grant no item and send no report.
		assertEquals(0, shop.getSharedPreferences("setting", 0).getInt("speedCount", 0));
		assertTrue(server.reports().isEmpty());
	}
}
