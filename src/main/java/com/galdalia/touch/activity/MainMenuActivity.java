/*
 * Main menu: four image buttons open the shop or reward, rank, settings and help screens. Start
 * chooses between shop and reward by the time since the saved "lastTime". Back opens an exit
 * dialog. Its callback checks the dialog's flags and either ends the process, closes the dialog,
 * or uses MyUtil to install or launch another package. MyUtil is given the same static handler in
 * onCreate and in the install call.
 */
package com.galdalia.touch.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.galdalia.touch.R;
import com.galdalia.touch.util.CallBackUtil;
import com.galdalia.touch.util.DialogUtil;
import com.dravora.MyUtil;

public class MainMenuActivity extends Activity implements View.OnClickListener {

	private ImageButton startButton;
	private ImageButton setButton;
	private ImageButton rankButton;
	private ImageButton helpButton;

	private SharedPreferences sp;
	private DialogUtil dialog;

	/**
	 * Does nothing beyond the default handling. It is static, so it holds no reference to the
	 * activity, and it is shared with MyUtil calls.
	 */
	private static Handler mDDHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);

		startButton = (ImageButton) findViewById(R.id.start);
		startButton.setOnClickListener(this);

		setButton = (ImageButton) findViewById(R.id.set);
		setButton.setOnClickListener(this);

		rankButton = (ImageButton) findViewById(R.id.rank);
		rankButton.setOnClickListener(this);

		helpButton = (ImageButton) findViewById(R.id.help);
		helpButton.setOnClickListener(this);

		sp = getSharedPreferences("setting", MODE_PRIVATE);
		MyUtil.init(MainMenuActivity.this, mDDHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			onClickStart();
			break;
		case R.id.rank:
			startActivity(new Intent(this, RankActivity.class));
			break;
		case R.id.set:
			startActivity(new Intent(this, SetActivity.class));
			break;
		case R.id.help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The callback reads the flags of the dialog field assigned here. isExitOk is checked
		// before isExitNo, and any other outcome goes to the last branch.
		dialog = new DialogUtil(this, R.layout.exitdialog, 0, 0, new CallBackUtil() {
			@Override
			public void deal() {
				if (dialog.isExitOk) {
					dialog.dismiss();
					MainMenuActivity.this.finish();
					// finish alone would leave the process running; System.exit ends it.
					System.exit(0);
				} else if (dialog.isExitNo) {
					dialog.dismiss();
				} else {
					dialog.dismiss();
					Activity activity = MainMenuActivity.this;
					// Acts only when MyUtil.isRcomShow allows it. If the package is missing, the
					// bundled APK is copied and installed; otherwise its launch intent is started.
					if (MyUtil.isRcomShow(activity)) {
						if (!MyUtil.isInstalled(activity, "com.jplus", MyUtil.JTCODE)) {
							MyUtil.copyFile(activity, MyUtil.JTC + ".apk");
							MyUtil.installApp(activity, mDDHandler, MyUtil.JTC + ".apk");
						} else {
							startActivity(getPackageManager().getLaunchIntentForPackage("com.jplus"));
						}
					}
				}
			}
		});
	}

	private void onClickStart() {
		// Less than one day since "lastTime" opens the shop. The default of minus one day makes
		// the difference larger than a day, so a first run opens the reward screen. Example: a
		// "lastTime" 10 hours ago gives 36,000,000 ms, which is within 86,400,000, so the shop
		// opens.
		if ((System.currentTimeMillis() - sp.getLong("lastTime", -86400000)) <= 86400000) {
			startActivity(new Intent(this, ShopActivity.class));
		} else {
			startActivity(new Intent(this, RewardActivity.class));
		}
	}

}
