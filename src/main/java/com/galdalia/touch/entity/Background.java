/*
 * Scrolls a looping landscape behind the game, plus a fence strip pinned to the screen bottom that
 * scrolls in step with it. update slides a source window across the bitmap. When the window runs
 * past the bitmap's right edge, update splits the screen between the tail of that pass and the
 * head of the next. It then copies the working rects into the ones draw paints, so update must run
 * before the first draw or the painted source rects are empty. Every 1050 updates a different one
 * of five backgrounds is swapped in.
 */
package com.galdalia.touch.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.util.DrawUtil;
import com.galdalia.touch.util.LogS;

public class Background extends DrawUtil {
	private boolean flag = true;// true时当前图在移动，false时下一张图在移动
	private Rect alphaSrc;
	private Rect alphaDst;
	private int index;// 换图计数
	private int kind;// 背景图种类

	/**
	 * Static, so it is shared by all instances and filled only by the first constructor that finds
	 * it null.
	 */
	private static Bitmap[] alphaBitmap;

	private Bitmap bgBitmap;
	private Rect src;
	private Rect tempSrc;// 为了临时移位而设立的src，当前图
	private Rect dst;
	private Rect otherSrc;
	private Rect tempOther;// 为了临时移位而设立的src，下一张图
	private Rect otherDst;

	private float bgOffset;// 背景图偏移量
	
	private Bitmap zlBitmap;// 屏幕底部的前景图
	private Rect zlSrc;
	private Rect zlTemp;
	private Rect zlDst;
	private Rect zlOtherSrc;
	private Rect zlOtherTemp;
	private Rect zlOtherDst;

	public Background(GameActivity activity, int screenWidth, int screenHeight) {
		super(activity, screenWidth, screenHeight);
		kind = random.nextInt(5);
		// Must run before the rects below, which read bgBitmap's height.
		dataInit(kind);
		if (alphaBitmap == null) {
			alphaBitmap = new Bitmap[6];
			alphaBitmap[0] = activity.getBitmap(R.drawable.alpha_0);
			alphaBitmap[1] = activity.getBitmap(R.drawable.alpha_10);
			alphaBitmap[2] = activity.getBitmap(R.drawable.alpha_20);
			alphaBitmap[3] = activity.getBitmap(R.drawable.alpha_30);
			alphaBitmap[4] = activity.getBitmap(R.drawable.alpha_40);
			alphaBitmap[5] = activity.getBitmap(R.drawable.alpha_50);
		}
		alphaSrc = new Rect(0, 0, alphaBitmap[0].getWidth(), alphaBitmap[0].getHeight());
		alphaDst = new Rect(0, 0, screenWidth, screenHeight);
		src = new Rect();
		tempSrc = new Rect(0, 0, this.screenWidth, bgBitmap.getHeight());
		dst = new Rect(0, 0, this.screenWidth, this.screenHeight);
		otherSrc = new Rect();
		// The second window and its destination start zero-width, so only the first image shows
		// until the first window reaches the bitmap's right edge.
		tempOther = new Rect(0, 0, 0, bgBitmap.getHeight());
		otherDst = new Rect(0, 0, 0, this.screenHeight);
		// Scroll step per update; update truncates it to whole pixels, so a value below 1 stops
		// the scroll.
		bgOffset = activity.adapter.adapterWidth(12);
		
		zlBitmap = activity.getBitmap(R.drawable.zhalan);
		zlSrc = new Rect();
		zlTemp = new Rect(0, 0, this.screenWidth, zlBitmap.getHeight());
		zlDst = new Rect(0, this.screenHeight - zlBitmap.getHeight(), this.screenWidth, this.screenHeight);
		zlOtherSrc = new Rect();
		zlOtherTemp = new Rect(0, 0, 0, zlBitmap.getHeight());
		zlOtherDst = new Rect(0, this.screenHeight- zlBitmap.getHeight(), 0, this.screenHeight);
	}

	@Override
	public void draw(Canvas canvas) {
		LogS.d("MyTag","bg draw");
		LogS.d("MyTag","src="+src);
		LogS.d("MyTag","dst="+dst);
		LogS.d("MyTag","otherSrc="+otherSrc);
		LogS.d("MyTag","otherDst="+otherDst);
		canvas.drawBitmap(bgBitmap, src, dst, null);
		canvas.drawBitmap(bgBitmap, otherSrc, otherDst, null);
		canvas.drawBitmap(zlBitmap, zlSrc, zlDst, null);
		canvas.drawBitmap(zlBitmap, zlOtherSrc, zlOtherDst, null);
		LogS.d("MyTag","bg draw end");
	}

