/*
 * Draws the bottom-row controls: a pause button at the left edge and four power-up buttons, each
 * followed by a multiplication mark and its remaining count read from Constant. Each power-up
 * bitmap holds two equal halves, normal on the left and pressed on the right. update picks the
 * half to show from the is*Down flags, which the caller sets, and swaps the pause bitmap by its
 * flag as well. The dst getters return the live button rectangles that draw uses.
 */
package com.galdalia.touch.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.data.Constant;
import com.galdalia.touch.util.DrawUtil;

public class Button extends DrawUtil {
	private boolean isUnbeatDown;
	private boolean isSpeedDown;
	private boolean isClearDown;
	private boolean isGunDown;
	private boolean isPauseDown;

	private Bitmap pauseButton;
	private Rect pauseSrc;
	private Rect pauseDst;
	
	private Bitmap mulBitmap;
	private Rect mulSrc;
	private Rect mulDst;
	
	private Bitmap numBitmap;
	private Rect numSrc;
	private Rect numDst;
	private float numWidth;
	private float numHeight;

	private Bitmap unbeatButton;
	private float unbeatWidth;
	private float unbeatHeight;
	private Rect unbeatSrc;
	private Rect unbeatDst;

	private Bitmap speedBtn;
	private float speedWidth;
	private float speedHeight;
	private Rect speedSrc;
	private Rect speedDst;

	private Bitmap clearBtn;
	private float clearWidth;
	private float clearHeight;
	private Rect clearSrc;
	private Rect clearDst;

	private Bitmap gunBtn;
	private float gunWidth;
	private float gunHeight;
	private Rect gunSrc;
	private Rect gunDst;

	public Button(GameActivity activity, int screenWidth, int screenHeight) {
		super(activity, screenWidth, screenHeight);
		pauseButton = activity.getBitmap(R.drawable.pause_btn_0);// 暂停按钮
		pauseSrc = new Rect(0,0,pauseButton.getWidth(),pauseButton.getHeight());
		pauseDst = new Rect(0, this.screenHeight - pauseButton.getHeight(),
				pauseButton.getWidth(), this.screenHeight);
		
		//*号
		mulBitmap = activity.getBitmap(R.drawable.x);
		mulSrc = new Rect(0,0,mulBitmap.getWidth(),mulBitmap.getHeight());
		mulDst = new Rect();
		
		//数字
		numBitmap = activity.getBitmap(R.drawable.scorenum);
		numSrc = new Rect();
		numDst = new Rect();
		// The digit strip holds ten equal cells, so digit d starts at d*numWidth.
		numWidth = numBitmap.getWidth()/10f;
		numHeight = numBitmap.getHeight();

		unbeatButton = activity.getBitmap(R.drawable.bigger_btn);// 无敌按钮
		// Halved because the sheet holds the normal and pressed states side by side.
		unbeatWidth = unbeatButton.getWidth() / 2f;
		unbeatHeight = unbeatButton.getHeight();
		unbeatSrc = new Rect(0,0,(int) unbeatWidth,(int) unbeatHeight);
		// Buttons are laid out left to right and bottom-aligned, each adapterWidth(100) past the
		// previous one's right edge; e.g. a pause button 80 wide and a gap of 100 put this one at
		// x 180.
		unbeatDst = new Rect(pauseDst.right
				+ (int) activity.adapter.adapterWidth(100), this.screenHeight
				- (int) unbeatHeight, pauseDst.right
				+ (int) activity.adapter.adapterWidth(100) + (int) unbeatWidth,
				this.screenHeight);

		speedBtn = activity.getBitmap(R.drawable.speedup_btn);// 速度按钮
		speedWidth = speedBtn.getWidth() / 2f;
		speedHeight = speedBtn.getHeight();
		speedSrc = new Rect(0,0,(int) speedWidth,(int) speedHeight);
		speedDst = new Rect(unbeatDst.right
				+ (int) activity.adapter.adapterWidth(100), this.screenHeight
				- (int) speedHeight, unbeatDst.right
				+ (int) activity.adapter.adapterWidth(100) + (int) speedWidth,
				this.screenHeight);

		clearBtn = activity.getBitmap(R.drawable.screen_clear_btn);// 清屏
		clearWidth = clearBtn.getWidth() / 2f;
		clearHeight = clearBtn.getHeight();
		clearSrc = new Rect(0,0,(int) clearWidth,(int) clearHeight);
		clearDst = new Rect(speedDst.right
				+ (int) activity.adapter.adapterWidth(100), this.screenHeight
				- (int) clearHeight, speedDst.right
				+ (int) activity.adapter.adapterWidth(100) + (int) clearWidth,
				this.screenHeight);

		gunBtn = activity.getBitmap(R.drawable.gun_btn);// 自动枪按钮
		gunWidth = gunBtn.getWidth() / 2f;
		gunHeight = gunBtn.getHeight();
		gunSrc = new Rect(0,0,(int) gunWidth,(int) gunHeight);
		gunDst = new Rect(clearDst.right
				+ (int) activity.adapter.adapterWidth(100), this.screenHeight
				- (int) gunHeight, clearDst.right
				+ (int) activity.adapter.adapterWidth(100) + (int) gunWidth,
				this.screenHeight);

	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(pauseButton, pauseSrc, pauseDst, null);
		canvas.drawBitmap(unbeatButton, unbeatSrc, unbeatDst,null);
		// drawMul must run before drawCount, which positions the digits from the mulDst it leaves
		// behind.
		drawMul(canvas,unbeatDst);
		drawCount(canvas,Constant.biggerCount);
		
		canvas.drawBitmap(speedBtn, speedSrc, speedDst,null);
		drawMul(canvas,speedDst);
		drawCount(canvas,Constant.speedCount);
		
		canvas.drawBitmap(clearBtn, clearSrc, clearDst,null);
		drawMul(canvas,clearDst);
		drawCount(canvas,Constant.clearCount);
		
		canvas.drawBitmap(gunBtn, gunSrc, gunDst,null);
		drawMul(canvas,gunDst);
		drawCount(canvas,Constant.gunCount);
	}

