/*
 * Draws the game-over panel over a dimmed screen: a centred frame, a menu button and a new-game
 * button beside it, two scores drawn digit by digit from a digit strip, and a record icon. update
 * runs once per frame and counts both shown numbers upward so they roll up to their final values;
 * it also swaps each button's bitmap while its pressed flag is set. The pressed flags and button
 * rectangles are public through accessors so touch code can hit-test and set them. When the
 * rolling current score lands on a score above the old high score, draw shows the icon and stores
 * isNewRecord.
 */
package com.galdalia.touch.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.entity.Score;
import com.galdalia.touch.util.DrawUtil;

public class GameOverView extends DrawUtil {
	private Bitmap goBitmap;
	private Rect goSrc;
	private Rect goDst;
	private Bitmap[] menuBitmap;
	private Rect menuSrc;
	private Rect menuDst;
	private boolean isMenuDown;
	private int menuIndex;
	private Bitmap scoreBitmap;
	private Rect scoreSrc;
	private Rect scoreDst;
	private Score score;
	private int currNum;
	private int historyNum;
	private Bitmap []ngBitmap;
	private Rect ngSrc;
	private Rect ngDst;
	private boolean isNgDown;
	private int newIndex;
	private Paint paint;
	private int highScore;
	private Bitmap highIconBitmap;
	private Rect highIconSrc;
	private Rect highIconDst;
	private int tempNum;
	private SharedPreferences sp;
	public GameOverView(GameActivity activity,int screenWidth,int screenHeight,Score score,int highScore) {
		super(activity,screenWidth,screenHeight);
		this.score = score;
		this.highScore = highScore;
		sp = activity.getSharedPreferences("setting", Activity.MODE_PRIVATE);
		
		goBitmap = activity.createBitmap(R.drawable.gameover, activity.adapter.adapterScreen());
		
		menuBitmap = new Bitmap[2];
		menuBitmap[0] = activity.createBitmap(R.drawable.pause3_0, activity.adapter.adapterScreen());
		menuBitmap[1] = activity.createBitmap(R.drawable.pause3_1, activity.adapter.adapterScreen());
		
		ngBitmap = new Bitmap[2];
		ngBitmap[0] = activity.createBitmap(R.drawable.pause0_0, activity.adapter.adapterScreen());
		ngBitmap[1] = activity.createBitmap(R.drawable.pause0_1, activity.adapter.adapterScreen());
		
		paint = new Paint();
		
		currNum = 0;
		historyNum = 0;
		
		// Target of the rolling best-score number, the larger of the old high score and this
		// score; high 300 and score 450 give 450.
		tempNum = highScore<score.getScore()?score.getScore():highScore;
		
		goSrc = new Rect(0, 0, goBitmap.getWidth(), goBitmap.getHeight());
		goDst = new Rect((screenWidth-goBitmap.getWidth())/2, (screenHeight-goBitmap.getHeight())/2, 
				(screenWidth+goBitmap.getWidth())/2, (screenHeight+goBitmap.getHeight())/2);
		
		menuSrc = new Rect(0, 0, menuBitmap[0].getWidth(), menuBitmap[0].getHeight());
		
		// Placed relative to the panel's top-left corner, offset by adapterWidth(100) and
		// adapterHeight(345).
		menuDst = new Rect(goDst.left+(int)activity.adapter.adapterWidth(100), goDst.top+(int)activity.adapter.adapterHeight(345), 
				goDst.left+(int)activity.adapter.adapterWidth(100)+menuBitmap[0].getWidth(), 
				goDst.top+(int)activity.adapter.adapterHeight(345)+menuBitmap[0].getHeight());
		
		ngSrc = new Rect(0, 0, ngBitmap[0].getWidth(), ngBitmap[0].getHeight());
		// Same top as the menu button, adapterWidth(90) to its right.
		ngDst = new Rect(menuDst.right+(int)activity.adapter.adapterWidth(90), menuDst.top, menuDst.right+(int)activity.adapter.adapterWidth(90)+ngBitmap[0].getWidth(), 
				menuDst.top+ngBitmap[0].getHeight());
		
		scoreBitmap = activity.createBitmap(R.drawable.scorenum, activity.adapter.adapterScreen());
		// Reused by drawScore for every digit; its values are set per digit.
		scoreSrc = new Rect();
		scoreDst = new Rect();
		
		highIconBitmap = activity.createBitmap(R.drawable.high_icon, activity.adapter.adapterScreen());
		highIconSrc = new Rect(0, 0, highIconBitmap.getWidth(), highIconBitmap.getHeight());
		highIconDst = new Rect(goDst.left, goDst.top, goDst.left+highIconBitmap.getWidth(), goDst.top+highIconBitmap.getHeight());
	}


