/*
 * Plays an explosion from one shared sheet laid out as 3 columns by 2 rows, showing each of six
 * frames for 3 updates, left to right then top to bottom. The box starts empty and xOffset at 0,
 * so the owner positions it through getDst or setDst and may set a drift before drawing.
 */
package com.galdalia.touch.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.util.DrawUtil;

public class EnemyBomb extends DrawUtil{

	private static Bitmap bitmap;
	
	private float bitmapWidth;//每一帧宽度
	private float bitmapHeight;//帧高
	private float xOffset;//横向移动速度
	private Rect src;
	private RectF dst;
	
	private boolean isEnd;//动画是否播放结束
	
	//以下是关于帧数控制的变量
	private int cols;
	private int rows;
	
	
	public EnemyBomb(GameActivity activity, int screenWidth, int screenHeight) {
		super(activity, screenWidth, screenHeight);
		if (bitmap == null) {
			bitmap = activity.getBitmap(R.drawable.explot);
		}
		frame = 3f;
		bitmapWidth = bitmap.getWidth()/frame;
		// frame - 1 gives 2 rows, so a 300 by 200 sheet yields 100 by 100 frames.
		bitmapHeight = bitmap.getHeight()/(frame-1);
		src = new Rect();
		dst = new RectF();
		isEnd = false;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, src, dst, null);
	}

	@Override
	public void update() {
		timeCount++;//每计数3次切换一帧
		if (timeCount==3) {
			cols++;
			// After the third column the next row starts; when the row count reaches 2, past the
			// last row, isEnd turns true.
			if (cols>=frame) {
				cols = 0;
				rows++;
				if (rows>=frame-1) {
					isEnd=true;
				}
			}
			timeCount = 0;
		}
		src.set((int)(bitmapWidth*cols), (int)(bitmapHeight*rows), (int)(bitmapWidth*(cols+1)), (int)(bitmapHeight*(rows+1)));
		dst.offset(xOffset, 0);
	}

	public float getxOffset() {
		return xOffset;
	}

	public void setxOffset(float xOffset) {
		this.xOffset = xOffset;
	}

	public float getBitmapWidth() {
		return bitmapWidth;
	}

	public void setBitmapWidth(float bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public float getBitmapHeight() {
		return bitmapHeight;
	}

	public void setBitmapHeight(float bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public RectF getDst() {
		return dst;
	}

	public void setDst(RectF dst) {
		this.dst = dst;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
	
}
