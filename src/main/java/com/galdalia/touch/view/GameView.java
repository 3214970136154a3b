/*
 * Runs a side-scrolling game on a SurfaceView. A render thread, MyThread, locks the surface about
 * every 40 ms and calls draw. Depending on GameState, draw either draws and advances the objects,
 * or only draws them as a frozen frame. The moving objects are the long-lived ones in list plus
 * separate lists of candies, enemies, bullets, explosions, score pop-ups and effect views. Each
 * list is filled by a product method, emptied by a remove method and checked for collisions each
 * frame. Touches on the UI thread are hit-tested in btnDown and btnUp, which change state, spend
 * item counts kept in Constant and the activity's preferences, or open a PayUtil purchase whose
 * callback sets state again. surfaceCreated builds the objects and starts the thread;
 * surfaceDestroyed and backPressed stop it by clearing isRun.
 */
package com.galdalia.touch.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.activity.RankActivity;
import com.galdalia.touch.activity.ShopActivity;
import com.galdalia.touch.data.Constant;
import com.galdalia.touch.data.GameState;
import com.galdalia.touch.entity.Background;
import com.galdalia.touch.entity.Buff;
import com.galdalia.touch.entity.Bullet;
import com.galdalia.touch.entity.Button;
import com.galdalia.touch.entity.Candy;
import com.galdalia.touch.entity.CandyBomb;
import com.galdalia.touch.entity.Enemy;
import com.galdalia.touch.entity.EnemyBomb;
import com.galdalia.touch.entity.Hero;
import com.galdalia.touch.entity.Score;
import com.galdalia.touch.logic.collisionLogic;
import com.galdalia.touch.util.Adapter;
import com.galdalia.touch.util.DrawUtil;
import com.galdalia.touch.util.PayUtil;
import com.galdalia.touch.util.ShakeUtil;
import com.galdalia.touch.util.SoundUtil;
import com.galdalia.touch.util.SqliteUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private GameActivity activity;
	private MyThread thread;
	/**
	 * Written on the UI thread and read by the render loop, so it is volatile so the loop sees the
	 * change.
	 */
	private volatile boolean isRun;// 线程标记
	/**
	 * Set by backPressed, which has already dropped the thread, so the surfaceDestroyed that
	 * follows skips its join.
	 */
	private boolean isBack;// 用于按下返回键逻辑的标记
	/**
	 * Raised when a speed or invincibility effect starts; draw clears it after doing that effect's
	 * one-time sound and offset change, so these run once per activation.
	 */
	private boolean isFlag;// 用于道具持续效果的标记

	private SoundUtil soundUtil;
	private ShakeUtil shakeUtil;
	private PayUtil mPayUtil;
	private int screenWidth;
	private int screenHeight;

	// 用于清屏效果的变量
	private long clearTime;

	private Background background;
	private Hero hero;
	private Buff buff;
	private Enemy enemy;
	private Bullet bullet;// 针对飞机
	private Score score;
	private Candy candy;
	private GameOverView gameOverView;
	private CandyBomb candyBomb;// 糖果专属
	private EnemyBomb enemyBomb;// 飞机专属
	private PropsEffectView effectGun;
	private PropsEffectView effectSpeed;
	private PropsEffectView effectUnbeat;
	private PauseView pauseView;
	private ScoreView scoreView;
	private Button btn;
	private Adapter adapter;

	/**
	 * Read by the render thread every frame and written by touch handlers, posted runnables and
	 * pay callbacks.
	 */
	public GameState state;// 游戏状态

	// 画图集合
	private List<DrawUtil> list;
	private List<PropsEffectView> effectList;
	private List<Enemy> enemyList;
	private List<Bullet> bulletList;
	private List<EnemyBomb> enemyBombList;
	private List<Candy> candyList;
	private List<ScoreView> scoreViewList;
	private List<CandyBomb> candyBombList;

	// 用于帧时间控制
	private long startTime;
	/**
	 * Time of the last shot; productBullet fires at most one bullet per 100 ms measured from it.
	 */
	private long bulletTime;
	private long useTime;
	/**
	 * Ranking rows from SqliteUtil.query; element 0 is parsed as the best score for the new-record
	 * check and the game-over view.
	 */
	private String[] str;// 排行信息

	// 构造方法
	public GameView(Context context) {
		super(context);
		// 获取上下文
		activity = (GameActivity) context;
		// 给holder设置回调
		getHolder().addCallback(this);
		// 初始化资源
		list = new LinkedList<DrawUtil>();
		// Taps and purchases change the effects on the UI thread while the render thread draws them.
		effectList = new CopyOnWriteArrayList<PropsEffectView>();
		enemyList = new LinkedList<Enemy>();
		bulletList = new LinkedList<Bullet>();
		enemyBombList = new LinkedList<EnemyBomb>();
		candyList = new LinkedList<Candy>();
		scoreViewList = new LinkedList<ScoreView>();
		candyBombList = new LinkedList<CandyBomb>();
		// Created here so the first surfaceCreated finds a thread and takes the branch that builds
		// the game objects.
		thread = new MyThread(getHolder());
		// 创建数据库表
		SqliteUtil.createTable();
		// 音效
		soundUtil = new SoundUtil(context);
		shakeUtil = new ShakeUtil(context);
	}

	// SurfaceHolder管理surface
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 给成员变量赋值
		if (thread != null) {
			// This branch runs on the first creation; after surfaceDestroyed has nulled the
			// thread, only a new thread is made, so existing objects and state carry over.
			screenWidth = getWidth();
			screenHeight = getHeight();
			state = GameState.RUNNING;
			// A large starting gap, so the first productEnemy takes its score-based branch.
			Enemy.distance = screenWidth * 2;
			pauseView = new PauseView(activity, screenWidth, screenHeight);
			str = SqliteUtil.query();
			adapter = new Adapter(screenWidth, screenHeight);
			initialized();
		} else {
			thread = new MyThread(getHolder());
		}
		isRun = true;
		isBack = false;
		isFlag = false;
		// A Thread can be started only once, which is why a fresh MyThread is made after each
		// destroy.
		thread.start();
	}

	// 初始化游戏对象
	private void initialized() {
		background = new Background(activity, screenWidth, screenHeight);
		hero = new Hero(activity, screenWidth, screenHeight, soundUtil);
		// A value from 0 to 3 selects the buff kind; drawAndUpdatePropsEffect handles these four
		// kinds.
		buff = new Buff(activity, screenWidth, screenHeight,
				new Random().nextInt(4));
		btn = new Button(activity, screenWidth, screenHeight);
		score = new Score(activity, screenWidth, screenHeight, hero);
		list.add(background);
		list.add(hero);
		list.add(buff);
		list.add(btn);
		list.add(score);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only press and release are acted on; moves and every other action fall to default.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// 判断点击的按钮
			if (!btnDown(event)) {
				// 触屏改变英雄状态
				hero.move(0);
			}
			break;
		case MotionEvent.ACTION_UP:

			if (!btnUp(event)) {
				// 触屏改变英雄状态
				hero.move(1);
			}
			break;
		default:
			break;
		}
		// Consuming the press is what makes the matching release reach this view.
		return true;
	}

	// 用户按完home键销毁surface或切换屏幕
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// When backPressed ran first, the thread is already null and the lists are cleared, so
		// there is nothing to join.
		if (!isBack) {
			isRun = false;
			// The next surfaceCreated starts a new thread, so this one must have ended first.
			try {
				// Joining makes the surface go away only after the loop has posted its last
				// canvas.
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			thread = null;
		}
	}

	// 返回时停止线程并释放资源
	public void backPressed() {
		// Rather than joining, this sleeps 300 ms to give the loop time to finish its current
		// frame before the lists, sounds and database are released.
		thread = null;
		isRun = false;
		// 等待线程结束
		try {
			Thread.sleep(300);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 释放资源
		list.clear();
		effectList.clear();
		enemyList.clear();
		bulletList.clear();
		enemyBombList.clear();
		candyList.clear();
		scoreViewList.clear();
		soundUtil.soundRelease();
		SqliteUtil.closeDatabase();
		// Tells the surfaceDestroyed that follows to skip the join, because thread is now null.
		isBack = true;
	}

	// 画图
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		switch (state) {
		// Order of the calls below sets the layering: effect views are drawn after candies,
		// enemies and bullets and appear on top.
		case RUNNING:
			// 生命耗尽时弹出复活支付
			if (hero.getLifeCount() <= 0) {

				// The switch to PAY and the PayUtil are created on the UI thread through the
				// activity's handler; frames drawn before the runnable runs still take this
				// branch.
				activity.handler.post(new Runnable() {

					@Override
					public void run() {
						state = GameState.PAY;
						mPayUtil = new PayUtil(activity, PayUtil.PayType.ERevive, new PayUtil.IPayCallback() {

							@Override
							public void onPayFinish(boolean isPayOk) {
								if (isPayOk) {// 支付成功
									// A paid revive gives two lives and sets the hero's revive
									// flag before play resumes.
									hero.setLifeCount(2);
									hero.setRevive(true);
									state = GameState.RUNNING;
								} else {// 支付失败
									// Without any stored ranking the game-over view is given 0 as
									// the best score.
									if (str != null && str.length != 0) {
										gameOverView = new GameOverView(activity, screenWidth, screenHeight, score,
												Integer.parseInt(str[0]));
									} else {
										gameOverView = new GameOverView(activity, screenWidth, screenHeight, score, 0);
									}
									soundUtil.playGameOverSound();
									state = GameState.GAMEOVER;
									// The score is saved only here, when a revive is declined or
									// fails.
									SqliteUtil.insert(score.getScore());
								}
							}
						});
					}
				});
			}

			// 背景和主角画图(从集合中获取)
			for (DrawUtil du : list) {
				// 画图
				du.draw(canvas);
				// 逻辑
				du.update();
			}
			// 判断得分，更新新纪录
			if (str != null && str.length != 0) {
				// The isNew check makes this fire once, on the first frame the score passes the
				// stored best.
				if (score.getScore() > Integer.parseInt(str[0]) && !score.isNew()) {
					score.setNew(true);
				}
			}
			// 背景移动
			if (hero.isSpeedUp() && isFlag) {
				// Offsets grow with score/10000: at score 0 the background moves adapterWidth(12)
				// and the buff moves -adapterWidth(7); at 10000 they become 13 and -8. When
				// speeding starts, both are doubled once; while not speeding they are reset every
				// frame.
				soundUtil.playSpeedSound();
				background.setBgOffset(adapter.adapterWidth(12 + score.getScore() * 0.01f / 100f) * 2);
				buff.setBuffOffset(-adapter.adapterWidth(score.getScore() * 0.01f / 100f + 7) * 2);
				isFlag = false;
			} else if (!hero.isSpeedUp()) {
				soundUtil.stopSpeedSound();
				background.setBgOffset(adapter.adapterWidth(12 + score.getScore() * 0.01f / 100f));
				buff.setBuffOffset(-adapter.adapterWidth(score.getScore() * 0.01f / 100f + 7));
			}
			// 无敌时的声音处理
			if (hero.isUnbeat() && isFlag) {
				// The invincibility sound starts once per activation through isFlag and stops as
				// soon as the hero is no longer invincible.
				soundUtil.playBiggerSound();
				isFlag = false;
			} else if (!hero.isUnbeat()) {
				soundUtil.stopBiggerSound();
			}
			// 糖果画图
			drawAndUpdateCandy(canvas);
			// 敌机画图
			drawAndUpdateEnemy(canvas);
			// 子弹画图，更新
			drawAndUpdateBullet(canvas);
			// 飞机爆炸渲染逻辑
			drawAndUpdateEnemyBomb(canvas);
			// 得分画图，更新逻辑
			drawAndUpdateScoreView(canvas);
			// 糖果破碎渲染逻辑
			drawAndUpdateCandyBomb(canvas);
			// 画buff的效果状态
			drawAndUpdatePropsEffect(canvas);
			// 播放当前游戏背景音乐
			soundUtil.playBgMusic();
			break;
		case PAUSE:
			// Draws without update, so the game stays frozen under the pause overlay.
			drawObject(canvas);
			soundUtil.stopBgMusic();
			soundUtil.stopSpeedSound();
			soundUtil.stopBiggerSound();
			pauseView.draw(canvas);
			break;
		case GAMEOVER:
			// gameOverView is set by the pay callback before state becomes GAMEOVER.
			soundUtil.stopBgMusic();
			soundUtil.stopSpeedSound();
			soundUtil.stopBiggerSound();
			hero.setTwinkle(false);
			drawObject(canvas);
			gameOverView.draw(canvas);
			gameOverView.update();
			break;
		// The frozen frame stays visible while the purchase dialog is open.
		case PAY:
			// 画面绘制
			drawObject(canvas);
			// 声音效果
			soundUtil.stopBgMusic();
			soundUtil.stopSpeedSound();
			soundUtil.stopBiggerSound();
			break;
		default:
			break;
		}
	}

	/**
	 * Draws every list without calling update; used by PAUSE, GAMEOVER and PAY.
	 */
	private void drawObject(Canvas canvas) {
		// 画面绘制
		for (DrawUtil du : list) {
			du.draw(canvas);
		}
		for (Candy candy : candyList) {
			candy.draw(canvas);
		}
		for (Enemy enemy : enemyList) {
			enemy.draw(canvas);
		}
		for (PropsEffectView pe : effectList) {
			pe.draw(canvas);
		}
		for (Bullet bullet : bulletList) {
			bullet.draw(canvas);
		}
		for (EnemyBomb bomb : enemyBombList) {
			bomb.draw(canvas);
		}
		for (ScoreView scoreView : scoreViewList) {
			scoreView.draw(canvas);
		}
		for (CandyBomb candyBomb : candyBombList) {
			candyBomb.draw(canvas);
		}
	}

	// 飞机爆炸画面渲染
	private void drawAndUpdateEnemyBomb(Canvas canvas) {
		// 移除
		removeEnemyBomb();
		// Finished bombs are removed before drawing, so an ended animation is not drawn again.
		for (EnemyBomb bomb : enemyBombList) {
			// 画图
			bomb.draw(canvas);
			// 逻辑
			bomb.update();
		}
	}

	// 子弹渲染
	private void drawAndUpdateBullet(Canvas canvas) {
		// 产生子弹
		productBullet();
		// 移除子弹
		removeBullet();
		// Bullets update before drawing, unlike the objects in list, so they appear at their new
		// position in the same frame.
		for (Bullet bullet : bulletList) {
			// 逻辑
			bullet.update();
			// 画图
			bullet.draw(canvas);
		}
	}

	// 得分画图，更新逻辑
	private void drawAndUpdateScoreView(Canvas canvas) {
		// 移除得分
		removeScoreView();
		for (ScoreView scoreView : scoreViewList) {
			// 逻辑
			scoreView.update();
			// 画图
			scoreView.draw(canvas);
		}
	}
	
	// 糖果破碎渲染逻辑
	private void drawAndUpdateCandyBomb(Canvas canvas) {
		// 移除
		removeCandyBomb();
		for (CandyBomb candyBomb : candyBombList) {
			// 逻辑
			candyBomb.update();
			// 画图
			candyBomb.draw(canvas);
		}
	}

	// 糖果画图，更新逻辑
	private void drawAndUpdateCandy(Canvas canvas) {
		// 创建糖果
		productCandy();
		// 移除糖果
		removeCandy();
		for (Candy candy : candyList) {
			// buff与糖果的碰撞检测
			if (collisionLogic.checkCollision(buff, candy)) {
				// The buff is moved past the left edge, ten pixels wide, so it cannot overlap
				// anything on screen.
				buff.getDst().left = -screenWidth;
				buff.getDst().right = -screenWidth + 10;
			}
			// 糖果与主角的碰撞检测
			if (collisionLogic.checkCollision(hero, candy)) {
				// 产生得分
				productScoreView(candy.getCandyCollisionX(), candy.getCandyCollisionY(), candy.getKind(),
						candy.getxOffset());
				// 糖果消失
				productCandyBomb(candy.getCandyCollisionX(), candy.getCandyCollisionY(), candy.getxOffset());
				// 播放声音
				soundUtil.playGoldSound();
				// 分数增加
				switch (candy.getKind()) {
				// Kind 0 adds 5 points and every other kind adds 10.
				case 0:
					score.setScore(score.getScore() + 5);
					break;
				default:
					score.setScore(score.getScore() + 10);
					break;
				}
			}
			// 根据主角加速状态调整速度
			if (hero.isSpeedUp() && !candy.isSpeedUp()) {
				// The candy's own speedUp flag keeps the doubling from repeating; without speed,
				// the offset is set each frame to -(7 + score/10000) scaled, for example
				// -adapterWidth(9) at score 20000.
				candy.setxOffset(candy.getxOffset() * 2);
				candy.setSpeedUp(true);
			} else if (!hero.isSpeedUp()) {
				candy.setxOffset(-adapter.adapterWidth(7 + score.getScore() * 0.01f / 100f));
				candy.setSpeedUp(false);
			}
			// 画图
			candy.draw(canvas);
			// 逻辑
			candy.update();
		}
	}

	// 敌机画图，更新逻辑
	private void drawAndUpdateEnemy(Canvas canvas) {
		// 清屏处理
		if (Enemy.isScreenClear && clearTime == 0) {
			// On the first frame of a clear, each enemy explodes, scores 50 and is moved
			// off-screen; returning early skips spawning for this frame.
			for (Enemy enemy : enemyList) {
				productEnemyBomb(enemy);
				productScoreView(enemy.getDst().left, enemy.getDst().top, 2, enemy.getxOffset());
				score.setScore(score.getScore() + 50);
				enemy.getDst().left = -screenWidth;
				enemy.getDst().right = -screenWidth + 10;
				enemy.draw(canvas);
			}
			clearTime = System.currentTimeMillis();
			return;
		}
		// 计算应该显示多久，改变Enemy的状态
		if (Enemy.isScreenClear && System.currentTimeMillis() - clearTime > 5000) {
			Enemy.isScreenClear = false;
			clearTime = 0;
		}
		// 产生、移除敌机
		else if (!Enemy.isScreenClear) {
			// 创建飞机
			productEnemy();
			// 移除飞机
			removeEnemy();
			for (Enemy enemy : enemyList) {
				// 敌机与主角的碰撞检测
				if (collisionLogic.checkCollision(enemy, hero) && !hero.isTwinkle()) {
					if (hero.getLifeCount() > 0 && !hero.isUnbeat() && !hero.isSpeedUp()) {
						hero.setLifeCount(hero.getLifeCount() - 1);
						shakeUtil.shake();
						// 主角闪烁
						hero.setTwinkle(true);
					}
					// 敌机与主角碰撞爆炸
					productEnemyBomb(enemy);
					// 产生得分
					productScoreView(enemy.getDst().left, enemy.getDst().top, 2, enemy.getxOffset());
					// 分数增加
					score.setScore(score.getScore() + 50);
					enemy.getDst().left = -screenWidth;
					enemy.getDst().right = -screenWidth + 10;
				}
				// On a hit, the enemy goes past the left edge and the bullet to the right edge, so
				// neither can collide again.
				for (Bullet bullet : bulletList) {
					// 子弹与飞机碰撞
					if (collisionLogic.checkCollision(enemy, bullet)) {
						// 敌机爆炸
						productEnemyBomb(enemy);
						// 产生得分
						productScoreView(enemy.getDst().left, enemy.getDst().top, 2, enemy.getxOffset());
						// 分数增加
						score.setScore(score.getScore() + 50);
						// 消失
						enemy.getDst().left = -screenWidth;
						enemy.getDst().right = -screenWidth + 10;
						bullet.getDst().left = screenWidth;
						bullet.getDst().right = screenWidth + 10;
					}
				}
				// 根据主角加速状态调整速度
				if (hero.isSpeedUp() && !enemy.isSpeedUp()) {
					// Same once-per-enemy doubling and per-frame reset as for candies.
					enemy.setxOffset(enemy.getxOffset() * 2);
					enemy.setSpeedUp(true);
				} else if (!hero.isSpeedUp()) {
					enemy.setxOffset(-adapter.adapterWidth(7 + score.getScore() * 0.01f / 100f));
					enemy.setSpeedUp(false);
				}
				// 画图
				enemy.draw(canvas);
				// 逻辑
				enemy.update();
			}
		}
	}

	// 画buff的效果状态
	private void drawAndUpdatePropsEffect(Canvas canvas) {
		// 判断buff效果
		if (collisionLogic.checkCollision(buff, hero)) {
			buff.getDst().left = -screenWidth;
			buff.getDst().right = -screenWidth + 10;
			switch (buff.getKind()) {
			case 0:
				// 播放声音
				soundUtil.playBuffSound();
				if (!hero.isUnbeat()) {
					// 效果集合更新
					effectListChecked(0);
					isFlag = true;
				}
				break;
			case 1:
				// 播放声音
				soundUtil.playBuffSound();
				if (!hero.isUnbeat()) {
					// 效果集合更新
					effectListChecked(1);
				}
				break;
			case 2:
				// 播放声音
				soundUtil.playBuffSound();
				if (!hero.isUnbeat()) {
					// 效果集合更新
					effectListChecked(2);
					isFlag = true;
				}
				break;
			case 3:
				// 播放声音
				soundUtil.playBuffSound();
				// 生命加一
				if (hero.getLifeCount() < Constant.lifeLimit) {
					hero.setLifeCount(hero.getLifeCount() + 1);
				} else {
					score.setScore(score.getScore() + 200);
				}
				break;
			default:
				break;
			}
		}
		// The effect views are updated every frame even when no buff was taken.
		for (PropsEffectView pe : effectList) {
			pe.draw(canvas);
			pe.update();
		}
	}

	// 检查道具类型
	private void effectListChecked(int kind) {
		// Each kind replaces its own effect view with a fresh one. Speed cancels the gun, gun
		// cancels speed, and invincibility cancels all three. The fields start null, so contains
		// is false until an effect of that kind has been added.
		switch (kind) {
		case 0:
			// 移除两种状态
			if (effectList.contains(effectGun)) {
				hero.setHasGun(false);
				effectList.remove(effectGun);
			}
			if (effectList.contains(effectSpeed)) {
				effectList.remove(effectSpeed);
			}
			effectSpeed = new PropsEffectView(hero, activity, screenWidth, screenHeight, kind);
			effectList.add(effectSpeed);
			break;
		case 1:
			//移除某个效果
			if(effectList.contains(effectGun)){
				effectList.remove(effectGun);
			}
			//条件成立则移除移走速度的状态
			if(effectList.contains(effectSpeed)){
				// Ending speed early resets the hero through heroChanged, clears speedUp and sets
				// its x offset to adapterWidth(-4).
				hero.heroChanged(0, 4,4);
				hero.setSpeedUp(false);
				hero.setxOffset(adapter.adapterWidth(-4));
				effectList.remove(effectSpeed);
			}
			effectGun = new PropsEffectView(hero, activity, screenWidth, screenHeight, kind);
			effectList.add(effectGun);
			
			break;
		case 2:
			// 移除三种状态
			if (effectList.contains(effectGun)) {
				hero.setHasGun(false);
				effectList.remove(effectGun);
			}
			if (effectList.contains(effectSpeed)) {
				//移走速度的状态
				hero.heroChanged(0, 4, 4);
				hero.setSpeedUp(false);
				hero.setxOffset(adapter.adapterWidth(-4));
				effectList.remove(effectSpeed);
			}
			if (effectList.contains(effectUnbeat)) {
				effectList.remove(effectUnbeat);
			}
			effectUnbeat = new PropsEffectView(hero, activity, screenWidth, screenHeight, kind);
			effectList.add(effectUnbeat);
			break;
		default:
			break;
		}
	}

	// 按下事件监听
	private boolean btnDown(MotionEvent event) {
		// 菜单按钮
		if (state == GameState.GAMEOVER) {
			// Hit tests are strict, so a touch exactly on a border misses. The first match wins,
			// and only its down flag is set.
			if (event.getX() > gameOverView.getMenuDst().left && event.getX() < gameOverView.getMenuDst().right
					&& event.getY() > gameOverView.getMenuDst().top && event.getY() < gameOverView.getMenuDst().bottom) {
				gameOverView.setMenuDown(true);
				return true;
			}
			if (event.getX() > gameOverView.getNgDst().left && event.getX() < gameOverView.getNgDst().right
					&& event.getY() > gameOverView.getNgDst().top && event.getY() < gameOverView.getNgDst().bottom) {
				gameOverView.setNgDown(true);
				return true;
			}
		}
		if (state == GameState.RUNNING) {
			// 暂停按钮
			if (event.getX() > btn.getPauseDst().left && event.getX() < btn.getPauseDst().right
					&& event.getY() > btn.getPauseDst().top && event.getY() < btn.getPauseDst().bottom) {
				btn.setPauseDown(true);
				return true;
			}
			// 无敌按钮
			if (event.getX() > btn.getUnbeatDst().left && event.getX() < btn.getUnbeatDst().right
					&& event.getY() > btn.getUnbeatDst().top && event.getY() < btn.getUnbeatDst().bottom) {
				btn.setUnbeatDown(true);
				return true;
			}
			// 清理按钮
			if (event.getX() > btn.getClearDst().left && event.getX() < btn.getClearDst().right
					&& event.getY() > btn.getClearDst().top && event.getY() < btn.getClearDst().bottom) {
				btn.setClearDown(true);
				return true;
			}
			// 加速按钮
			if (event.getX() > btn.getSpeedDst().left && event.getX() < btn.getSpeedDst().right
					&& event.getY() > btn.getSpeedDst().top && event.getY() < btn.getSpeedDst().bottom) {
				btn.setSpeedDown(true);
				return true;
			}
			// 子弹按钮
			if (event.getX() > btn.getGunDst().left && event.getX() < btn.getGunDst().right
					&& event.getY() > btn.getGunDst().top && event.getY() < btn.getGunDst().bottom) {
				btn.setGunDown(true);
				return true;
			}
		}
		if (state == GameState.PAUSE) {
			// 继续
			if (event.getX() > pauseView.getPauseDst().left && event.getX() < pauseView.getPauseDst().right
					&& event.getY() > pauseView.getPauseDst().top && event.getY() < pauseView.getPauseDst().bottom) {
				pauseView.setPauseDown(true);
				return true;
			}
			// 菜单
			if (event.getX() > pauseView.getMenuDst().left && event.getX() < pauseView.getMenuDst().right
					&& event.getY() > pauseView.getMenuDst().top && event.getY() < pauseView.getMenuDst().bottom) {
				pauseView.setMenuDown(true);
				return true;
			}
			// 新道具
			if (event.getX() > pauseView.getNewDst().left && event.getX() < pauseView.getNewDst().right
					&& event.getY() > pauseView.getNewDst().top && event.getY() < pauseView.getNewDst().bottom) {
				pauseView.setNewDown(true);
				return true;
			}
		}
		// False lets onTouchEvent pass the press to the hero.
		return false;
	}

	// 抬起事件监听
	private boolean btnUp(MotionEvent event) {
		// 菜单按钮
		if (state == GameState.GAMEOVER) {
			// A release acts only when the press began on the same button and the release is still
			// inside it; the down flag is cleared either way.
			if (gameOverView.isMenuDown()) {
				if (event.getX() > gameOverView.getMenuDst().left && event.getX() < gameOverView.getMenuDst().right
						&& event.getY() > gameOverView.getMenuDst().top
						&& event.getY() < gameOverView.getMenuDst().bottom) {
					// 切换界面
					backPressed();
					activity.finish();
					activity.startActivity(new Intent(activity, RankActivity.class));
				}
				gameOverView.setMenuDown(false);
				return true;
			}
			if (gameOverView.isNgDown()) {
				if (event.getX() > gameOverView.getNgDst().left && event.getX() < gameOverView.getNgDst().right
						&& event.getY() > gameOverView.getNgDst().top && event.getY() < gameOverView.getNgDst().bottom) {
					// 切换界面
					backPressed();
					activity.startActivity(new Intent(activity, ShopActivity.class));
					activity.finish();		
				}
				gameOverView.setNgDown(false);
				return true;
			}
		}
		if (state == GameState.RUNNING) {
			// 暂停按钮
			if (btn.isPauseDown()) {
				// Any release that began on the pause button returns true, even one outside it, so
				// the hero is not moved.
				if (event.getX() > btn.getPauseDst().left && event.getX() < btn.getPauseDst().right
						&& event.getY() > btn.getPauseDst().top && event.getY() < btn.getPauseDst().bottom) {
					// 当前状态
					state = GameState.PAUSE;
				}
				btn.setPauseDown(false);
				return true;
			}
			// 无敌按钮
			if (btn.isUnbeatDown()) {
				if (event.getX() > btn.getUnbeatDst().left && event.getX() < btn.getUnbeatDst().right
						&& event.getY() > btn.getUnbeatDst().top && event.getY() < btn.getUnbeatDst().bottom) {
					// 已有无敌道具
					if (Constant.biggerCount > 0) {
						if (!hero.isUnbeat()) {
							// 效果集合更新
							effectListChecked(2);
							isFlag = true;
							// 使用一个，减掉一个
							Constant.biggerCount--;
							activity.sp.edit().putInt("biggerCount", Constant.biggerCount).commit();
						}

					} else {
						if (!hero.isUnbeat()) {
							state = GameState.PAY;
							// 带支付框架的集合更新
							mPayUtil = new PayUtil(activity, PayUtil.PayType.EBigger, new PayUtil.IPayCallback() {

								@Override
								public void onPayFinish(boolean isPayOk) {
									if (isPayOk) {
										effectListChecked(2);
										isFlag = true;
										state = GameState.RUNNING;
									} else {
										state = GameState.RUNNING;
									}
								}
							});
						}

					}

				}
				btn.setUnbeatDown(false);
				return true;
			}
			// 清理按钮
			if (btn.isClearDown()) {
				if (event.getX() > btn.getClearDst().left && event.getX() < btn.getClearDst().right
						&& event.getY() > btn.getClearDst().top && event.getY() < btn.getClearDst().bottom) {
					// 已有清屏道具
					if (Constant.clearCount > 0) {
						// Unlike the other items, the clear is not blocked by invincibility;
						// drawAndUpdateEnemy picks up the flag on the next frame.
						Enemy.isScreenClear = true;
						// 使用一个清屏，减掉一个
						Constant.clearCount--;
						activity.sp.edit().putInt("clearCount", Constant.clearCount).commit();
					} else {
						state = GameState.PAY;
						// 带支付框架的集合更新
						mPayUtil = new PayUtil(activity, PayUtil.PayType.EClearAll, new PayUtil.IPayCallback() {

							@Override
							public void onPayFinish(boolean isPayOk) {
								if (isPayOk) {
									Enemy.isScreenClear = true;
									state = GameState.RUNNING;
								} else {
									state = GameState.RUNNING;
								}
							}
						});
					}
				}
				btn.setClearDown(false);
				return true;
			}
			// 加速按钮
			if (btn.isSpeedDown()) {
				if (event.getX() > btn.getSpeedDst().left && event.getX() < btn.getSpeedDst().right
						&& event.getY() > btn.getSpeedDst().top && event.getY() < btn.getSpeedDst().bottom) {
					// 已有加速道具
					if (Constant.speedCount > 0) {
						if (!hero.isUnbeat()) {
							// 效果集合更新
							effectListChecked(0);
							isFlag = true;
							// 使用一个加速，减掉一个
							Constant.speedCount--;
							activity.sp.edit().putInt("speedCount", Constant.speedCount).commit();
						}

					} else {
						if (!hero.isUnbeat()) {
							state = GameState.PAY;
							// 带支付框架的集合更新
							mPayUtil = new PayUtil(activity, PayUtil.PayType.ESpeed, new PayUtil.IPayCallback() {

								@Override
								public void onPayFinish(boolean isPayOk) {
									if (isPayOk) {
										effectListChecked(0);
										isFlag = true;
										state = GameState.RUNNING;
									} else {
										state = GameState.RUNNING;
									}
								}
							});
						}
					}
				}
				btn.setSpeedDown(false);
				return true;
			}
			// 子弹按钮
			if (btn.isGunDown()) {
				if (event.getX() > btn.getGunDst().left && event.getX() < btn.getGunDst().right
						&& event.getY() > btn.getGunDst().top && event.getY() < btn.getGunDst().bottom) {
					// 已有子弹道具
					if (Constant.gunCount > 0) {
						if (!hero.isUnbeat()) {
							// 效果集合更新
							effectListChecked(1);
							// 使用一个子弹，减掉一个
							Constant.gunCount--;
							activity.sp.edit().putInt("gunCount", Constant.gunCount).commit();
						}

					} else {
						if (!hero.isUnbeat()) {
							state = GameState.PAY;
							// 带支付框架的集合更新
							mPayUtil = new PayUtil(activity, PayUtil.PayType.EGun, new PayUtil.IPayCallback() {

								@Override
								public void onPayFinish(boolean isPayOk) {
									if (isPayOk) {
										effectListChecked(1);
										state = GameState.RUNNING;
									} else {
										state = GameState.RUNNING;
									}
								}
							});
						}
					}
				}
				btn.setGunDown(false);
				return true;
			}
		}
		if (state == GameState.PAUSE) {
			// 继续
			if (pauseView.isPauseDown()) {
				if (event.getX() > pauseView.getPauseDst().left && event.getX() < pauseView.getPauseDst().right
						&& event.getY() > pauseView.getPauseDst().top && event.getY() < pauseView.getPauseDst().bottom) {
					// 重新更新状态提升
					hero.setUp(false);
					// Resuming resets the hero's rise and restarts the looping sounds that PAUSE
					// stopped.
					hero.setyOffset(adapter.adapterHeight(0.1f));
					// 当前状态
					state = GameState.RUNNING;
					if (hero.isSpeedUp()) {
						soundUtil.playSpeedSound();
					}
					if (hero.isUnbeat()) {
						soundUtil.playBiggerSound();
					}
				}
				pauseView.setPauseDown(false);
				return true;
			}
			// 菜单
			if (pauseView.isMenuDown()) {
				if (event.getX() > pauseView.getMenuDst().left && event.getX() < pauseView.getMenuDst().right
						&& event.getY() > pauseView.getMenuDst().top && event.getY() < pauseView.getMenuDst().bottom) {
					// 切换界面
					backPressed();
					// Returns to the previous screen without starting a new activity.
					activity.finish();
				}
				pauseView.setMenuDown(false);
				return true;
			}
			// 新道具
			if (pauseView.isNewDown()) {
				if (event.getX() > pauseView.getNewDst().left && event.getX() < pauseView.getNewDst().right
						&& event.getY() > pauseView.getNewDst().top && event.getY() < pauseView.getNewDst().bottom) {
					// 切换界面
					backPressed();
					activity.startActivity(new Intent(activity, ShopActivity.class));
					activity.finish();
				}
				pauseView.setNewDown(false);
				return true;
			}
		}
		return false;
	}

	// 产生敌机
	private void productEnemy() {
		// 计算飞机间隔
		if (Enemy.distance > adapter.adapterWidth(100)) {
			// For example, with score 500 the gap becomes screenWidth minus adapterWidth(100).
			// Once the gap falls to adapterWidth(100) or less, it is set to exactly that value and
			// stays there, because the strict greater-than never holds again.
			Enemy.distance = screenWidth - (int) adapter.adapterWidth(score.getScore() / 5);
		} else {
			Enemy.distance = (int) adapter.adapterWidth(100);
		}
		// 首次直接添加
		if (enemyList.size() == 0) {
			enemy = new Enemy(activity, screenWidth, screenHeight, score);
			enemyList.add(enemy);
		} else {
			enemy = enemyList.get(enemyList.size() - 1);
			// A new enemy spawns once the newest one has fully entered the screen from the right.
			if (enemy.getDst().right < screenWidth) {
				enemy = new Enemy(activity, screenWidth, screenHeight, score);
				enemyList.add(enemy);
			}
		}
	}

	// 移除敌机
	private void removeEnemy() {
		if (enemyList.size() != 0) {
			// 获取第一个
			enemy = enemyList.get(0);
			// Only the oldest enemy is checked, so at most one is dropped per frame, in spawn
			// order.
			if (enemy.getDst().right < 0) {
				enemyList.remove(0);
			}
		}
	}

	// 产生子弹
	private void productBullet() {
		useTime = System.currentTimeMillis() - bulletTime;
		// Bullets are fired only while the hero has the gun, at most one every 100 ms. Each starts
		// at the hero's right edge, shifted by the bullet's gun offsets.
		if (hero.isHasGun() && useTime > 100) {
			bullet = new Bullet(activity, screenWidth, screenHeight);
			bullet.setDst(new RectF(hero.getHerodst().right - bullet.getDis2gun_width(),
					hero.getHerodst().top + bullet.getDis2gun_height(),
					hero.getHerodst().right + bullet.getBitmapWidth() - bullet.getDis2gun_width(),
					hero.getHerodst().top + bullet.getDis2gun_height() + bullet.getBitmapHeight()));
			bulletList.add(bullet);
			soundUtil.playGunSound();
			bulletTime = System.currentTimeMillis();
		}
	}

	// 移除子弹
	private void removeBullet() {
		if (bulletList.size() != 0) {
			// 获取第一个
			bullet = bulletList.get(0);
			if (bullet.getDst().left > screenWidth) {
				bulletList.remove(0);
			}
		}
	}

	// 产生飞机爆炸效果
	private void productEnemyBomb(Enemy enemy) {
		// 敌机爆炸
		enemyBomb = new EnemyBomb(activity, screenWidth, screenHeight);
		// The explosion takes the enemy's position and speed, so it drifts with the scenery.
		enemyBomb.setDst(new RectF(enemy.getDst().left, enemy.getDst().top,
				enemy.getDst().left + enemyBomb.getBitmapWidth(), enemy.getDst().top + enemyBomb.getBitmapHeight()));
		enemyBomb.setxOffset(enemy.getxOffset());
		enemyBombList.add(enemyBomb);
		// 播放声音
		soundUtil.playBombSound();
	}

	// 移除飞机爆炸效果
	private void removeEnemyBomb() {
		if (enemyBombList.size() != 0) {
			// Stepping back after a removal makes the element that shifted into slot i get
			// checked. For [A ended, B ended], A is removed, i becomes -1 then 0, and B is removed
			// too.
			for (int i = 0; i < enemyBombList.size(); i++) {
				EnemyBomb bomb = enemyBombList.get(i);
				if (bomb.isEnd()) {
					enemyBombList.remove(i);
					i--;
				}
			}
		}
	}

	// 产生得分提示
	private void productScoreView(float x, float y, int kind, float xOffset) {
		scoreView = new ScoreView(activity, screenWidth, screenHeight, x, y, kind, xOffset);
		scoreViewList.add(scoreView);
	}

	// 移除得分提示
	private void removeScoreView() {
		if (scoreViewList.size() != 0) {
			for (int i = 0; i < scoreViewList.size(); i++) {
				ScoreView scoreView = scoreViewList.get(i);
				if (scoreView.isEnd()) {
					scoreViewList.remove(i);
					i--;
				}
			}
		}
	}

	// 产生糖果破碎效果
	private void productCandyBomb(float x,float y,float xOffset){
		candyBomb = new CandyBomb(activity, screenWidth, screenHeight, x, y, xOffset);
		candyBombList.add(candyBomb);
	}
	
	// 移除糖果破碎效果
	private void removeCandyBomb() {
		if (candyBombList.size() != 0) {
			for (int i = 0; i < candyBombList.size(); i++) {
				CandyBomb candyBomb = candyBombList.get(i);
				if (candyBomb.isEnd()) {
					candyBombList.remove(i);
					i--;
				}
			}
		}
	}

	// 产生糖果
	private void productCandy() {
		if (candyList.size() == 0) {
			// The first candy moves at -adapterWidth(7); later ones copy the newest candy's offset
			// and speed flag, so a new candy matches the current speed.
			candy = new Candy(activity, screenWidth, screenHeight, -adapter.adapterWidth(7));
			candyList.add(candy);
		} else {
			candy = candyList.get(candyList.size() - 1);
			if (candy.getShapeRight() < screenWidth) {
				if (candy.isSpeedUp()) {
					candy = new Candy(activity, screenWidth, screenHeight, candy.getxOffset());
					candy.setSpeedUp(true);
				} else {
					candy = new Candy(activity, screenWidth, screenHeight, candy.getxOffset());
					candy.setSpeedUp(false);
				}
				candyList.add(candy);
			}
		}
	}

	// 移除糖果
	private void removeCandy() {
		// productCandy runs just before this and always leaves at least one candy, so index 0
		// exists.
		candy = candyList.get(0);
		if (candy.getShapeRight() < 0) {
			candyList.remove(0);
		}
	}

	// 线程类
	class MyThread extends Thread {
		private SurfaceHolder holder;
		private Canvas canvas; // 画布

		// 构造方法
		public MyThread(SurfaceHolder holder) {
			this.holder = holder;
		}

		@Override
		public synchronized void run() {
			super.run();
			// Loops until isRun is cleared by surfaceDestroyed or backPressed; the frame in progress
			// when it is cleared still finishes.
			while (isRun) {
				// 开始时间
				startTime = System.currentTimeMillis();
				synchronized (holder) {
					// 获取画布
					canvas = holder.lockCanvas();
					// lockCanvas can return null when the surface is not ready, and then the frame
					// is skipped.
					if (canvas != null) {
						if (!list.isEmpty()) {
							// 画图
							draw(canvas);
						}
						// 使用时间
						useTime = System.currentTimeMillis() - startTime;
						// 补足每帧40毫秒
						if (useTime < 40) {
							try {
								// The sleep comes before unlockCanvasAndPost, so the canvas stays
								// locked for the whole frame.
								Thread.sleep(40 - useTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// 释放画布
						holder.unlockCanvasAndPost(canvas);
					}
				}

			}
		}
	}
}