	@Override
	public void draw(Canvas canvas) {
		paint.setColor(Color.BLACK);
		// Alpha is set after setColor, because setColor(BLACK) replaces alpha with fully opaque;
		// 150 of 255 leaves the game partly visible.
		paint.setAlpha(150);
		
		canvas.drawRect(0, 0, screenWidth, screenHeight	, paint);
		canvas.drawBitmap(goBitmap, goSrc, goDst, null);
		
		canvas.drawBitmap(menuBitmap[menuIndex], menuSrc, menuDst, null);
		canvas.drawBitmap(ngBitmap[newIndex], ngSrc, ngDst, null);
		
		drawScore(canvas, String.valueOf(currNum),goDst.left+activity.adapter.adapterWidth(380),goDst.top+activity.adapter.adapterHeight(175));
		drawScore(canvas, String.valueOf(historyNum),goDst.left+activity.adapter.adapterWidth(380),goDst.top+activity.adapter.adapterHeight(260));
		
		//绘制破纪录
		if(currNum == score.getScore()&&score.getScore()>highScore){
			canvas.drawBitmap(highIconBitmap, highIconSrc, highIconDst, null);
			sp.edit().putBoolean("isNewRecord", true).commit();
			
		}
	}
	public void drawScore(Canvas canvas,String valueOfScore,float px,float py){
		for (int i = 0; i < valueOfScore.length(); i++) {
			// Each character of the decimal string is parsed as one digit 0 to 9.
			int num = Integer.valueOf(valueOfScore.substring(i, i+1));
			// The strip is split into ten equal cells, one per digit; with width 200, digit 3
			// takes source x 60 to 80.
			scoreSrc.set((int)(scoreBitmap.getWidth()/10f*num), 0, 
					(int)(scoreBitmap.getWidth()/10f*(num+1)), scoreBitmap.getHeight());
			// The i-th digit goes one cell right of the previous one; with width 200, i=2 lands at
			// px+40 to px+60.
			scoreDst.set((int)(scoreBitmap.getWidth()/10f*i+px), (int)py, 
					(int)(scoreBitmap.getWidth()/10f*(i+1)+px), (int)py+scoreBitmap.getHeight());
			
			canvas.drawBitmap(scoreBitmap, scoreSrc, scoreDst, null);
		}
	}

	@Override
	public void update() {
		// Step is score/20 (integer division) when the score is above 20, else 1, so the roll
		// takes about 20 frames; for 450 the step is 22, and frame 21 reaches 462, which the clamp
		// below cuts to 450.
		currNum += score.getScore()/20f>1?score.getScore()/20:1;
		historyNum += tempNum/20f>1?tempNum/20:1;
		// Clamps the overshoot of the last step; for score 0 the first step of 1 is cut back to 0.
		if(currNum>=score.getScore()){
			currNum = score.getScore();
		}
		if(historyNum>=tempNum){
			historyNum = tempNum;
		}
		if(isMenuDown){
			menuIndex = 1;
		}else{
			menuIndex = 0;
		}
		if(isNgDown){
			newIndex = 1;
		}else{
			newIndex = 0;
		}
	}

	public boolean isNgDown() {
		return isNgDown;
	}


	public void setNgDown(boolean isNgDown) {
		this.isNgDown = isNgDown;
	}


	public boolean isMenuDown() {
		return isMenuDown;
	}


	public void setMenuDown(boolean isMenuDown) {
		this.isMenuDown = isMenuDown;
	}


	public Rect getMenuDst() {
		return menuDst;
	}


	public void setMenuDst(Rect menuDst) {
		this.menuDst = menuDst;
	}


	public Rect getNgDst() {
		return ngDst;
	}


	public void setNgDst(Rect ngDst) {
		this.ngDst = ngDst;
	}

}
