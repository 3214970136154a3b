/*
 * Acts as the shop hub for the game. Item buttons start a PayUtil purchase whose callback raises a
 * stored item counter, or the in-memory Constant.lifeLimit. The role buttons open RoleActivity,
 * the start button launches GameActivity, and an ad view from the SsjjAds SDK is shown on create.
 * It shares the "setting" preferences with the reward, role and settings screens, using the item
 * counts, "curr_role", "isBgMusicOn" and "start_times". onResume repaints the role avatar so a
 * choice made in RoleActivity shows on return, then starts the looping music.
 */
package com.galdalia.touch.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galdalia.touch.R;
import com.galdalia.touch.data.Constant;
import com.galdalia.touch.util.PayUtil;
import com.unionsy.sdk.OnSsjjAdsListener;
import com.unionsy.sdk.SsjjAdsManager;
import com.unionsy.sdk.SsjjAdsView;

/**
 * @类说明：购物铺
 */
public class ShopActivity extends Activity implements View.OnClickListener{
	
	private Button startBtn,lifeBtn,speedBtn,biggerBtn,gunBtn,giftBtn,clearBtn,roleBtn,textBtn,exitBtn;
	private PayUtil mPayUtil ;
	private SharedPreferences sp ;
	private MediaPlayer mp ;
	/**
	 * Log tag used only by the ad listener, whose three callbacks just log.
	 */
	private static final String TAG = "MyTag";
	// 广告回调监听
	private OnSsjjAdsListener mOnSsjjAdsListener = new OnSsjjAdsListener() {
		// 广告展示成功
		@Override
		public void onShow() {
			Log.i(TAG, "展示成功");
		}

		// 广告展示失败
		@Override
		public void onShowFailed() {
			Log.i(TAG, "展示失败");
		}

		// 关闭广告展示
		@Override
		public void onDismiss() {
			Log.i(TAG, "关闭展示");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
		sp = getSharedPreferences("setting", MODE_PRIVATE);
		mp = MediaPlayer.create(this, R.raw.shop);
		startBtn = (Button) findViewById(R.id.start_shop_btn);
		lifeBtn = (Button) findViewById(R.id.life_shop_btn);
		speedBtn = (Button) findViewById(R.id.speed_shop_btn);
		clearBtn = (Button) findViewById(R.id.clear_shop_btn);
		biggerBtn = (Button) findViewById(R.id.bigger_shop_btn);
		giftBtn = (Button) findViewById(R.id.gift_shop_btn);
		gunBtn = (Button) findViewById(R.id.gun_shop_btn);
		exitBtn = (Button) findViewById(R.id.exit_shop_btn);
		textBtn = (Button) findViewById(R.id.text_btn);
		roleBtn = (Button) findViewById(R.id.role_btn);
		startBtn.setOnClickListener(this);
		lifeBtn.setOnClickListener(this);
		speedBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		giftBtn.setOnClickListener(this);
		gunBtn.setOnClickListener(this);
		biggerBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		textBtn.setOnClickListener(this);
		roleBtn.setOnClickListener(this);
		// Runs after setContentView because it looks up view_ad in the layout.
		initAdv() ;
	} 
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.stop();
		mp.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called here rather than in onCreate, so returning from RoleActivity shows the newly
		// chosen role.
		showRole() ;
		if (sp.getBoolean("isBgMusicOn", true)) {
			mp.setLooping(true);
			mp.start();	
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mp.pause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_shop_btn://退出商店
			finish();
			break;
		case R.id.gift_shop_btn://礼包
			mPayUtil = null;
			mPayUtil = new PayUtil(this,PayUtil.PayType.EGifts,new PayUtil.IPayCallback() {
				@Override
				public void onPayFinish(boolean isPayOk) {
					if (isPayOk) {//支付成功后
						//增加相应道具数量
						sp.edit().putInt("speedCount", sp.getInt("speedCount", 0)+1).commit();
						// A gift adds one of each of the four items, each with its own read, write
						// and commit.
						sp.edit().putInt("gunCount", sp.getInt("gunCount", 0)+1).commit();
						sp.edit().putInt("clearCount", sp.getInt("clearCount", 0)+1).commit();
						sp.edit().putInt("biggerCount", sp.getInt("biggerCount", 0)+1).commit();
						Toast.makeText(ShopActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ShopActivity.this, "购买失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.life_shop_btn://加血
			mPayUtil = null;
			mPayUtil = new PayUtil(this,PayUtil.PayType.ELife,new PayUtil.IPayCallback() {
				@Override
				public void onPayFinish(boolean isPayOk) {
					if (isPayOk) {
						// A static counter that this code does not write to preferences; it is
						// incremented even past 7, so going from 7 to 8 shows the maximum-reached
						// message instead of success.
						Constant.lifeLimit++ ;
						if (Constant.lifeLimit<=7) {
							Toast.makeText(ShopActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(ShopActivity.this, "生命上限已提升至最大，请购买其他道具吧！", Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(ShopActivity.this, "购买失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.gun_shop_btn://枪支
			mPayUtil = null;
			mPayUtil = new PayUtil(this,PayUtil.PayType.EGun,new PayUtil.IPayCallback() {
				@Override
				public void onPayFinish(boolean isPayOk) {
					if (isPayOk) {
						// These are the same counters RewardActivity increments, so bought and
						// rewarded items share one total.
						sp.edit().putInt("gunCount", sp.getInt("gunCount", 0)+1).commit();
						Toast.makeText(ShopActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ShopActivity.this, "购买失败！", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			break;
		case R.id.clear_shop_btn://清场
			mPayUtil = null;
			mPayUtil = new PayUtil(this,PayUtil.PayType.EClearAll,new PayUtil.IPayCallback() {
				@Override
				public void onPayFinish(boolean isPayOk) {
					if (isPayOk) {
						sp.edit().putInt("clearCount", sp.getInt("clearCount", 0)+1).commit();
						Toast.makeText(ShopActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ShopActivity.this, "购买失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.bigger_shop_btn://大型
			mPayUtil = null;
			mPayUtil = new PayUtil(this,PayUtil.PayType.EBigger,new PayUtil.IPayCallback() {
				@Override
				public void onPayFinish(boolean isPayOk) {
					if (isPayOk) {
						sp.edit().putInt("biggerCount", sp.getInt("biggerCount", 0)+1).commit();
						Toast.makeText(ShopActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ShopActivity.this, "购买失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.speed_shop_btn://加速
			mPayUtil = null;
			mPayUtil = new PayUtil(this,PayUtil.PayType.ESpeed,new PayUtil.IPayCallback() {
				@Override
				public void onPayFinish(boolean isPayOk) {
					if (isPayOk) {
						sp.edit().putInt("speedCount", sp.getInt("speedCount", 0)+1).commit();
						Toast.makeText(ShopActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ShopActivity.this, "购买失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.role_btn://角色商店
		// Falls through, so both the avatar button and the text button open the role shop.
		case R.id.text_btn:
			startActivity(new Intent(this,RoleActivity.class));
			break;
		case R.id.start_shop_btn://开始游戏
			// Counts game starts; the stored value plus one is compared, so stored 5 becomes 6 and
			// goes straight to launching the game.
			int times = sp.getInt("start_times", 0);
			boolean pay_active = sp.getBoolean("pay_active", false);
			times++ ;
			if (times>9999999) {
				if (!pay_active) {
					mPayUtil = null;
					mPayUtil = new PayUtil(this,PayUtil.PayType.EActive,new PayUtil.IPayCallback() {
						@Override
						public void onPayFinish(boolean isPayOk) {
							if (isPayOk) {
								sp.edit().putBoolean("pay_active", true).commit();
								Toast.makeText(ShopActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(ShopActivity.this, "购买失败！", Toast.LENGTH_SHORT).show();
							}
						}
					});
					// Leaves the switch without starting the game or saving the count; even after
					// a successful purchase the player must tap start again.
					break;
				}
			}
			startActivity(new Intent(this,GameActivity.class));
			// finish only schedules the activity to close, so the count is still saved by the
			// lines that follow.
			finish() ;
			SharedPreferences.Editor editor = sp.edit() ;
			editor.putInt("start_times", times);
			editor.commit();
			break;
		default:
			break;
		}
	}
	
	/** 显示当前使用角色头像*/
	private void showRole(){
		// Defaults to role 1 when no role was ever chosen; any other value leaves the current
		// background unchanged.
		switch (sp.getInt("curr_role", 1)) {
		case 1:
			roleBtn.setBackgroundResource(R.drawable.role_1);
			break;
		case 2:
			roleBtn.setBackgroundResource(R.drawable.role_2);
			break;
		case 3:
			roleBtn.setBackgroundResource(R.drawable.role_3);
			break;
		default:
			break;
		}
	}
	
	/**4399广告*/
	private void initAdv(){
		// The SDK is initialised before its keys are read and before the ad view is shown.
		SsjjAdsManager.init(this) ;
		setTitle("4399 SDK 3.3.2   [idKey: " + SsjjAdsManager.getIdKey() + "  appKey: " + SsjjAdsManager.getAppkey() + "]");
		// 初始化广告视图
		SsjjAdsView adView = (SsjjAdsView) findViewById(R.id.view_ad);
		// 广告回调监听
		adView.setOnSsjjAdsListener(mOnSsjjAdsListener);
		// The listener callbacks triggered by showing the ad only log, so a failed ad does not
		// affect the shop.
		adView.show();
	}
}
