package com.dravora;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.galdalia.touch.Host;
import com.galdalia.touch.R;
import com.galdalia.touch.activity.MainMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The exit dialog that back opens on the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
	private MainMenuActivity menu;

	@Before
	public void launch() throws Exception {
		// Cleared so the wait below sees this menu's own policy load, not one left over from
		// another test.
		MyUtil.mPolicy = null;
		Host.start();
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		Host.idleUntil(() -> MyUtil.mPolicy != null); // let the menu's policy load finish first
		// Back on the menu opens the exit dialog that each test clicks.
		menu.onBackPressed();
	}

	@After
	public void reset() {
		// The static policy outlives the test, so it is cleared for the next one.
		MyUtil.mPolicy = null;
	}

	private Dialog click(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails at once if no dialog is open before the click.
		assertTrue(dialog.isShowing());
		dialog.findViewById(id).performClick();
		return dialog;
	}

	@Test
	public void moreInstallsTheBundledAppWhenItIsMissing() throws Exception {
		// With the app missing, more closes the dialog, copies the apk and starts the installer.
		assertFalse(click(R.id.exitdialog_more).isShowing());
		File apk = new File(menu.getFilesDir(), "jplus.apk");
		try (java.io.InputStream in = menu.getAssets().open("jplus.apk")) {
			// The copy must be exactly as long as the bundled asset.
			assertEquals(in.readAllBytes().length, apk.length());
		}
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void moreLaunchesTheInstalledApp() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.jplus";
		// Exactly JTCODE counts as installed, because isInstalled compares with >=.
		info.versionCode = MyUtil.JTCODE;
		ShadowPackageManager pm = shadowOf(menu.getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName("com.jplus", "com.jplus.Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);

		click(R.id.exitdialog_more);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(main, intent.getComponent());
		// An installed app means nothing is copied.
		assertFalse(new File(menu.getFilesDir(), "jplus.apk").exists());
	}

	@Test
	public void noClosesTheDialog() {
		assertFalse(click(R.id.exitdialog_no).isShowing());
		// No neither finishes the menu nor starts another screen.
		assertFalse(menu.isFinishing());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
