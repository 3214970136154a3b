/*
 * Tracks and draws the running score as digit images, with an optional new-record badge below it.
 * Once the hero reports isBegin, update raises the score by one on every second call, counting
 * with the inherited timeCount. draw splits the number into decimal digits and copies each digit's
 * slice of a strip of ten glyphs.
 */
package com.galdalia.touch.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.util.DrawUtil;

public class Score extends DrawUtil {
	private boolean				isNew = false;
	private int 				score = 0;
	private float				numWidth;
	private float				numHeight;
				
	private Hero				hero;
	private Bitmap				scoreBitmap;
	private	Rect				dst;
	private Rect				src;
	private Bitmap				newRecordBitmaps;
	private Rect				newSrc;
	private	Rect				newDst;
	
	public Score(GameActivity activity, int screenWidth, int screenHeight,
			Hero hero) {
		super(activity, screenWidth, screenHeight);
		this.hero = hero;
		scoreBitmap = activity.getBitmap(R.drawable.scorenum);
		// The strip holds ten equal-width glyphs, so digit n starts at n*numWidth.
		numWidth = scoreBitmap.getWidth()/10f;
		numHeight = scoreBitmap.getHeight();
		
		newRecordBitmaps = activity.getBitmap(R.drawable.newrecord0);
		newSrc = new Rect(0, 0, newRecordBitmaps.getWidth(), newRecordBitmaps.getHeight());
		// The badge sits at the left edge, directly under the row of digits.
		newDst = new Rect(0, scoreBitmap.getHeight(), newRecordBitmaps.getWidth(), scoreBitmap.getHeight()+newRecordBitmaps.getHeight());
	}



	@Override
	public void draw(Canvas canvas) {
		// For 305, the glyph for 3 is taken from x 3*numWidth and drawn at x 0, 0 is drawn at
		// numWidth, and 5 at 2*numWidth.
		String str = score + "";
		for (int i = 0; i < str.length(); i++) {
            int num = Integer.valueOf(str.substring(i,	i+1));
            src = new Rect((int)(num*numWidth), 0, (int)((num+1)*numWidth), (int)numHeight);
            dst = new Rect((int)(i*numWidth), 0, (int)((i+1)*numWidth), (int)numHeight);

            canvas.drawBitmap(scoreBitmap, src, dst, null);
        }
		// The badge appears only after setNew(true) is called from outside.
		if(isNew){
			canvas.drawBitmap(newRecordBitmaps, newSrc, newDst, null);
		}
	}

	@Override
	public void update() {
		if(hero.isBegin()){
			timeCount++;
			// The counter resets at 2, so 60 updates after the start add 30 points.
			if(timeCount==2){
				score++;
				timeCount=0;
			}
		}
	}



	public boolean isNew() {
		return isNew;
	}



	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}



	public int getScore() {
		return score;
	}



	public void setScore(int score) {
		this.score = score;
	}
	
	

}
