package com.dravora;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.galdalia.touch.util.PayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The MM purchase facade over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MMUtilTest {
	@Test
	public void initShowsProgressUntilTheSdkAnswersAndOrderAnswersUnpaid() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MMUtil.init(activity);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertTrue(progress.isShowing());
		// Idling the main looper lets the init answer arrive and closes the progress.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		assertEquals("初始化完成", ShadowToast.getTextOfLatestToast());

		// An array so the lambda can store the answer; null means no answer yet.
		Boolean[] paid = { null };
		MMUtil.setMMListener(isOk -> paid[0] = isOk);
		MMUtil.order(PayUtil.PayType.ELife);
		shadowOf(Looper.getMainLooper()).idle();
		// This order answers unpaid, so the listener gets false and the failure toast shows.
		assertEquals(Boolean.FALSE, paid[0]);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
	}
}
