/*
 * Runs a role shop with three roles, where role 1 is always usable and roles 2 and 3 need the
 * purchase flags "role_2" and "role_3". Each button's background reflects its flag. Tapping an
 * owned role stores "curr_role" as 1 to 3 and closes; ShopActivity reads that value on resume to
 * show the avatar. Tapping an unowned role starts a PayUtil purchase, and its callback sets the
 * flag and switches the button. Background music loops while the screen is resumed, as long as
 * "isBgMusicOn" is set.
 */
package com.galdalia.touch.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galdalia.touch.R;
import com.galdalia.touch.util.PayUtil;

/**
 * @类说明  	角色商店
 */
public class RoleActivity extends Activity implements View.OnClickListener {

	private Button roleBtn_1,roleBtn_2,roleBtn_3,exitBtn;
	private SharedPreferences sp ;
	/**
	 * Holds the most recent purchase helper and is replaced on each tap of an unowned role.
	 */
	private PayUtil mPayUtil ;
	private MediaPlayer mp ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roleshop);
		sp = getSharedPreferences("setting", MODE_PRIVATE);
		// Created once here and reused across pause and resume.
		mp = MediaPlayer.create(this, R.raw.shop);
		roleBtn_1 = (Button) findViewById(R.id.role_btn_1);
		roleBtn_2 = (Button) findViewById(R.id.role_btn_2);
		roleBtn_3 = (Button) findViewById(R.id.role_btn_3);
		exitBtn = (Button) findViewById(R.id.role_back);
		
		// Role 1 has no ownership flag, so it always gets the use background.
		roleBtn_1.setBackgroundResource(R.drawable.use_shop_selector);
		// While the flag is false, which is its default, the button shows ok_shop_selector; once
		// bought it shows use_shop_selector.
		if (!sp.getBoolean("role_2", false)) {
			roleBtn_2.setBackgroundResource(R.drawable.ok_shop_selector);
		}else{
			roleBtn_2.setBackgroundResource(R.drawable.use_shop_selector);
		}
		if (!sp.getBoolean("role_3", false)) {
			roleBtn_3.setBackgroundResource(R.drawable.ok_shop_selector);
		}else{
			roleBtn_3.setBackgroundResource(R.drawable.use_shop_selector);
		}
		
		roleBtn_1.setOnClickListener(this);
		roleBtn_2.setOnClickListener(this);
		roleBtn_3.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
	} 
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mp is created once in onCreate and only paused in onPause, so it is stopped and released
		// here when the screen goes away.
		mp.stop();
		mp.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Defaults to true, so music plays unless it was turned off in SetActivity; looping is set
		// before start.
		if (sp.getBoolean("isBgMusicOn", true)) {
			mp.setLooping(true);
			mp.start();	
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing rather than stopping lets onResume call start on the same player again.
		mp.pause();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.role_back:
			finish();
			break;
		case R.id.role_btn_1:
			// Stores the choice and closes, returning to the screen that opened this one.
			sp.edit().putInt("curr_role", 1).commit();
			finish();
			break;
		case R.id.role_btn_2:
			if (!sp.getBoolean("role_2", false)) {
				// Buying does not select the role; after a successful purchase the button switches
				// to use, and a second tap stores curr_role.
				mPayUtil = new PayUtil(this,PayUtil.PayType.EWhitePig,new PayUtil.IPayCallback() {
					@Override
					public void onPayFinish(boolean isPayOk) {
						if (isPayOk) {
							Toast.makeText(RoleActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
							// The flag is committed before the button is repainted, so reopening
							// the screen also shows the role as owned.
							sp.edit().putBoolean("role_2", true).commit();
							roleBtn_2.setBackgroundResource(R.drawable.use_shop_selector);
						}else{
							Toast.makeText(RoleActivity.this, "购买失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}else{
				sp.edit().putInt("curr_role", 2).commit();
				finish();
			}
			break;
		case R.id.role_btn_3:
			if (!sp.getBoolean("role_3", false)) {
				// Same purchase flow as role 2, using the EGreenPig pay type and the "role_3"
				// flag.
				mPayUtil = new PayUtil(this,PayUtil.PayType.EGreenPig,new PayUtil.IPayCallback() {
					@Override
					public void onPayFinish(boolean isPayOk) {
						if (isPayOk) {
							Toast.makeText(RoleActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
							sp.edit().putBoolean("role_3", true).commit();
							roleBtn_3.setBackgroundResource(R.drawable.use_shop_selector);
						}else{
							Toast.makeText(RoleActivity.this, "购买失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}else{
				sp.edit().putInt("curr_role", 3).commit();
				finish();
			}
			break;
		default:
			break;
		}
	}
}
