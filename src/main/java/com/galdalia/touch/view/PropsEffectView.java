/*
 * Applies one power-up to the hero and draws its countdown bar at the top of the screen. kind
 * picks the effect: 0 sets the hero's speed-up flag and x offset, 1 sets the gun flag, both for
 * 300 updates; 2 sets the unbeat flag for Constant.biggerBuffTime updates and steps the hero
 * through heroChanged values while matrixValue rises and falls. The constructor applies the effect
 * at once; each update advances timeCount, shortens the bar and undoes the effect on the last
 * tick, and draw shows the bar only while time remains. Both bar bitmaps are static and shared by
 * all instances once loaded.
 */
package com.galdalia.touch.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.data.Constant;
import com.galdalia.touch.entity.Hero;
import com.galdalia.touch.util.DrawUtil;

public class PropsEffectView extends DrawUtil {
	
	private Hero hero;
	private RectF backDst;
	private Rect backSrc;
	private static Bitmap backBitmap;
	private static Bitmap forwardBitmap;
	private Rect forwardSrc;
	private RectF forwardDst;
	private float forwardWidth;
	private float forwardHeight;
	private Rect iconSrc;
	private RectF iconDst;
	private Bitmap iconBitmap;
	private int kind;
	/**
	 * Step counter for kind 2: starts at 1, rises by 0.5 twice, and falls by 0.5 twice near the
	 * end; halves are exact in float, so the == tests hold.
	 */
	private float matrixValue;
	public PropsEffectView(Hero hero,GameActivity activity,int screenWidth ,int screenHeight,int kind) {
		super(activity, screenWidth, screenHeight);
		this.hero = hero;
		this.kind = kind;
		backSrc = new Rect();
		backDst = new RectF();
		forwardDst = new RectF();
		forwardSrc = new Rect();
		iconSrc = new Rect();
		iconDst = new RectF();
		initEffect();
	}

	@Override
	public void draw(Canvas canvas) {
		switch(kind){
		case 0:
			// The bar disappears once the count reaches the end, even if update keeps running.
			if(timeCount<300){
				timeBarDraw(canvas);
			}
			break;
		case 1:
			if(timeCount<300){
				timeBarDraw(canvas);
			}
			break;
		case 2:
			if(timeCount<Constant.biggerBuffTime){
				timeBarDraw(canvas);
			}
			break;
		}
	}
	
	private void timeBarDraw(Canvas canvas) {
		canvas.drawBitmap(backBitmap, backSrc, backDst, null);
		canvas.drawBitmap(forwardBitmap, forwardSrc, forwardDst, null);
		
		canvas.drawBitmap(iconBitmap, iconSrc, iconDst, null);
	}

	private void initEffect() {
		switch(kind){
		case 0:
			hero.heroChanged(4,4,1);
			hero.setSpeedUp(true);
			hero.setxOffset(activity.adapter.adapterWidth(8));
			timeBarInit(R.drawable.speedupicon);
			break;
		case 1:
			hero.setHasGun(true);
			hero.heroChanged(1, 4, 4);
			timeBarInit(R.drawable.gunicon);
			break;
		case 2:
			hero.setUnbeat(true);
			timeBarInit(R.drawable.bigicon);
			matrixValue = 1f;
			break;
			
		}
	}
	
	private void timeBarInit(int resId) {
		// The icon is looked up by its resource id turned into a string, unlike the bar bitmaps,
		// which use the int id.
		iconBitmap = activity.getBitmap(resId+"");
		//时间条图片，以资源id为键
		if(backBitmap==null)
			backBitmap = activity.getBitmap(R.drawable.time_frame);
		if(forwardBitmap==null)
			forwardBitmap = activity.getBitmap(R.drawable.time_frame_fill);
		forwardWidth = forwardBitmap.getWidth();
		forwardHeight = forwardBitmap.getHeight();
		
		// Both frame and fill use the fill bitmap's size, so the two line up exactly.
		backSrc.set(0, 0, (int)forwardWidth, (int)forwardHeight);
		backDst.set(activity.adapter.adapterWidth(750), 0, activity.adapter.adapterWidth(750)+forwardWidth, forwardHeight);
		forwardSrc.set(0, 0, (int)forwardWidth, (int)forwardHeight);
		forwardDst.set(activity.adapter.adapterWidth(750), 0, activity.adapter.adapterWidth(750)+forwardWidth, forwardHeight);
		
		iconSrc.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
		// Icon sits left of the bar with an adapterWidth(10) gap, sharing the bar's top.
		iconDst.set(forwardDst.left-activity.adapter.adapterWidth(10)-iconBitmap.getWidth(), 0
				, forwardDst.left-activity.adapter.adapterWidth(10), iconBitmap.getHeight());
	}

	@Override
	public void update() {
		switch(kind){
		case 1:
			timeCount++;
			timeBarUpdate(300);
			// == so the effect is undone only once; timeCount keeps growing afterwards.
			if(timeCount==300){
				hero.heroChanged(0, 4, 4);
				hero.setHasGun(false);
			}
			break;
		case 0:
			timeCount++;
			timeBarUpdate(300);
			if(timeCount==300){
				hero.heroChanged(0, 4, 4);
				hero.setSpeedUp(false);
				// Passes the negated value of the offset that initEffect set.
				hero.setxOffset(activity.adapter.adapterWidth(-8));
			}
			break;
		case 2:
			timeCount++;
			timeBarUpdate(Constant.biggerBuffTime);
			// Grows on ticks 5 and 10: at 5 matrixValue becomes 1.5 and heroChanged(2) runs, at 10
			// it becomes 2 and heroChanged(3) runs.
			if(timeCount%5==0&&timeCount<=10){
				matrixValue += 0.5f;
				if(matrixValue==1.5f){
					hero.heroChanged(2, 4, 4);
				}
				else if(matrixValue==2){
					hero.heroChanged(3, 4, 4);
				}
			}
			// Shrinks on multiples of 5 in the last 10 ticks; if biggerBuffTime were 300, tick 290
			// gives 1.5 and heroChanged(2), and tick 295 gives 1 and heroChanged(0).
			if(timeCount%5==0&&timeCount>=Constant.biggerBuffTime-10&&timeCount<Constant.biggerBuffTime){
				matrixValue -= 0.5f;
				if(matrixValue==1.5f){
					hero.heroChanged(2, 4, 4);
				}
				else if(matrixValue==1){
					hero.heroChanged(0, 4, 4);
				}
			}
			if(timeCount==Constant.biggerBuffTime){
				hero.setUnbeat(false);
			}
			break;

		}
		
	}

	private void timeBarUpdate(int time) {
		// Source and destination right edges shrink together, so the fill is cropped rather than
		// squeezed; width 200 at count 75 of 300 keeps 150.
		forwardSrc.right = (int)(forwardWidth-forwardWidth*timeCount/time);
		forwardDst.right = forwardWidth-forwardWidth*timeCount/time + activity.adapter.adapterWidth(750);
	}
	
}