	@Override
	public void update() {
		// Only one window advances at a time: flag true moves tempSrc, false moves tempOther, and
		// the other window is only resized by picChange.
		if (tempSrc.left < tempSrc.right && flag) {
			tempSrc.offset((int) bgOffset, 0);
			zlTemp.offset((int) bgOffset, 0);
			// The fence swap is triggered by the background window passing the background bitmap's
			// width, not by the fence's own width.
			if (tempSrc.right > bgBitmap.getWidth()) {
				picChange(bgBitmap, tempSrc, tempOther, dst, otherDst);
				picChange(zlBitmap, zlTemp, zlOtherTemp, zlDst, zlOtherDst);
			}
		} else if (tempSrc.left >= tempSrc.right && flag) {
			// The current window has shrunk to nothing, so the other window takes over the
			// scrolling.
			flag = false;
		} else if (tempOther.left < tempOther.right && !flag) {
			tempOther.offset((int) bgOffset, 0);
			zlOtherTemp.offset((int) bgOffset, 0);
			if (tempOther.right > bgBitmap.getWidth()) {
				picChange(bgBitmap, tempOther, tempSrc, otherDst, dst);
				picChange(zlBitmap, zlOtherTemp, zlTemp, zlOtherDst, zlDst);
			}
		} else if (tempOther.left >= tempOther.right && !flag) {
			flag = true;
		}

		// draw reads only these copies, so it sees the final state of each update.
		src.set(tempSrc.left, tempSrc.top, tempSrc.right, tempSrc.bottom);
		otherSrc.set(tempOther.left, tempOther.top, tempOther.right,
				tempOther.bottom);
		zlSrc.set(zlTemp.left, zlTemp.top, zlTemp.right, zlTemp.bottom);
		zlOtherSrc.set(zlOtherTemp.left, zlOtherTemp.top, zlOtherTemp.right,
				zlOtherTemp.bottom);
		timeCount++;
		// The first hit is at update 1000; resetting to 990 puts later hits ten updates apart, so
		// index reaches 6 at update 1050, a kind different from the old one is loaded and the
		// count restarts from zero. Only bgBitmap changes; the fence and the scroll rects carry
		// on.
		if (timeCount % 1000 == 0) {
			timeCount = 990;// 换图要用
			index++;
			if (index > 5) {
				int temp = kind;
				kind = random.nextInt(5);
				while (temp == kind) {
					kind = random.nextInt(5);
				}
				dataInit(kind);
				index = 0;
				timeCount = 0;
			}
		}
	}

	/**
	 * Clamps the current window to the bitmap's right edge and fills the leftover screen width
	 * with the start of the bitmap. E.g. screen 800, bitmap 2000, window offset to 1210..2010: it
	 * becomes 1210..2000, 790 wide, drawn at 0..790, and the next window 0..10 is drawn at
	 * 790..800. It runs on every update while the window overhangs, so the split moves by one step
	 * each time.
	 */
	private void picChange(Bitmap bitmap, Rect currRectF, Rect nextRectF,
			Rect currDst, Rect nextDst) {
		currRectF.right = bitmap.getWidth();
		currDst.right = currRectF.width();

		nextRectF.left = 0;
		nextRectF.right = screenWidth - currRectF.width();
		nextDst.left = currRectF.width();
		nextDst.right = screenWidth;
	}
	
	/**
	 * Maps kind 0 to 4 to a background; any other value leaves bgBitmap unchanged.
	 */
	private void dataInit(int kind){
		switch (kind) {
		case 0:
			bgBitmap = activity.getBitmap(R.drawable.ocean);
			break;
		case 1:
			bgBitmap = activity.getBitmap(R.drawable.forest);
			break;
		case 2:
			bgBitmap = activity.getBitmap(R.drawable.sky);
			break;
		case 3:
			bgBitmap = activity.getBitmap(R.drawable.desert);
			break;
		case 4:
			bgBitmap = activity.getBitmap(R.drawable.polar);
			break;
		}
	}

	public float getBgOffset() {
		return bgOffset;
	}

	public void setBgOffset(float bgOffset) {
		this.bgOffset = bgOffset;
	}
}
