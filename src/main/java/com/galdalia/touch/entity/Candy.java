/*
 * Models one scrolling group of candies: a random kind picks either a plain candy image or the
 * star sheet, and a random CandyShape grid decides which cells hold a copy. Each tick the owner
 * calls update to shift the group by xOffset and step the frame, then draw to paint every filled
 * cell with the same src frame.
 */
package com.galdalia.touch.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.data.CandyShape;
import com.galdalia.touch.util.DrawUtil;

import java.util.Random;

/**
 * 糖果类 主要属性 kind, candyWidth, candyHeight, dstLeft, dstTop, shape 主要方法
 * init(int kind),draw(Canvas canvas),update()
 * 
 */

public class Candy extends DrawUtil {

	private float candyCollisionX;// 检测点的X坐标
	private float candyCollisionY;// 检测点的Y坐标
	private int kind;// 种类
	private float candyWidth;// 每一帧的宽度
	private float candyHeight;// 每一帧的高度
	private float dstLeft;
	private float dstTop;
	/**
	 * Cells equal to 1 are drawn and any other value is left empty; rows are stacked candyHeight
	 * apart.
	 */
	private int[][] shape;
	private float xOffset;// 糖果的滚动速度
	private boolean isSpeedUp;// 是否已经加速

	/**
	 * Loaded once by the first Candy built and shared by all later ones; indices 0 to 3 are plain
	 * candies and 4 is the star sheet.
	 */
	private static Bitmap[] bitmaps;
	private Bitmap bitmap;
	private Rect src;
	private RectF dst;

	private Random random = new Random();

	public Candy(GameActivity activity, int screenWidth, int screenHeight,
			float xOffset) {
		super(activity, screenWidth, screenHeight);
		this.xOffset = xOffset;
		kind = random.nextInt(2);// kind只有0,1
		init(kind);
	}

	@Override
	public void draw(Canvas canvas) {
		for (int row = 0; row < shape.length; row++) {
			for (int col = 0; col < shape[row].length; col++) {
				if (shape[row][col] == 1) {
					// Cell (row, col) maps to a candyWidth by candyHeight box offset from the
					// grid's top-left corner; e.g. dstLeft 100, candyWidth 40, col 2 gives left
					// 180.
					dst.set(dstLeft + col * candyWidth, dstTop + row
							* candyHeight, dstLeft + (col + 1) * candyWidth,
							dstTop + (row + 1) * candyHeight);
					canvas.drawBitmap(bitmap, src, dst, null);
				}
			}
		}
	}

	@Override
	public void update() {
		dstLeft += xOffset;
		// 动画帧数的控制
		timeCount++;
		if (timeCount == 4) {// kind==1时 0~1~2~0
			timeCount = 0;
			frameCount++;
			// With frame 1 for plain candies frameCount wraps straight back to 0, so only the star
			// sheet animates.
			if (frameCount == frame) {
				frameCount = 0;
			}
		}
		// src is only set here, so it stays empty until the first update.
		src.set((int) (candyWidth * frameCount), 0, (int) (candyWidth * (frameCount + 1)), (int) candyHeight);
	}

	/**
	 * 初始化糖果属性
	 */
	private void init(int kind) {
		if (bitmaps == null) {
			bitmaps = new Bitmap[5];
			bitmaps[0] = activity.getBitmap(R.drawable.candyyellow);
			bitmaps[1] = activity.getBitmap(R.drawable.candyaqua);
			bitmaps[2] = activity.getBitmap(R.drawable.candybrown);
			bitmaps[3] = activity.getBitmap(R.drawable.candygreen);
			bitmaps[4] = activity.getBitmap(R.drawable.stars);
		}
		switch (kind) {
		case 0:// 普通糖果 4种
			bitmap = bitmaps[random.nextInt(4)];// 随机选取4种糖果中的一张
			frame = 1f;
			break;
		case 1:// 无敌星星 闪烁1次 1~2~3~1
			bitmap = bitmaps[4];
			frame = 3f;
			break;
		}
		// The sheet is split into frame equal columns, so a 90-pixel star sheet gives 30-pixel
		// frames.
		candyWidth = bitmap.getWidth() / frame;
		candyHeight = bitmap.getHeight();
		src = new Rect();
		dst = new RectF();
		shape = CandyShape.getShape(random.nextInt(9));
		// Starts off-screen to the right: with screenWidth 800 the left edge falls between 800 and
		// 1199 plus the adapted 30 margin.
		dstLeft = screenWidth
				+ random.nextInt(screenWidth / 2)
				+ activity.adapter.adapterWidth(30);
		// The bound must stay positive or nextInt throws, so the grid's rows times candyHeight
		// must fit within screenHeight.
		dstTop = random.nextInt(screenHeight
				- (int) (shape.length * candyHeight));
	}

	/**
	 * @return dstLeft + (shape[0].length) * candyWidth; 获取shape中第0行的有效宽度
	 */
	public float getShapeRight() {
		// Only row 0's length is used, so this is the right edge when every row is that wide; e.g.
		// dstLeft 100, five columns, width 40 gives 300.
		return dstLeft + (shape[0].length) * candyWidth;
	}

	public float getCandyCollisionX() {
		return candyCollisionX;
	}

	public void setCandyCollisionX(float candyCollisionX) {
		this.candyCollisionX = candyCollisionX;
	}

	public float getCandyCollisionY() {
		return candyCollisionY;
	}

	public void setCandyCollisionY(float candyCollisionY) {
		this.candyCollisionY = candyCollisionY;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public float getCandyWidth() {
		return candyWidth;
	}

	public void setCandyWidth(float candyWidth) {
		this.candyWidth = candyWidth;
	}

	public float getCandyHeight() {
		return candyHeight;
	}

	public void setCandyHeight(float candyHeight) {
		this.candyHeight = candyHeight;
	}

	public float getDstLeft() {
		return dstLeft;
	}

	public void setDstLeft(float dstLeft) {
		this.dstLeft = dstLeft;
	}

	public float getDstTop() {
		return dstTop;
	}

	public void setDstTop(float dstTop) {
		this.dstTop = dstTop;
	}

	public int[][] getShape() {
		return shape;
	}

	public void setShape(int[][] shape) {
		this.shape = shape;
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

}
