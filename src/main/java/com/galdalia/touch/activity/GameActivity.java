/*
 * Runs the game screen: a background thread loads saved item counts and the chosen role into the
 * static Constant fields, then decodes and scales a fixed set of drawables into a memory cache.
 * When the thread finishes, it posts a message to the handler, which builds GameView and makes it
 * the content view. On first launch the help layout is shown and loading is padded to at least 3
 * seconds. Back and pause move a running game to PAUSE, and onDestroy puts the static role limits
 * back to their base values. getBitmap fills the cache on demand for keys that were not preloaded.
 */
package com.galdalia.touch.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galdalia.touch.R;
import com.galdalia.touch.data.Constant;
import com.galdalia.touch.data.GameState;
import com.galdalia.touch.util.Adapter;
import com.galdalia.touch.util.MemoryCache;
import com.galdalia.touch.view.GameView;

import java.io.IOException;
import java.io.InputStream;

public class GameActivity extends Activity {

	/**
	 * Stays null until the handler runs, so onBackPressed and onPause do nothing while loading is
	 * still in progress.
	 */
	private GameView gameView;

	private long startTime;
	private long useTime;
	public Adapter adapter;
	public MemoryCache cache;

	public SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sp = getSharedPreferences("setting", MODE_PRIVATE);
		// The thread below reads "isFirst" again and writes false. Because the default is true, a
		// fresh install shows the help layout here.
		if (sp.getBoolean("isFirst", true)) {
			setContentView(R.layout.help);
		}

		// The adapter must exist before the thread starts, because initBitmap calls
		// adapter.adapterScreen() for every image.
		adapter = new Adapter(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());

		startTime = System.currentTimeMillis();

		new Thread() {
			@Override
			public void run() {
				if (sp.getBoolean("isFirst", true)) {
					sp.edit().putBoolean("isFirst", false).commit();
					initData();
					// Measures the whole load, including initData. For example, a load that takes
					// 1200 ms makes the thread sleep 1800 ms.
					useTime = System.currentTimeMillis() - startTime;
					// show the help screen for at least 3 seconds on first launch
					if (useTime < 3000) {
						try {
							sleep(3000 - useTime);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					initData();
				}
				// The handler ignores msg.what, so any message builds the view. It is sent only
				// after initData, so the cache is full before GameView can read from it.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs there, where setContentView is allowed.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			gameView = new GameView(GameActivity.this);
			setContentView(gameView);
		};
	};

	@Override
	public void onBackPressed() {
		if (gameView != null) {
			// The first back press pauses a running game. A press in any other state finishes the
			// activity.
			if (gameView.state == GameState.RUNNING) {
				gameView.state = GameState.PAUSE;
			} else {
				// 返回首页
				finish();
			}
		}
	}

	private void initData() {
		cache = new MemoryCache(this, 20);
		// Counts default to 0 when nothing has been saved, and the role defaults to 1.
		Constant.clearCount = sp.getInt("clearCount", 0);
		Constant.biggerCount = sp.getInt("biggerCount", 0);
		Constant.gunCount = sp.getInt("gunCount", 0);
		Constant.speedCount = sp.getInt("speedCount", 0);
		Constant.role = sp.getInt("curr_role", 1);
		// 特殊技能
		if (sp.getInt("curr_role", 1) == 2) {
			if (Constant.lifeLimit < 7) {
				Constant.lifeLimit++;
			}
		} else if (sp.getInt("curr_role", 1) == 3) {
			Constant.biggerBuffTime = 600;
		}

		// Must come after the cache is created above, because every image is stored into it.
		initBitmap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static limits are reset even when the game is left during loading, after initData has
		// applied a role bonus.
		if (gameView != null) {
			gameView.backPressed();
		}
		Constant.lifeLimit = 2;
		Constant.biggerBuffTime = 300;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gameView != null && gameView.state == GameState.RUNNING) {
			gameView.state = GameState.PAUSE;
		}
	}

	/**
	 * Decodes a raw resource as RGB_565 (no alpha channel) and scales it uniformly by value. For
	 * example, a 100×40 image with value 1.5 becomes 150×60. The input stream is closed once the
	 * scaled copy exists.
	 */
	public Bitmap createBitmap(int resId, float value) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);

		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.postScale(value, value);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return newBitmap;
	}

	private void initBitmap() {
		// Each key is the resource id written as a decimal string, the same form getBitmap(int)
		// produces, so later lookups find these entries.
		cache.addBitmapToCache(String.valueOf(R.drawable.alpha_0), createBitmap(R.drawable.alpha_0, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.alpha_10), createBitmap(R.drawable.alpha_10, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.alpha_20), createBitmap(R.drawable.alpha_20, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.alpha_30), createBitmap(R.drawable.alpha_30, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.alpha_40), createBitmap(R.drawable.alpha_40, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.alpha_50), createBitmap(R.drawable.alpha_50, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.pause_btn_1), createBitmap(R.drawable.pause_btn_1, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.pause_btn_0), createBitmap(R.drawable.pause_btn_0, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.bigger_btn), createBitmap(R.drawable.bigger_btn, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.x), createBitmap(R.drawable.x, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.speedup_btn), createBitmap(R.drawable.speedup_btn, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.screen_clear_btn), createBitmap(R.drawable.screen_clear_btn, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.scorenum), createBitmap(R.drawable.scorenum, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.life), createBitmap(R.drawable.life, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.zhalan), createBitmap(R.drawable.zhalan, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.gun_btn), createBitmap(R.drawable.gun_btn, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.golds), createBitmap(R.drawable.golds, adapter.adapterScreen()));
		cache.addBitmapToCache(String.valueOf(R.drawable.gold_bomb), createBitmap(R.drawable.gold_bomb, adapter.adapterScreen()));
	}

	/**
	 * Returns the cached bitmap, or decodes it, caches it under the same key, and returns it.
	 */
	public Bitmap getBitmap(String key) {
		Bitmap bitmap = cache.getBitmapFromCache(key);
		if (bitmap == null) {
			if (key.endsWith("1.5")) {
				// A key ending in "1.5" has its first ten characters parsed as the resource id and
				// is scaled to 1.2 times the screen factor. A key ending in "2.0" is scaled to 1.5
				// times.
				bitmap = createBitmap(Integer.parseInt(key.substring(0, 10)), adapter.adapterScreen() * 1.2f);
				cache.addBitmapToCache(key, bitmap);
			} else if (key.endsWith("2.0")) {
				bitmap = createBitmap(Integer.parseInt(key.substring(0, 10)), adapter.adapterScreen() * 1.5f);
				cache.addBitmapToCache(key, bitmap);
			} else {
				// Any other key must be the whole id in decimal. A non-numeric key makes parseInt
				// throw NumberFormatException.
				bitmap = createBitmap(Integer.parseInt(key), adapter.adapterScreen());
				cache.addBitmapToCache(key, bitmap);
			}
		}
		return bitmap;
	}

	public Bitmap getBitmap(int resId) {
		return getBitmap(String.valueOf(resId));
	}

}
