/*
 * A power-up sprite that moves horizontally with a frame animation and, once fully past the left
 * edge, respawns far off screen as a random new kind. createBuff sets the bitmap, frame count,
 * size and start rects for the current kind. update moves dst, advances the frame and rebuilds src
 * from it.
 */
package com.galdalia.touch.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.util.DrawUtil;

public class Buff extends DrawUtil {
	private int kind;// 种类，0大，1快，2无敌，3清屏
	private Bitmap bitmap;
	private float buffWidth;// 帧图宽
	private float buffHeight;// 帧图高
	private float buffOffset;// 移动速度

	private float dstLeft;
	private float dstTop;
	private RectF dst;

	private Rect src;

	public Buff(GameActivity activity, int screenWidth, int screenHeight,
			int kind) {
		super(activity, screenWidth, screenHeight);
		this.kind = kind;
		buffOffset = activity.adapter.adapterWidth(7);
		createBuff();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, src, dst ,null);
	}

	@Override
	public void update() {
		dst.offset(buffOffset, 0);
		timeCount++;
		// Advances one frame every two updates and wraps at frame; e.g. with 5 frames and
		// buffWidth 40, frame 2 shows source x 80..120.
		if (timeCount == 2) {
			++frameCount;
			if (frameCount == frame) {
				frameCount = 0;
			}
			timeCount = 0;
		}
		src = new Rect((int) (frameCount * buffWidth), 0,(int) (buffWidth*(frameCount+1)),(int) buffHeight);
		// A left edge below -buffWidth means the sprite's right edge has left the screen.
		if (dst.left < -buffWidth) {
			kind = random.nextInt(4);
			createBuff();
		}
	}

	private void createBuff() {
		frameCount = 0;
		timeCount = 0;
		// A kind outside 0 to 3, or a curr_role other than 1 to 3 for kind 1, keeps the previous
		// bitmap, which is null on the first call.
		switch (kind) {
		case 0:
			bitmap = activity.getBitmap(R.drawable.speedbuff);// 大
			frame = 5;
			break;
		case 1:
			switch (activity.sp.getInt("curr_role", 1)) {
			case 1:
				bitmap = activity.getBitmap(R.drawable.gunbuff_0);// module1 快
				break;
			case 2:
				bitmap = activity.getBitmap(R.drawable.gunbuff_1);// module2 快
				break;
			case 3:
				bitmap = activity.getBitmap(R.drawable.gunbuff_2);// module3 快
				break;
			}

			frame = 4;
			break;
		case 2:
			bitmap = activity.getBitmap(R.drawable.unbeatbuff);// 无敌
			frame = 5;
			break;
		case 3:
			bitmap = activity.getBitmap(R.drawable.lifebuff);// 清屏
			frame = 5;
			break;
		}
		// Integer division happens before the float conversion, so a 203-pixel strip of 5 frames
		// gives 40-pixel frames.
		buffWidth = bitmap.getWidth() / frame;
		buffHeight = bitmap.getHeight();
		dstLeft = screenWidth * 10;
		// The bound must be positive or nextInt throws; it keeps the sprite's top at least
		// buffHeight plus adapterHeight(70) above the screen bottom.
		dstTop = random.nextInt(screenHeight
				- (int) (buffHeight + activity.adapter.adapterHeight(70)));
		src = new Rect(0,0,(int) buffWidth,(int) buffHeight);
		dst = new RectF(dstLeft, dstTop, dstLeft + buffWidth, dstTop
				+ buffHeight);
	}

	public RectF getDst() {
		return dst;
	}

	public void setDst(RectF dst) {
		this.dst = dst;
	}

	public float getBuffWidth() {
		return buffWidth;
	}

	public void setBuffWidth(float buffWidth) {
		this.buffWidth = buffWidth;
	}

	public float getBuffHeight() {
		return buffHeight;
	}

	public void setBuffHeight(float buffHeight) {
		this.buffHeight = buffHeight;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public float getBuffOffset() {
		return buffOffset;
	}

	public void setBuffOffset(float buffOffset) {
		this.buffOffset = buffOffset;
	}

}
