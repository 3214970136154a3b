/*
 * Models one moving enemy: a random kind from 0 to 9 picks its two-frame image, and the score at
 * creation sets its leftward speed and, for some kinds, a vertical bounce. Each update may double
 * the speed once, moves the box, reflects it off the top and a bottom band, and advances the frame
 * every 4 ticks before draw paints it.
 */
package com.galdalia.touch.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.util.DrawUtil;

public class Enemy extends DrawUtil {

	private int kind;// 敌人种类
	private float enemyWidth;// 每一帧的宽度
	private float enemyHeight;// 每一帧的高度
	private float dstLeft;
	private float dstTop;

	public static boolean isScreenClear = false;

	/**
	 * Static, so one value is shared by all enemies; init adds it to each new enemy's spawn x.
	 */
	public static int distance;// 累加到dstLeft的额外距离
	private float xOffset;// 敌人的滚动速度
	private float yOffset;// 竖直方向的偏移
	private boolean isSpeedUp;// 是否已经加速

	private Bitmap bitmap;// 帧数为2
	private Rect src;
	private RectF dst;

	private Score score;

	public Enemy(GameActivity activity, int screenWidth, int screenHeight, Score score) {
		super(activity, screenWidth, screenHeight);
		this.score = score;
		kind = random.nextInt(10);
		init(kind);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, src, dst, null);
	}

	@Override
	public void update() {
		// Happens at most once per enemy, only for kinds 0, 4 and 5, after the score passes 3000
		// and the enemy has moved left of the screen width minus adapted 150.
		if (isSpeedUp == false && score.getScore() > 3000
				&& dst.left < screenWidth
						- activity.adapter.adapterWidth(150)) {// 当分数大于3000时敌人左移进程加倍
			if (kind == 0 || kind == 4 || kind == 5) {
				xOffset *= 2;
				isSpeedUp = true;
				Log.d("logTag", Enemy.class.getSimpleName() + " " + xOffset);
			}
		}
		dst.offset(xOffset, yOffset);
		// Flipping the sign bounces the enemy between the top edge and a band of adapted 70 kept
		// clear at the bottom; a zero yOffset stays zero.
		if (dst.top < 0 || dst.bottom > screenHeight - (int) activity.adapter.adapterHeight(70)) {
			yOffset = -yOffset;
		}
		// 动画帧数的控制
		timeCount++;
		if (timeCount == 4) {
			timeCount = 0;
			frameCount++;
			if (frameCount == 2) {
				frameCount = 0;
			}
		}
		src.set((int) (enemyWidth * frameCount), 0, (int) (enemyWidth * (frameCount + 1)), (int) enemyHeight);
	}

	private void init(int kind) {
		// Kind 1 gets a vertical speed of adapted 5 above score 2000, kinds 6 and 9 only above
		// 3000; every other kind keeps yOffset 0.
		switch (kind) {
		case 0:
			bitmap = activity.getBitmap(R.drawable.blue);
			break;
		case 1:
			bitmap = activity.getBitmap(R.drawable.bluebirdbg);
			if (score.getScore() > 2000) { // 分数超过2000后敌人上下移动
				yOffset = activity.adapter.adapterHeight(5);
			}
			break;
		case 2:
			bitmap = activity.getBitmap(R.drawable.darkwood);
			break;
		case 3:
			bitmap = activity.getBitmap(R.drawable.darkwood2);
			break;
		case 4:
			bitmap = activity.getBitmap(R.drawable.modern);
			break;
		case 5:
			bitmap = activity.getBitmap(R.drawable.monster);
			break;
		case 6:
			bitmap = activity.getBitmap(R.drawable.orange);
			if (score.getScore() > 3000) {
				yOffset = activity.adapter.adapterHeight(5);
			}
			break;
		case 7:
			bitmap = activity.getBitmap(R.drawable.red);
			break;
		case 8:
			bitmap = activity.getBitmap(R.drawable.zombie);
			break;
		case 9:
			bitmap = activity.getBitmap(R.drawable.redangry);
			if (score.getScore() > 3000) {
				yOffset = activity.adapter.adapterHeight(5);
			}
			break;
		}
		// Negative so the enemy moves left, faster with score: score 5000 adds 5000 × 0.01 / 100 =
		// 0.5, giving adapted 7.5.
		xOffset = -activity.adapter.adapterWidth(7f + score.getScore() * 0.01f / 100);
		enemyWidth = bitmap.getWidth() / 2f;
		enemyHeight = bitmap.getHeight();
		src = new Rect();
		dstLeft = screenWidth + random.nextInt(50) + distance;
		// Leaves room for the sprite and the bottom band; on a screen too short the bound drops to
		// zero or below and nextInt throws.
		dstTop = random.nextInt(screenHeight - (int) (enemyHeight + activity.adapter.adapterHeight(70)));
		dst = new RectF(dstLeft, dstTop, dstLeft + enemyWidth, dstTop + enemyHeight);
	}

	public boolean isSpeedUp() {
		return isSpeedUp;
	}

	public void setSpeedUp(boolean isSpeedUp) {
		this.isSpeedUp = isSpeedUp;
	}

	public float getxOffset() {
		return xOffset;
	}

	public void setxOffset(float xOffset) {
		this.xOffset = xOffset;
	}

	public float getEnemyWidth() {
		return enemyWidth;
	}

	public void setEnemyWidth(float enemyWidth) {
		this.enemyWidth = enemyWidth;
	}

	public float getEnemyHeight() {
		return enemyHeight;
	}

	public void setEnemyHeight(float enemyHeight) {
		this.enemyHeight = enemyHeight;
	}

	public RectF getDst() {
		return dst;
	}

	public void setDst(RectF dst) {
		this.dst = dst;
	}

}
