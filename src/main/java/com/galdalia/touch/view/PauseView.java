/*
 * Draws the pause overlay: a dimmed screen, a centred frame, and three buttons stacked down its
 * middle, first the pause button, then a menu button, then a new-game button. Each button has a
 * normal and a pressed bitmap, and update picks index 1 for any button whose pressed flag is set.
 * draw calls update itself, so a flag set by touch code shows on the very next draw. The button
 * rectangles and flags are exposed so touch code elsewhere can hit-test and set them.
 */
package com.galdalia.touch.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.util.DrawUtil;

public class PauseView extends DrawUtil{
	private int pauseWidth;
	private int pauseHeight;
	private Bitmap pauseBitmap[];
	private Rect pauseSrc;
	private Rect pauseDst;
	private int pauseIndex;
	private int frameWidth;
	private int frameHeight;
	private Rect frameSrc;
	private Rect frameDst;
	private Bitmap frameBitmap;
	private int menuWidth;
	private int menuHeight;
	private Bitmap[] menuBitmap;
	private Rect menuSrc;
	private Rect menuDst;
	private boolean isMenuDown;
	private int menuIndex;
	private boolean isPauseDown;
	private boolean isNewDown;
	private int newWidth;
	private int newHeight;
	private Bitmap[] newBitmap;
	private Rect newSrc;
	private Rect newDst;
	private int newIndex;
	private Paint paint;
	
	
	public PauseView(GameActivity activity,int screenWidth,int screenHeight) {
		super(activity,screenWidth,screenHeight);
		paint = new Paint();
		//背景框
		frameBitmap = activity.createBitmap(R.drawable.pause, activity.adapter.adapterScreen());
		frameWidth = frameBitmap.getWidth();
		frameHeight = frameBitmap.getHeight();
		frameSrc = new Rect(0, 0, frameWidth, frameHeight);
		// Halves use integer division, so an odd size loses a pixel; frame width 301 on a 720-wide
		// screen gives left 210 and right 510, 300 wide, and the frame is scaled slightly to fit.
		frameDst = new Rect(screenWidth/2-frameWidth/2, screenHeight/2-frameHeight/2, 
				screenWidth/2+frameWidth/2,screenHeight/2+frameHeight/2);
		//暂停标志
		pauseBitmap = new Bitmap[2];
		pauseBitmap[0] = activity.createBitmap(R.drawable.pause2_0, activity.adapter.adapterScreen());
		pauseBitmap[1] = activity.createBitmap(R.drawable.pause2_1, activity.adapter.adapterScreen());
		pauseWidth = pauseBitmap[0].getWidth();
		pauseHeight = pauseBitmap[0].getHeight();
		pauseSrc = new Rect(0, 0, pauseWidth, pauseHeight);
		// Centred horizontally in the frame, its top adapterHeight(90) below the frame's top.
		pauseDst = new Rect(frameDst.left+frameWidth/2-pauseWidth/2, frameDst.top+(int)activity.adapter.adapterHeight(90), 
				frameDst.left+frameWidth/2+pauseWidth/2,frameDst.top+(int)activity.adapter.adapterHeight(90)+pauseHeight);
		//菜单按钮
		menuBitmap = new Bitmap[2];
		menuBitmap[0] = activity.createBitmap(R.drawable.pause1_0, activity.adapter.adapterScreen());
		menuBitmap[1] = activity.createBitmap(R.drawable.pause1_1, activity.adapter.adapterScreen());
		menuWidth = menuBitmap[0].getWidth();
		menuHeight = menuBitmap[0].getHeight();
		menuSrc = new Rect(0, 0, menuWidth, menuHeight);
		// Left edge aligned with the pause button, adapterHeight(5) below its bottom.
		menuDst = new Rect(pauseDst.left, pauseDst.bottom+(int)activity.adapter.adapterHeight(5), pauseDst.left+menuWidth
				, pauseDst.bottom+(int)activity.adapter.adapterHeight(5)+ menuHeight);
		//新游戏按钮
		newBitmap = new Bitmap[2];
		newBitmap[0] = activity.createBitmap(R.drawable.pause0_0, activity.adapter.adapterScreen());
		newBitmap[1] = activity.createBitmap(R.drawable.pause0_1, activity.adapter.adapterScreen());
		newWidth = newBitmap[0].getWidth();
		newHeight = newBitmap[0].getHeight();
		newSrc = new Rect(0, 0, newWidth, newHeight);
		// Aligned with the menu button, adapterWidth(5) below its bottom.
		newDst = new Rect(menuDst.left, menuDst.bottom+(int)activity.adapter.adapterWidth(5), menuDst.left + newWidth,
				menuDst.bottom +(int)activity.adapter.adapterWidth(5)+ newHeight);
		
	}

	@Override
	public void draw(Canvas canvas) {
		paint.setColor(Color.BLACK);
		paint.setAlpha(150);
		// Alpha must follow setColor, which resets it to opaque; 150 of 255 keeps the paused game
		// faintly visible.
		canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
		// Refreshes the bitmap indices from the pressed flags before drawing.
		update();
		
		canvas.drawBitmap(frameBitmap, frameSrc, frameDst, null);
		canvas.drawBitmap(pauseBitmap[pauseIndex], pauseSrc, pauseDst, null);
		
		canvas.drawBitmap(menuBitmap[menuIndex], menuSrc, menuDst, null);
		canvas.drawBitmap(newBitmap[newIndex], newSrc, newDst, null);
	}

	@Override
	public void update() {
		if(isPauseDown){
			pauseIndex = 1;
		}else{
			pauseIndex = 0;
		}
		if(isMenuDown){
			menuIndex = 1;
		}else{
			menuIndex = 0;
		}
		if(isNewDown){
			newIndex = 1;
		}else{
			newIndex = 0;
		}
	}

	public Rect getPauseDst() {
		return pauseDst;
	}

	/**
	 * Replacing a rectangle moves both where the button is drawn and where a hit-test using the
	 * getter will look.
	 */
	public void setPauseDst(Rect pauseDst) {
		this.pauseDst = pauseDst;
	}

	public Rect getMenuDst() {
		return menuDst;
	}

	public void setMenuDst(Rect menuDst) {
		this.menuDst = menuDst;
	}

	public Rect getNewDst() {
		return newDst;
	}

	public void setNewDst(Rect newDst) {
		this.newDst = newDst;
	}
	
	public boolean isPauseDown() {
		return isPauseDown;
	}

	public void setPauseDown(boolean isPauseDown) {
		this.isPauseDown = isPauseDown;
	}

	public boolean isMenuDown() {
		return isMenuDown;
	}

	public void setMenuDown(boolean isMenuDown) {
		this.isMenuDown = isMenuDown;
	}

	public boolean isNewDown() {
		return isNewDown;
	}

	public void setNewDown(boolean isNewDown) {
		this.isNewDown = isNewDown;
	}

}
