package com.galdalia.touch.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galdalia.touch.R;

/**
 * @类说明  	帮助界面
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only shows the help layout.
		setContentView(R.layout.help);
	}
}
