/*
 * Provides three toggles for background music, sound effects and vibration, stored as booleans in
 * the "setting" preferences that default to true. init paints each button from its stored value,
 * and each click flips one value and repaints its button. The shop and role screens read
 * "isBgMusicOn" to decide whether to play music.
 */
package com.galdalia.touch.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galdalia.touch.R;

/**
 * @类说明   设置界面
 */
public class SetActivity extends Activity implements View.OnClickListener{
	private Button bgBtn,soundBtn,vibratorBtn ;
	private SharedPreferences sp ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		bgBtn = (Button) findViewById(R.id.bgMusic);
		soundBtn = (Button)findViewById(R.id.gameSound) ;
		vibratorBtn = (Button) findViewById(R.id.shake) ;
		// Runs after the button lookups because it sets their backgrounds, and it assigns sp,
		// which onClick relies on.
		init() ;
		bgBtn.setOnClickListener(this);
		soundBtn.setOnClickListener(this);
		vibratorBtn.setOnClickListener(this);
	} 
	
	//初始化
	private void init() {
		sp = getSharedPreferences("setting", MODE_PRIVATE);
		setBtnBg(bgBtn,sp.getBoolean("isBgMusicOn", true),R.drawable.bgon,R.drawable.bgoff);
		setBtnBg(soundBtn,sp.getBoolean("isSoundOn", true),R.drawable.soundon,R.drawable.soundoff);
		setBtnBg(vibratorBtn,sp.getBoolean("isShake", true),R.drawable.shakeon,R.drawable.shakeoff);
	}
	
	/**
	 * Shows the on drawable when cond is true and the off drawable otherwise.
	 */
	private void setBtnBg(Button btn,boolean cond,int on,int off){
		if (cond) {
			btn.setBackgroundResource(on);
		}else {
			btn.setBackgroundResource(off);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bgMusic://背景音乐
			// The repaint uses the negated current value, which is the value about to be stored:
			// stored true shows bgoff and then commits false.
			setBtnBg(bgBtn,!sp.getBoolean("isBgMusicOn", true), R.drawable.bgon, R.drawable.bgoff);
			// The ternary is plain negation, so both this line and the repaint read the same old
			// value and stay in agreement.
			sp.edit().putBoolean("isBgMusicOn", sp.getBoolean("isBgMusicOn", true)?false:true).commit();
			break;
		case R.id.gameSound://游戏音效
			setBtnBg(soundBtn,!sp.getBoolean("isSoundOn", true), R.drawable.soundon, R.drawable.soundoff);
			sp.edit().putBoolean("isSoundOn", sp.getBoolean("isSoundOn", true)?false:true).commit();
			break;
		case R.id.shake://震动
			setBtnBg(vibratorBtn,!sp.getBoolean("isShake", true), R.drawable.shakeon, R.drawable.shakeoff);
			sp.edit().putBoolean("isShake", sp.getBoolean("isShake", true)?false:true).commit();
			break;
		default:
			break;
		}
	}
}
