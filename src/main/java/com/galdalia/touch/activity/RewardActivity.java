/*
 * Shows a seven-slot daily reward screen and grants one random item when the reward is accepted.
 * The highlighted slot comes from the "index" value in the "setting" preferences. onCreate
 * inflates the reward panel, paints the slots through ivInit and wires the accept and exit
 * buttons. Accepting calls spCommit to store the time and advance the index, adds one to a
 * randomly chosen item counter, and swaps in a tip panel. That panel's continue button opens
 * ShopActivity and closes this screen.
 */
package com.galdalia.touch.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdalia.touch.R;

import java.util.Random;

/**
 * @类说明  	七天奖励活动
 */
public class RewardActivity extends Activity implements View.OnClickListener{

	private RelativeLayout mainLayout ;
	private View view ;
	private LayoutInflater inflater ;
	private ImageView[] imgs ;
	private SharedPreferences sp ;
	private Button acceptBtn,exitBtn ;
	/**
	 * Slot for today, read once in ivInit; spCommit advances from this cached value rather than
	 * reading the preference again.
	 */
	private int index ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_bg);
		sp = getSharedPreferences("setting", MODE_PRIVATE);
		mainLayout = (RelativeLayout) findViewById(R.id.reward_RelLayout);
		inflater = LayoutInflater.from(this) ;
		// Inflating with mainLayout as parent but attachToRoot false applies the parent's layout
		// params, and the view is then added by hand after the old children are cleared.
		view = inflater.inflate(R.layout.reward, mainLayout, false);
		// Must run after sp is assigned, because ivInit reads "index" from it.
		ivInit(view);
		mainLayout.removeAllViews();
		mainLayout.addView(view);
		acceptBtn = (Button) view.findViewById(R.id.accept_reward_btn);
		exitBtn = (Button) view.findViewById(R.id.exit_reward_btn);
		exitBtn.setOnClickListener(this);
		acceptBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accept_reward_btn://接受奖励
			// The cycle advances before the item is picked, so every accept moves one slot
			// whatever item is granted.
			spCommit() ;
			view = inflater.inflate(R.layout.reward_tip, mainLayout, false);
			TextView tvTip = (TextView) view.findViewById(R.id.text_tip);
			TextView tvIcon = (TextView) view.findViewById(R.id.text_tip_icon);
			Random ran = new Random();
			// nextInt(4) yields 0 to 3, giving the four items equal odds, so the default branch is
			// never reached.
			switch (ran.nextInt(4)) {
			case 0://大型
				tvIcon.setBackgroundResource(R.drawable.bigger_shop);
				tvTip.setBackgroundResource(R.drawable.reward_bigger);
				// A missing key reads as 0, so the first award of an item stores 1.
				sp.edit().putInt("biggerCount", sp.getInt("biggerCount", 0)+1).commit();
				break;
			case 1://清屏
				tvIcon.setBackgroundResource(R.drawable.clear_shop);
				tvTip.setBackgroundResource(R.drawable.reward_clear);
				sp.edit().putInt("clearCount", sp.getInt("clearCount", 0)+1).commit();
				break;
			case 2://枪枝
				tvIcon.setBackgroundResource(R.drawable.gun_shop);
				tvTip.setBackgroundResource(R.drawable.reward_gun);
				sp.edit().putInt("gunCount", sp.getInt("gunCount", 0)+1).commit();
				break;
			case 3://加速
				tvIcon.setBackgroundResource(R.drawable.speed_shop);
				tvTip.setBackgroundResource(R.drawable.reward_speed);
				sp.edit().putInt("speedCount", sp.getInt("speedCount", 0)+1).commit();
				break;
			default:
				break;
			}
			mainLayout.removeAllViews();
			mainLayout.addView(view);
			// The continue button lives in the newly inflated tip view, so its listener can only
			// be set once that view exists; onClick handles its id below.
			view.findViewById(R.id.continue_tip_btn).setOnClickListener(this);
			break;
		case R.id.exit_reward_btn://退出
			finish();
			break;
		case R.id.continue_tip_btn://马上去用
			startActivity(new Intent(this,ShopActivity.class));//返回商店界面
			finish();
			break;
		default:
			break;
		}
	}

	//保存当前的时间点和index信息，实现奖励轮询
	private void spCommit(){
		// Stored in milliseconds since the epoch.
		sp.edit().putLong("lastTime", System.currentTimeMillis()).commit();
		// Wraps at seven slots: stored 3 becomes 4, but stored 6 becomes 0, so the eighth accept
		// starts the cycle again.
		if (index+1>=7) {
			sp.edit().putInt("index", 0).commit();
		}else{
			sp.edit().putInt("index", index+1).commit();
		}
	}
	
	//图片初始化方法:根据index的值进行对应图片的初始化
	private void ivInit(View view){
		imgs = new ImageView[7] ;
		imgs[0] = (ImageView) view.findViewById(R.id.ImageView1);
		imgs[1] = (ImageView) view.findViewById(R.id.ImageView2);
		imgs[2] = (ImageView) view.findViewById(R.id.ImageView3);
		imgs[3] = (ImageView) view.findViewById(R.id.ImageView4);
		imgs[4] = (ImageView) view.findViewById(R.id.ImageView5);
		imgs[5] = (ImageView) view.findViewById(R.id.ImageView6);
		imgs[6] = (ImageView) view.findViewById(R.id.ImageView7);
		// Default 0 marks the first slot as today's on a fresh install; a stored value of 7 or
		// more would paint every slot as accepted.
		index = sp.getInt("index", 0);
		for (int i = 0; i < imgs.length; i++) {
			if (i<index) {//当前Index值之前的，设置为accepted
				imgs[i].setImageResource(R.drawable.accepted);
			}else if (i==index) {//当前Index处，设置为today_accept
				imgs[index].setImageResource(R.drawable.today_accept);
			}else{//当前Index之后，设置为disaccept
				imgs[i].setImageResource(R.drawable.disaccept);	
			}
		}
	}
}
