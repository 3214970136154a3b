package com.galdalia.touch.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.util.DrawUtil;

/**
 * Floating score shown where points are won. The golds strip holds three cells: kind 0 is a
 * candy (+5), 1 a star (+10) and 2 an enemy (+50). It drifts with the object that was hit, rises,
 * and ends after 20 ticks.
 */
public class ScoreView extends DrawUtil {
	private Bitmap bitmap;
	private Rect src;
	private RectF dst;
	private float xOffset;
	private boolean isEnd;

	public ScoreView(GameActivity activity, int screenWidth, int screenHeight, float x, float y, int kind, float xOffset) {
		super(activity, screenWidth, screenHeight);
		this.xOffset = xOffset;
		bitmap = activity.getBitmap(R.drawable.golds);
		// Each cell is a third of the strip; a 90 px strip gives cells 0–30, 30–60 and 60–90 for
		// kinds 0–2.
		float width = bitmap.getWidth() / 3f;
		src = new Rect((int) (width * kind), 0, (int) (width * (kind + 1)), bitmap.getHeight());
		dst = new RectF(x, y, x + width, y + bitmap.getHeight());
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, src, dst, null);
	}

	@Override
	public void update() {
		// Each tick moves by xOffset to follow the hit object, and up by adapterHeight(3).
		dst.offset(xOffset, -activity.adapter.adapterHeight(3));
		timeCount++;
		// After 20 updates the total rise is 20 × adapterHeight(3).
		if (timeCount >= 20) {
			isEnd = true;
		}
	}

	public boolean isEnd() {
		return isEnd;
	}
}
