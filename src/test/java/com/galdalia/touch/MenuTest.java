package com.galdalia.touch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;

import com.dravora.GunshiActivity;
import com.dravora.MyUtil;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.activity.HelpActivity;
import com.galdalia.touch.activity.MainMenuActivity;
import com.galdalia.touch.activity.RankActivity;
import com.galdalia.touch.activity.RewardActivity;
import com.galdalia.touch.activity.RoleActivity;
import com.galdalia.touch.activity.SetActivity;
import com.galdalia.touch.activity.ShopActivity;
import com.galdalia.touch.util.ShakeUtil;
import com.galdalia.touch.util.SoundUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screens around the game: menu, help, settings, daily reward, shop and role shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MenuTest {
	/**
	 * The same preferences file the app writes.
	 */
	private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);

	@Before
	public void setUp() throws Exception {
		Host.start();
		MyUtil.mPolicy = null;
	}

	private static <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	private static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static int resId(View view) {
		// The resource a background was created from tells the selector states apart, e.g. on and
		// off.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private void loadPolicy(Activity activity) throws Exception {
		// Created on the test thread, this handler uses the main looper that idleUntil runs.
		MyUtil.init(activity, new Handler());
		Host.idleUntil(() -> MyUtil.mPolicy != null);
	}

	@Test
	public void menuStartGoesToRewardOnceADayElseToShop() throws Exception {
		MainMenuActivity menu = launch(MainMenuActivity.class);
		Host.idleUntil(() -> MyUtil.mPolicy != null);
		assertNotNull("the menu loads the pay policy", MyUtil.mPolicy);
		menu.findViewById(R.id.start).performClick();
		// Fresh preferences have no lastTime, so the first start goes to the reward.
		assertEquals(RewardActivity.class.getName(), started(menu));
		// One hour ago is within the day, so no reward and the shop opens. 25 hours ago brings the
		// reward back.
		sp.edit().putLong("lastTime", System.currentTimeMillis() - 3600000).commit();
		menu.findViewById(R.id.start).performClick();
		assertEquals(ShopActivity.class.getName(), started(menu));
		sp.edit().putLong("lastTime", System.currentTimeMillis() - 25 * 3600000L).commit();
		menu.findViewById(R.id.start).performClick();
		assertEquals(RewardActivity.class.getName(), started(menu));
		menu.findViewById(R.id.set).performClick();
		assertEquals(SetActivity.class.getName(), started(menu));
		menu.findViewById(R.id.rank).performClick();
		assertEquals(RankActivity.class.getName(), started(menu));
	}

	@Test
	public void helpOpensFromTheMenu() {
		MainMenuActivity menu = launch(MainMenuActivity.class);
		menu.findViewById(R.id.help).performClick();
		assertEquals(HelpActivity.class.getName(), started(menu));
		HelpActivity help = launch(HelpActivity.class);
		ImageView page = (ImageView) ((android.view.ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.help, shadowOf(page.getDrawable()).getCreatedFromResId());
		help.onBackPressed();
		assertTrue(help.isFinishing());
	}

	private static boolean played(SoundUtil sounds, int resId) {
		return shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "sp")).wasResourcePlayed(resId);
	}

	@Test
	public void settingsAreSavedAndObeyed() {
		SetActivity set = launch(SetActivity.class);
		View sound = set.findViewById(R.id.gameSound);
		assertEquals(R.drawable.soundon, resId(sound));
		sound.performClick();
		assertEquals(R.drawable.soundoff, resId(sound));
		assertFalse(sp.getBoolean("isSoundOn", true));
		set.findViewById(R.id.shake).performClick();
		set.findViewById(R.id.bgMusic).performClick();
		assertFalse(sp.getBoolean("isShake", true));
		assertEquals(R.drawable.bgoff, resId(set.findViewById(R.id.bgMusic)));

		SoundUtil sounds = new SoundUtil(set);
		sounds.playGoldSound();
		new ShakeUtil(set).shake();
		MediaPlayer shopMusic = ReflectionHelpers.getField(launch(ShopActivity.class), "mp");
		// With sound, shake and music all off, nothing plays or vibrates.
		assertFalse(played(sounds, R.raw.gold));
		Vibrator vibrator = (Vibrator) set.getSystemService(Context.VIBRATOR_SERVICE);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertFalse(shopMusic.isPlaying());

		// A second click on each toggle turns it back on. New sound, shake and shop instances are
		// then checked.
		sound.performClick();
		set.findViewById(R.id.shake).performClick();
		set.findViewById(R.id.bgMusic).performClick();
		sounds = new SoundUtil(set);
		sounds.playGoldSound();
		new ShakeUtil(set).shake();
		shopMusic = ReflectionHelpers.getField(launch(ShopActivity.class), "mp");
		assertTrue(played(sounds, R.raw.gold));
		assertTrue(shadowOf(vibrator).isVibrating());
		assertTrue(shopMusic.isPlaying());
	}

	@Test
	public void shopAndRoleShopReleaseTheirMusicWhenLeft() {
		for (Class<? extends Activity> type : Arrays.asList(ShopActivity.class, RoleActivity.class)) {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
			MediaPlayer music = ReflectionHelpers.getField(screen.get(), "mp");
			screen.pause().stop().destroy();
			// Leaving the screen must release its player, which ends in the END state.
			assertEquals(type.getSimpleName(), ShadowMediaPlayer.State.END, shadowOf(music).getState());
		}
	}

	@Test
	public void rewardGrantsOneItemAndMovesTheDayOn() {
		RewardActivity reward = launch(RewardActivity.class);
		assertEquals(R.drawable.today_accept, shadowOf(((ImageView) reward.findViewById(R.id.ImageView1)).getDrawable()).getCreatedFromResId());
		reward.findViewById(R.id.accept_reward_btn).performClick();
		// The reward is exactly one of the four items, so their saved counts add up to 1.
		int items = sp.getInt("biggerCount", 0) + sp.getInt("clearCount", 0) + sp.getInt("gunCount", 0) + sp.getInt("speedCount", 0);
		assertEquals(1, items);
		assertEquals(1, sp.getInt("index", 0));
		assertTrue(System.currentTimeMillis() - sp.getLong("lastTime", 0) < 60000);
		assertNull("one reward a visit", reward.findViewById(R.id.accept_reward_btn));
		reward.findViewById(R.id.continue_tip_btn).performClick();
		assertEquals(ShopActivity.class.getName(), started(reward));
		assertTrue(reward.isFinishing());

		// Index 6 is the seventh day, and accepting it wraps the index to 0.
		sp.edit().putInt("index", 6).commit();
		reward = launch(RewardActivity.class);
		assertEquals(R.drawable.accepted, shadowOf(((ImageView) reward.findViewById(R.id.ImageView6)).getDrawable()).getCreatedFromResId());
		reward.findViewById(R.id.accept_reward_btn).performClick();
		assertEquals("the seventh day wraps to the first", 0, sp.getInt("index", -1));

		reward = launch(RewardActivity.class);
		reward.findViewById(R.id.exit_reward_btn).performClick();
		assertTrue(reward.isFinishing());
		assertNull(started(reward));
	}

	@Test
	public void shopStartsTheGameUnlessActivationIsDue() throws Exception {
		ShopActivity shop = launch(ShopActivity.class);
		shop.findViewById(R.id.start_shop_btn).performClick();
		assertEquals(GameActivity.class.getName(), started(shop));
		// Each start from the shop is counted.
		assertEquals(1, sp.getInt("start_times", 0));

		// A count this large makes activation due. With a policy loaded, the pay screen opens
		// instead of the game and the count stays unchanged.
		sp.edit().putInt("start_times", 9999999).commit();
		shop = launch(ShopActivity.class);
		loadPolicy(shop);
		shop.findViewById(R.id.start_shop_btn).performClick();
		Intent pay = shadowOf(shop).getNextStartedActivity();
		assertEquals(GunshiActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("正版激活", pay.getStringExtra("desc"));
		assertNull(started(shop));
		assertFalse(shop.isFinishing());
		assertEquals(9999999, sp.getInt("start_times", 0));
	}

	@Test
	public void rolesTwoAndThreeAreBoughtBeforeUse() throws Exception {
		RoleActivity roles = launch(RoleActivity.class);
		roles.findViewById(R.id.role_btn_1).performClick();
		assertEquals(1, sp.getInt("curr_role", 0));
		assertTrue(roles.isFinishing());

		roles = launch(RoleActivity.class);
		View role2 = roles.findViewById(R.id.role_btn_2);
		assertEquals(R.drawable.ok_shop_selector, resId(role2));
		loadPolicy(roles);
		role2.performClick();
		Intent pay = shadowOf(roles).getNextStartedActivity();
		assertEquals(GunshiActivity.class.getName(), pay.getComponent().getClassName());
		GunshiActivity gunshi = Robolectric.buildActivity(GunshiActivity.class, pay).setup().get();
		gunshi.findViewById(com.dravora.paysdk.R.id.rmcpay_btnOk).performClick();
		// Each pass answers the latest sent SMS as delivered. idleUntil with a true condition runs
		// the main looper once.
		for (int i = 0; i < 2; i++) {
			shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
			Host.idleUntil(() -> true);
		}
		assertTrue(sp.getBoolean("role_2", false));
		assertEquals(R.drawable.use_shop_selector, resId(role2));
		assertFalse(roles.isFinishing());
		role2.performClick();
		assertEquals(2, sp.getInt("curr_role", 0));
		assertTrue(roles.isFinishing());

		roles = launch(RoleActivity.class);
		roles.findViewById(R.id.role_btn_3).performClick();
		assertEquals(GunshiActivity.class.getName(), started(roles));
		// The policy is still loaded, so role 3 opens the pay screen. Until payment it is not
		// granted and the current role stays 2.
		assertFalse(sp.getBoolean("role_3", false));
		assertEquals(2, sp.getInt("curr_role", 0));
	}
}
