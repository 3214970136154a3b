/*
 * A projectile sprite whose image and gun offsets depend on the saved curr_role, and which moves a
 * fixed step along x on each update. dst starts as an empty RectF, so nothing visible is drawn
 * until the caller places it through getDst or setDst. The dis2gun values are exposed through
 * getters for that placement.
 */
package com.galdalia.touch.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.util.DrawUtil;

public class Bullet extends DrawUtil {
	private Bitmap bitmap;// 子弹类图
	private float bitmapWidth;
	private float bitmapHeight;
	private float dis2gun_width;// 子弹相对于枪头的宽偏移
	private float dis2gun_height;

	private RectF dst;
	private Rect src;
	private float xOffset;

	public Bullet(GameActivity activity, int screenWidth, int screenHeight) {
		super(activity, screenWidth, screenHeight);
		// Roles 1 and 2 have their own bitmaps and offsets; any other value falls through to the
		// third bitmap. A missing key reads as role 1.
		switch (activity.sp.getInt("curr_role", 1)) {
		case 1:
			bitmap = activity.getBitmap(R.drawable.bullet0);
			dis2gun_width = activity.adapter.adapterWidth(12);
			dis2gun_height = activity.adapter.adapterHeight(93);
			break;
		case 2:
			bitmap = activity.getBitmap(R.drawable.bullet1);
			dis2gun_width = activity.adapter.adapterWidth(25);
			dis2gun_height = activity.adapter.adapterHeight(55);
			break;
		default:
			bitmap = activity.getBitmap(R.drawable.bullet2);
			dis2gun_width = activity.adapter.adapterWidth(25);
			dis2gun_height = activity.adapter.adapterHeight(57);
		}
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		
		// The whole bitmap is drawn; it has no frames.
		src = new Rect(0,0,(int) bitmapWidth,(int) bitmapHeight);
		
		// Scaled step added to dst's x on each update; being positive, it moves the bullet right.
		xOffset = activity.adapter.adapterWidth(20);
		dst = new RectF();

	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, src, dst, null);
	}

	@Override
	public void update() {
		dst.offset(xOffset, 0);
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

	public float getDis2gun_width() {
		return dis2gun_width;
	}

	public void setDis2gun_width(float dis2gun_width) {
		this.dis2gun_width = dis2gun_width;
	}

	public float getDis2gun_height() {
		return dis2gun_height;
	}

	public void setDis2gun_height(float dis2gun_height) {
		this.dis2gun_height = dis2gun_height;
	}

}