	private void drawMul(Canvas canvas,Rect rect){
		// Places the mark just right of the button, adapterHeight(20) below its top, at the mark's
		// native size.
		mulDst.set(rect.right, rect.top+(int)activity.adapter.adapterHeight(20),
				rect.right+mulBitmap.getWidth(), rect.top+(int)activity.adapter.adapterHeight(20)+mulBitmap.getHeight());
		canvas.drawBitmap(mulBitmap, mulSrc, mulDst,null);
	}
	
	/**
	 * Draws each decimal digit from the strip, left to right; a count of 27 draws cell 2 at
	 * mulDst.right, then cell 7 one cell width further right. The digits sit adapterHeight(5)
	 * above the mark's top.
	 */
	private void drawCount(Canvas canvas,int count){
		String str = ""+count;
		for (int i = 0; i < str.length(); i++) {
			// A negative count throws here, since the minus sign is not a parsable number.
			int num = Integer.valueOf(str.substring(i, i+1));
			numSrc.set((int)(numWidth*num), 0, (int)(numWidth*(num+1)), (int)numHeight);
			numDst.set(mulDst.right+(int)(numWidth*i), 
					mulDst.top-(int)activity.adapter.adapterHeight(5), 
					mulDst.right+(int)(numWidth*(i+1)), 
					mulDst.top+(int)(-activity.adapter.adapterHeight(5)+numHeight));
			canvas.drawBitmap(numBitmap, numSrc, numDst, null);
		}
	}
	
	
	
	
	public boolean isUnbeatDown() {
		return isUnbeatDown;
	}

	public void setUnbeatDown(boolean isUnbeatDown) {
		this.isUnbeatDown = isUnbeatDown;
	}

	public boolean isClearDown() {
		return isClearDown;
	}

	public void setClearDown(boolean isClearDown) {
		this.isClearDown = isClearDown;
	}

	public boolean isSpeedDown() {
		return isSpeedDown;
	}

	public void setSpeedDown(boolean isSpeedDown) {
		this.isSpeedDown = isSpeedDown;
	}

	public boolean isGunDown() {
		return isGunDown;
	}

	public void setGunDown(boolean isGunDown) {
		this.isGunDown = isGunDown;
	}

	public boolean isPauseDown() {
		return isPauseDown;
	}

	public void setPauseDown(boolean isPauseDown) {
		this.isPauseDown = isPauseDown;
	}

	public Rect getUnbeatDst() {
		return unbeatDst;
	}

	public void setUnbeatDst(Rect unbeatDst) {
		this.unbeatDst = unbeatDst;
	}

	public Rect getSpeedDst() {
		return speedDst;
	}

	public void setSpeedDst(Rect speedDst) {
		this.speedDst = speedDst;
	}

	public Rect getClearDst() {
		return clearDst;
	}

	public void setClearDst(Rect clearDst) {
		this.clearDst = clearDst;
	}

	public Rect getGunDst() {
		return gunDst;
	}

	public void setGunDst(Rect gunDst) {
		this.gunDst = gunDst;
	}

	public Rect getPauseDst() {
		return pauseDst;
	}

	public void setPauseDst(Rect pauseDst) {
		this.pauseDst = pauseDst;
	}

	@Override
	public void update() {
		// getBitmap is called on every update for whichever pause image matches the flag.
		if (isPauseDown) {
			pauseButton = activity.getBitmap(R.drawable.pause_btn_1);
		} else {
			pauseButton = activity.getBitmap(R.drawable.pause_btn_0);
		}

		// Pressed shows the right half of the sheet, released the left half.
		if (isUnbeatDown) {
			unbeatSrc.set((int)unbeatWidth, 0, (int)(unbeatWidth*2), (int)unbeatHeight);
		} else {
			unbeatSrc.set(0, 0, (int)unbeatWidth, (int)unbeatHeight);
		}
		if (isSpeedDown) {
			speedSrc.set((int)speedWidth, 0, (int)(speedWidth*2), (int)speedHeight);
		} else {
			speedSrc.set(0, 0, (int)speedWidth, (int)speedHeight);
		}
		if (isClearDown) {
			clearSrc.set((int)clearWidth, 0, (int)(clearWidth*2), (int)clearHeight);
		} else {
			clearSrc.set(0, 0, (int)clearWidth, (int)clearHeight);
		}
		if (isGunDown) {
			gunSrc.set((int)gunWidth, 0, (int)(gunWidth*2), (int)gunHeight);
		} else {
			gunSrc.set(0, 0, (int)gunWidth, (int)gunHeight);
		}
	}

}
