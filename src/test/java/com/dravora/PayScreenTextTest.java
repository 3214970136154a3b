package com.dravora;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.dravora.paysdk.DefaultWords;
import com.dravora.paysdk.R;
import com.dravora.paysdk.cache.PrefsUtil;
import com.dravora.paysdk.cache.UiWordCache;
import com.galdalia.touch.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The pay screen's texts, fetched at most once a day and kept on disk. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTextTest {
	/**
	 * One day in milliseconds: 24 × 3600 × 1000.
	 */
	private static final long DAY = 86400000L;
	private final Context context = RuntimeEnvironment.getApplication();
	private final File file = new File(context.getCacheDir(), "uiword");

	/** Waits for the fetches already queued on AsyncTask's serial executor and their results. */
	static void finishFetches() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks in order, so this one runs only after every fetch already
		// queued.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// The main looper then delivers what the fetches posted back.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void reset() throws InterruptedException {
		// Lets this test's fetches end before the next test starts.
		finishFetches();
	}

	/** Opens the pay screen as PayUtil does and lets its fetch finish. */
	private GunshiActivity open() throws InterruptedException {
		// The extras GunshiActivity reads: fee 3 and a desc.
		Intent intent = new Intent(context, GunshiActivity.class).putExtra("fee", 3).putExtra("desc", "复活");
		GunshiActivity pay = Robolectric.buildActivity(GunshiActivity.class, intent).setup().get();
		finishFetches();
		return pay;
	}

	private static String text(GunshiActivity pay, int id) {
		return ((TextView) pay.findViewById(id)).getText().toString();
	}

	private long fetchTime() {
		return PrefsUtil.getLong(context, PrefsUtil.KEY_UIWORD_TIME, 0);
	}

	@Test
	public void fetchStoresTheWordsAndAFailedOneKeepsThem() throws Exception {
		StandInServer server = Host.start();
		long before = System.currentTimeMillis();
		GunshiActivity pay = open();
		assertTrue(file.length() > 0);
		// The fetch time must fall inside the test's own window.
		assertTrue(fetchTime() >= before && fetchTime() <= System.currentTimeMillis());
		assertEquals("Pay", text(pay, R.id.rmcpay_textTitle));
		assertEquals("OK", text(pay, R.id.rmcpay_btnOk));
		assertEquals("Cancel", text(pay, R.id.rmcpay_btnCancel));
		assertEquals("Confirm to pay", text(pay, R.id.rmcpay_textMsg1));
		assertEquals(new DefaultWords().getTipText(), text(pay, R.id.rmcpay_text1)); // "" on the server

		server.stop();
		// Two days old, so the next open fetches again, this time with the server stopped.
		PrefsUtil.putLong(context, PrefsUtil.KEY_UIWORD_TIME, before - 2 * DAY);
		pay = open();
		assertEquals("Pay", text(pay, R.id.rmcpay_textTitle));
		// The failed fetch keeps the stored file and its time.
		assertTrue(file.length() > 0);
		assertTrue(fetchTime() >= before);
	}

	@Test
	public void anAnswerMarkedUpdatedIsNotStored() throws Exception {
		Host.start();
		open();
		// Deleted, so only a new store could bring the file back.
		assertTrue(file.delete());
		long old = System.currentTimeMillis() - 2 * DAY;
		PrefsUtil.putLong(context, PrefsUtil.KEY_UIWORD_TIME, old);
		GunshiActivity pay = open(); // the stand-in's texts are unchanged: updated=true
		assertFalse(file.exists());
		// No time is stamped for an answer that is not stored.
		assertEquals(old, fetchTime());
		// With no file, the defaults show.
		assertEquals(new DefaultWords().getTitle(), text(pay, R.id.rmcpay_textTitle));
	}

	@Test
	public void expiresWhenNeverFetchedAfterADayAndWhenTheClockWentBack() {
		long now = System.currentTimeMillis();
		// Nothing stored reads 0, which counts as expired.
		assertTrue(UiWordCache.isExpired(context));
		PrefsUtil.putLong(context, PrefsUtil.KEY_UIWORD_TIME, now - 3600000);
		assertFalse(UiWordCache.isExpired(context));
		// Exactly one day old already counts as expired.
		PrefsUtil.putLong(context, PrefsUtil.KEY_UIWORD_TIME, now - DAY);
		assertTrue(UiWordCache.isExpired(context));
		PrefsUtil.putLong(context, PrefsUtil.KEY_UIWORD_TIME, now + 3600000);
		// A time in the future counts as expired, so a clock set back still triggers a fetch.
		assertTrue(UiWordCache.isExpired(context));
	}
}
