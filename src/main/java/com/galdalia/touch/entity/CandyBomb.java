/*
 * Plays a crack animation cut from one shared four-frame horizontal sheet, placed near a given
 * point and drifting sideways by xOffset on each update until the owner sees isEnd and drops it.
 */
package com.galdalia.touch.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.util.DrawUtil;

public class CandyBomb extends DrawUtil {
	/**
	 * Loaded by the first CandyBomb constructed and reused by all later ones.
	 */
	private static Bitmap bitmap;

	private float bitmapWidth;// 糖果每一帧宽度
	private float bitmapHeight;// 糖果帧高
	private float xOffset;// 糖果横向移动速度
	private Rect src;
	private RectF dst;
	private boolean isEnd;// 动画是否播放结束
	

	public CandyBomb(GameActivity activity, int screenWidth, int screenHeight, float dstLeft, float dstTop, float xOffset) {
		super(activity, screenWidth, screenHeight);
		this.xOffset = xOffset;
		if (bitmap == null) {
			bitmap = activity.getBitmap(R.drawable.crack);
		}
		bitmapWidth = bitmap.getWidth() / 4f;
		bitmapHeight = bitmap.getHeight();
		src = new Rect();
		// The box is shifted up and left by adapted 10 from the given point and sized to one
		// frame, e.g. 40 by 40 for a 160 by 40 sheet.
		dst = new RectF(dstLeft - activity.adapter.adapterWidth(10), dstTop
				- activity.adapter.adapterHeight(10),
				dstLeft - activity.adapter.adapterWidth(10) + bitmapWidth,
				dstTop - activity.adapter.adapterHeight(10) + bitmapHeight);
		isEnd = false;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, src, dst, null);
	}

	@Override
	public void update() {
		timeCount++;// 每计数3次切换一帧
		// Advances a frame every 3 updates; isEnd becomes true once frameCount reaches 4, past the
		// last of the 4 frames, so callers should drop the bomb then.
		if (timeCount % 3 == 0) {
			frameCount++;
			if (frameCount > 3) {
				isEnd = true;
			}
		}
		src.set((int) (bitmapWidth * frameCount), 0, (int) (bitmapWidth * (frameCount + 1)), (int) bitmapHeight);
		// Moves the box by xOffset each tick while its size stays fixed.
		dst.offset(xOffset, 0);
	}
	
	public boolean isEnd() {
		return isEnd;
	}
	
	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

}
