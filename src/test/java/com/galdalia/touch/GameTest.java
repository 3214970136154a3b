package com.galdalia.touch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.graphics.RectF;
import android.widget.ImageView;
import android.view.ViewGroup;

import com.dravora.MyUtil;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.activity.RankActivity;
import com.galdalia.touch.activity.ShopActivity;
import com.galdalia.touch.data.Constant;
import com.galdalia.touch.data.GameState;
import com.galdalia.touch.entity.Bullet;
import com.galdalia.touch.entity.Candy;
import com.galdalia.touch.entity.Enemy;
import com.galdalia.touch.entity.Hero;
import com.galdalia.touch.entity.Score;
import com.galdalia.touch.logic.collisionLogic;
import com.galdalia.touch.util.SoundUtil;
import com.galdalia.touch.util.SqliteUtil;
import com.galdalia.touch.view.GameOverView;
import com.galdalia.touch.view.GameView;
import com.galdalia.touch.view.PauseView;
import com.galdalia.touch.view.PropsEffectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class GameTest {
	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private GameView view;
	/**
	 * 960x540 matches the screen size in the qualifiers, so taps and layout agree with what is
	 * drawn.
	 */
	private Canvas canvas = new Canvas(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() throws Exception {
		Host.start();
		MyUtil.mPolicy = null;
		// The open database is closed before its file is deleted. The next query then starts from
		// an empty score table.
		SqliteUtil.closeDatabase();
		new File("/data/data/com.galdalia.touch/score.db").delete();
	}

	@After
	public void tearDown() {
		if (view != null) {
			// Ends the running game between tests. Tests that already left the game set view to
			// null so this is skipped.
			view.backPressed();
		}
	}

	private SharedPreferences prefs() {
		return ((Context) org.robolectric.RuntimeEnvironment.getApplication()).getSharedPreferences("setting", 0);
	}

	/** Launches the game and plays the host's part: the surface is created once the view is laid out. */
	private void startGame() throws Exception {
		// Reuses a controller the test built itself, so its preferences and launch state are kept.
		if (controller == null) {
			// With isFirst false, setup shows no help image and goes straight to loading.
			prefs().edit().putBoolean("isFirst", false).commit();
			controller = Robolectric.buildActivity(GameActivity.class).setup();
		}
		activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The GameView replaces the loading content only after loading finishes, which is posted
		// to the main looper.
		Host.idleUntil(() -> content.getChildCount() > 0 && content.getChildAt(0) instanceof GameView);
		view = (GameView) content.getChildAt(0);
		// Lets delayed main-thread work from the launch run before the surface exists.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// No surface is created under Robolectric, so the callback is called here. It starts the
		// render thread that the other tests inspect.
		view.surfaceCreated(view.getHolder());
	}

	/** One frame as the render thread draws it, then the main thread's turn. */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			view.draw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void tap(float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void playsFromHelpToGameOverAndRanking() throws Exception {
		// One owned item: using it must bring both the static count and the saved count to 0.
		prefs().edit().putInt("biggerCount", 1).commit();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		assertTrue("first run shows help while loading", content.getChildAt(0) instanceof ImageView);
		startGame();
		assertFalse(prefs().getBoolean("isFirst", true));
		Score score = ReflectionHelpers.getField(view, "score");
		Hero hero = ReflectionHelpers.getField(view, "hero");
		frames(60);
		assertTrue(score.getScore() > 0);
		// After 60 frames the hero has taken a hit, from 2 lives to 1.
		assertEquals("a hit costs a life", 1, hero.getLifeCount());

		// (210, 505) is the item button that uses biggerCount and makes the hero unbeatable.
		tap(210, 505);
		assertEquals(0, Constant.biggerCount);
		assertEquals(0, prefs().getInt("biggerCount", -1));
		assertTrue(hero.isUnbeat());

		// Capped at 2000 frames so a game that never ends fails instead of hanging.
		for (int i = 0; i < 2000 && view.state != GameState.GAMEOVER; i++) {
			frames(1);
		}
		assertEquals(0, hero.getLifeCount());
		// Without a policy, the revive offered at zero lives is refused with the network toast.
		assertEquals("the revive purchase is refused", "游戏支付需要连接网络，请退出重试。", ShadowToast.getTextOfLatestToast());
		assertEquals(GameState.GAMEOVER, view.state);
		assertArrayEquals(new String[] { String.valueOf(score.getScore()) }, SqliteUtil.query());
		// isNewRecord is only written some frames after game over.
		frames(30);
		assertTrue(prefs().getBoolean("isNewRecord", false));

		GameOverView over = ReflectionHelpers.getField(view, "gameOverView");
		tap(over.getMenuDst().centerX(), over.getMenuDst().centerY());
		assertEquals(RankActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The activity is finishing, so tearDown must not press back on it.
		view = null;
	}

	@Test
	public void roleTwoLifeBonusEndsWhenTheGameIsLeftWhileLoading() throws Exception {
		prefs().edit().putInt("curr_role", 2).commit();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		// Role 2 raises the life limit to 3 while loading, and leaving must restore 2. The test
		// still waits for the GameView so the loading work ends inside this test.
		Host.idleUntil(() -> Constant.lifeLimit == 3);
		controller.pause().stop().destroy();
		assertEquals(2, Constant.lifeLimit);
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		Host.idleUntil(() -> content.getChildAt(0) instanceof GameView);
		view = (GameView) content.getChildAt(0);
	}

	@Test
	public void theRenderThreadEndsWithTheSurface() throws Exception {
		startGame();
		Thread first = ReflectionHelpers.getField(view, "thread");
		view.surfaceDestroyed(view.getHolder());
		// surfaceDestroyed must not return until the old thread has ended, or a new surface would
		// run two render threads.
		assertFalse("one render thread at a time", first.isAlive());
		view.surfaceCreated(view.getHolder());
		assertTrue(((Thread) ReflectionHelpers.getField(view, "thread")).isAlive());
	}

	@Test
	public void anItemTappedWhileAFrameDrawsTheEffects() throws Exception {
		prefs().edit().putInt("biggerCount", 2).putInt("gunCount", 1).commit();
		startGame();
		frames(2);
		Hero hero = ReflectionHelpers.getField(view, "hero");
		tap(210, 505);
		// One tick short of the buff time, so the next frame ends the effect.
		ReflectionHelpers.setField(ReflectionHelpers.getField(view, "effectUnbeat"), "timeCount", Constant.biggerBuffTime - 1);
		frames(1);
		assertFalse(hero.isUnbeat());
		tap(750, 505);
		assertTrue(hero.isHasGun());
		Bitmap bar = ReflectionHelpers.getStaticField(PropsEffectView.class, "backBitmap");
		// Taps from inside a draw call, when the props bar bitmap is painted. This checks that an
		// item used mid-frame still takes effect and ends the gun.
		view.draw(new Canvas(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				super.drawBitmap(bitmap, src, dst, paint);
				if (bitmap == bar && !hero.isUnbeat()) {
					tap(210, 505);
				}
			}
		});
		assertTrue(hero.isUnbeat());
		assertFalse(hero.isHasGun());
		assertEquals(0, Constant.biggerCount);
	}

	@Test
	public void collisionsHitNearAndMissFar() throws Exception {
		startGame();
		Hero hero = ReflectionHelpers.getField(view, "hero");
		float x = hero.getHero_x(), y = hero.getHero_y();

		Candy candy = new Candy(activity, 960, 540, -7);
		int[][] shape = candy.getShape();
		int row = 0, col = 0;
		// Scans row by row for the first non-zero cell. col wraps to 0 and row then advances. The
		// loop needs at least one non-zero cell.
		while (shape[row][col] == 0) {
			col = (col + 1) % shape[row].length;
			row += col == 0 ? 1 : 0;
		}
		// Puts the hero's point at that cell's centre. For example, col 2 with width 40 gives left
		// = x - 100.
		candy.setDstLeft(x - (col + 0.5f) * candy.getCandyWidth());
		candy.setDstTop(y - (row + 0.5f) * candy.getCandyHeight());
		assertTrue(collisionLogic.checkCollision(hero, candy));
		assertEquals("an eaten candy is cleared", 0, candy.getShape()[row][col]);
		assertEquals(x, candy.getCandyCollisionX(), 0.01f);
		candy.setDstLeft(x + 500);
		assertFalse(collisionLogic.checkCollision(hero, candy));

		Enemy enemy = new Enemy(activity, 960, 540, (Score) ReflectionHelpers.getField(view, "score"));
		// Centres the enemy on the hero.
		enemy.getDst().offsetTo(x - enemy.getEnemyWidth() / 2, y - enemy.getEnemyHeight() / 2);
		assertTrue(collisionLogic.checkCollision(enemy, hero));
		Bullet bullet = new Bullet(activity, 960, 540);
		bullet.setDst(new RectF(enemy.getDst()));
		assertTrue(collisionLogic.checkCollision(enemy, bullet));
		// 400 px to the right clears both the hero and the bullet, which still holds the old
		// rectangle.
		enemy.getDst().offset(400, 0);
		assertFalse(collisionLogic.checkCollision(enemy, hero));
		assertFalse(collisionLogic.checkCollision(enemy, bullet));
	}

	@Test
	public void heroLosesALifeAtTheFloorUnlessProtected() throws Exception {
		startGame();
		SoundUtil sound = new SoundUtil(activity);
		Hero hero = new Hero(activity, 960, 540, sound);
		int ticks = 0;
		// Runs until the first life is lost, capped at 200 ticks.
		while (hero.getLifeCount() == 2 && ticks++ < 200) {
			hero.update();
		}
		assertEquals(1, hero.getLifeCount());
		assertTrue(hero.isTwinkle());
		// 30 ticks while blinking cost nothing, and two more ticks cost the last life.
		for (int i = 0; i < 30; i++) {
			hero.update();
		}
		assertEquals("blinking protects", 1, hero.getLifeCount());
		hero.update();
		hero.update();
		assertEquals(0, hero.getLifeCount());

		hero = new Hero(activity, 960, 540, sound);
		hero.setUnbeat(true);
		for (int i = 0; i < 200; i++) {
			hero.update();
		}
		assertEquals(2, hero.getLifeCount());

		hero = new Hero(activity, 960, 540, sound);
		// A touch at 0 makes the hero rise. It must reach the top without losing a life.
		hero.move(0);
		for (int i = 0; i < 200; i++) {
			hero.update();
		}
		assertEquals("touching rises to the top without harm", 2, hero.getLifeCount());
		assertTrue(hero.getHerodst().top <= 0);
	}

	@Test
	public void pauseAndItemButtons() throws Exception {
		startGame();
		frames(2);
		tap(35, 505);
		assertEquals(GameState.PAUSE, view.state);
		PauseView pause = ReflectionHelpers.getField(view, "pauseView");
		frames(1);
		tap(pause.getPauseDst().centerX(), pause.getPauseDst().centerY());
		assertEquals(GameState.RUNNING, view.state);
		activity.onBackPressed();
		assertEquals(GameState.PAUSE, view.state);
		tap(pause.getPauseDst().centerX(), pause.getPauseDst().centerY());

		Hero hero = ReflectionHelpers.getField(view, "hero");
		tap(750, 505);
		assertEquals("an item that is not owned is offered", "游戏支付需要连接网络，请退出重试。", ShadowToast.getTextOfLatestToast());
		assertEquals(GameState.RUNNING, view.state);
		assertFalse(hero.isHasGun());

		tap(35, 505);
		tap(pause.getNewDst().centerX(), pause.getNewDst().centerY());
		assertEquals(ShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		view = null;
	}
}
