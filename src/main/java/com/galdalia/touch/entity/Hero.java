/*
 * Moves and draws the player sprite and its row of life icons. The constructor loads a 4-by-4
 * sprite sheet for the role stored under "curr_role" and places the sprite just off the left edge.
 * Each update first slides the sprite right to an entry point. After that it applies a vertical
 * speed that isUp bends up or down, steps the animation through frameChange, and clamps the sprite
 * with borderChecked, which also takes a life when the sprite touches the floor. move sets the
 * direction and the animation row, and heroChanged swaps the sheet while keeping the point given
 * by getHero_x and getHero_y in place. The flags isTwinkle, isRevive, isUnbeat and isSpeedUp
 * decide whether a floor hit costs a life.
 */
package com.galdalia.touch.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galdalia.touch.R;
import com.galdalia.touch.activity.GameActivity;
import com.galdalia.touch.data.Constant;
import com.galdalia.touch.util.DrawUtil;
import com.galdalia.touch.util.ShakeUtil;
import com.galdalia.touch.util.SoundUtil;

public class Hero extends DrawUtil {
	private boolean isBegin = false;
	private boolean isTwinkle = false;
	private boolean isUp = false;
	private boolean isRevive = false;
	private boolean hasGun = false;
	private boolean isSpeedUp = false;
    private boolean isUnbeat = false;
	/**
	 * Role number read from preferences; roles 1 and 2 have their own cases, and any other value
	 * takes the default branches, except in getKey, which only knows 1 to 3.
	 */
	private int kind;
	
	private Bitmap heroBitmap;
	private Bitmap lifeBitmap;
	private Rect heroSrc;
	private Rect lifeSrc;
	private RectF herodst;
	private RectF lifedst;
	private float colNum;
	private float rowNum;
	private float heroWidth;
	private float heroHeight;
	/**
	 * x position the intro slide aims for; 2*limit is also where x motion stops while sped up.
	 */
	private float limit;
	
	private int lifeCount;
	private int reviveTime;
	/**
	 * Counts updates while blinking; draw shows the sprite only when this is a multiple of 3.
	 */
	private int unbeatTime;
	/**
	 * Current frame column and row in the sheet, turned into heroSrc by frameChange and
	 * heroChanged.
	 */
	private int cols;
	private int rows;
	/**
	 * Per-update displacement applied in update; yOffset changes by a scaled 1.2 each update, so
	 * it behaves as a vertical velocity.
	 */
	private float xOffset;
	private float yOffset;
	
	private SoundUtil soundUtil;
	private ShakeUtil shakeUtil;
	public Hero(GameActivity activity, int screenWidth,
			int screenHeight, SoundUtil soundUtil) {
		super(activity, screenWidth, screenHeight);
		// Falls back to role 1 when no role is stored.
		kind = activity.sp.getInt("curr_role", 1);
		limit = activity.adapter.adapterWidth(150);
		
		colNum = 4;
		rowNum = 4;
		heroBitmap = activity.getBitmap(getKey(0));
		heroWidth = heroBitmap.getWidth() / colNum;
		heroHeight = heroBitmap.getHeight() / rowNum;		
		heroSrc = new Rect(0, 0, (int)heroWidth, (int)heroHeight);
		// Starts one sprite width left of the screen, so the first updates slide it in.
		herodst = new RectF(-heroWidth, activity.adapter.adapterHeight(200), 0, 
				activity.adapter.adapterHeight(200)+heroHeight);
		
		lifeCount = Constant.lifeLimit;
		lifeBitmap = activity.getBitmap(R.drawable.life);
		lifeSrc = new Rect(0, 0, lifeBitmap.getWidth(), lifeBitmap.getHeight());
		
		shakeUtil = new ShakeUtil(activity);
		this.soundUtil = soundUtil;
	}

	@Override
	public void draw(Canvas canvas) {
		// While blinking, the sprite is drawn only for unbeatTime values 0, 3, 6 and so on, which
		// makes it flicker.
		if(!this.isTwinkle)		
			canvas.drawBitmap(heroBitmap, heroSrc, herodst, null);
		else if(isTwinkle && unbeatTime % 3 == 0)
			canvas.drawBitmap(heroBitmap, heroSrc, herodst, null);		
		// One icon per remaining life, laid side by side from a scaled x of 200; with 40-pixel
		// icons and an adapter that returns 200, the third icon spans 280 to 320.
		for (int i = 0; i < lifeCount; i++) {
			lifedst = new RectF(activity.adapter.adapterWidth(200)+lifeBitmap.getWidth()*i, 0,
					activity.adapter.adapterWidth(200)+lifeBitmap.getWidth()*(i+1), lifeBitmap.getHeight());
            canvas.drawBitmap(lifeBitmap, lifeSrc, lifedst, null);
        }
	}

	@Override
	public void update() {
		// Intro: the sprite moves right by a scaled 10 each update until its left edge reaches
		// limit.
		if(herodst.left < limit && !isBegin){
			xOffset = activity.adapter.adapterWidth(10);
			rows = 0;
		}
		else if(herodst.left >= limit && herodst.left < limit + activity.adapter.adapterWidth(10) && !isBegin){
			yOffset = activity.adapter.adapterHeight(-4);
			xOffset = 0;
			isBegin = true;
		}
		else if(herodst.left >= 2*limit && isBegin && isSpeedUp){
			xOffset = 0;			
		}
		else if(herodst.left < limit + activity.adapter.adapterWidth(8) && isBegin && !isSpeedUp){
			xOffset = 0;
		}
		// With isUp the velocity gains a scaled 1.2 upward each update, otherwise downward, so the
		// sprite accelerates instead of moving at a constant speed.
		if(isBegin){
			if(isUp){
				yOffset -=activity.adapter.adapterHeight(1.2f);
			}
			else if(!isUp){
				yOffset += activity.adapter.adapterHeight(1.2f);
			}
			
			timeCount++;
			// 4-1 is 3, so the frame advances on every third update.
			if(timeCount % (4-1) == 0){
				frameChange();
			}
			// Revive protection lasts 20 updates and blinking lasts 31; each counter resets when
			// its flag clears.
			if(isRevive){
				reviveTime++;
				if(reviveTime>=20){
					isRevive = false;
					reviveTime = 0;
				}
			}
			if(isTwinkle){	
				unbeatTime++;
                if(unbeatTime == 31)
                {
                    isTwinkle = false;
                    unbeatTime = 0;
                }
			}
		}
		// Movement is applied before the border check, so the clamp corrects the new position.
		herodst.offset(xOffset, yOffset);
		
		// Margins are fractions of heroHeight from the frame top to where the drawn body starts
		// and ends, per role and sheet; with heroHeight 160, role 1 outside speed-up gives 50 and
		// 130.
		switch (kind) {
		case 1:
			if(isSpeedUp){
				borderChecked(11f/60*heroHeight, 41f/60*heroHeight);
			}
			else{
				borderChecked(5f/16*heroHeight, 13f/16*heroHeight);
			}
			break;
		case 2:
			if(isSpeedUp){
				borderChecked(1f/4*heroHeight, 3f/4*heroHeight);
			}
			else{
				borderChecked(3f/32*heroHeight, 19f/32*heroHeight);
			}
			break;
		default:
			if(isSpeedUp){
				borderChecked(9f/40*heroHeight, 27f/40*heroHeight);
			}
			else{
				borderChecked(3f/32*heroHeight, 19f/32*heroHeight);
			}
			break;
		}
	}
	
	/**
	 * The anchor is read before heroWidth and heroHeight change, so it uses the old sizes and the
	 * current isSpeedUp. The new rect then puts that same point back at the new fractions.
	 */
	public void heroChanged(int index, float colnum, float rownum){
		heroBitmap = activity.getBitmap(getKey(index));
		float tempX = getHero_x();
		float tempY = getHero_y();
		heroWidth = heroBitmap.getWidth() / colnum;
		heroHeight = heroBitmap.getHeight() / rownum;
		// The fractions for other indices equal the normal branches of getHero_x and getHero_y,
		// and those for index 4 equal the speed branches. The anchor therefore stays consistent
		// only when isSpeedUp matches whether the index is 4; index 4 uses only row 0 of its
		// sheet.
		if(index != 4)
		{
			heroSrc.set((int)(heroWidth*(cols)), (int)(heroHeight*(rows)), (int)(heroWidth*(cols+1)), (int)(heroHeight*(rows+1)));
			switch (this.kind) {
			case 1:
				herodst.set(tempX - heroWidth*3f/5f, tempY - heroHeight*9f/16f,
						tempX + heroWidth*2f/5f, tempY + heroHeight*7f/16f);
				break;

			default:
				herodst.set(tempX - heroWidth*3f/5f, tempY - heroHeight*11f/32f,
						tempX + heroWidth*2f/5f, tempY + heroHeight*21f/32f);
				break;
			}
		}
		else
		{
			heroSrc.set((int)(heroWidth*(cols)), 0, (int)(heroWidth*(cols+1)),(int)(heroHeight));
			switch (this.kind) {
			case 1:
				herodst.set(tempX - heroWidth*5f/7f, tempY - heroHeight*13f/30f,
						tempX + heroWidth*2f/5f, tempY + heroHeight*17f/30f);
				break;
			case 2:
				herodst.set(tempX - heroWidth*2f/3f, tempY - heroHeight*1f/2f,
						tempX + heroWidth*1f/3f, tempY + heroHeight*1f/2f);break;
			default:
				herodst.set(tempX - heroWidth*2f/3f, tempY - heroHeight*9f/20f,
                        tempX + heroWidth*1f/3f, (tempY + heroHeight*11f/20f));
				break;
			}
		}
	}
	
	/**
	 * Builds the key passed to activity.getBitmap: the drawable id as a string, with "+1.5" or
	 * "+2.0" appended for indices 2 and 3. Returns null for a role outside 1 to 3 or an index
	 * outside 0 to 4.
	 */
	private String getKey(int index){
		String key = null;
		switch (kind) {
		case 1:
			switch (index) {
			case 0:
				key = String.valueOf(R.drawable.pig_0);
				break;
			case 1:
				key = String.valueOf(R.drawable.pig_gun_0);
				break;
			case 2:
				key = R.drawable.pig_0 + "+1.5";
				break;
			case 3:
				key = R.drawable.pig_0 + "+2.0";
				break;
			case 4:
				key = String.valueOf(R.drawable.pig_speed_0);
				break;
			}
			break;
		case 2:
			switch (index) {
			case 0:
				key = String.valueOf(R.drawable.pig_1);
				break;
			case 1:
				key = String.valueOf(R.drawable.pig_gun_1);
				break;
			case 2:
				key = R.drawable.pig_1 + "+1.5";
				break;
			case 3:
				key = R.drawable.pig_1 + "+2.0";
				break;
			case 4:
				key = String.valueOf(R.drawable.pig_speed_1);
				break;
			}
			break;
		case 3:
			switch (index) {
			case 0:
				key = String.valueOf(R.drawable.pig_2);
				break;
			case 1:
				key = String.valueOf(R.drawable.pig_gun_2);
				break;
			case 2:
				key = R.drawable.pig_2 + "+1.5";
				break;
			case 3:
				key = R.drawable.pig_2 + "+2.0";
				break;
			case 4:
				key = String.valueOf(R.drawable.pig_speed_2);
				break;
			}
			break;
		}
		return key;
	}
	/**
	 * On wrapping past colNum (always 4, whatever heroChanged was given), moves to a follow-on
	 * row: roles 1 and 3 go from row 0 to 3 and from 1 to 2, role 2 from 1 to 2 and from 3 to 0;
	 * other rows repeat.
	 */
	private void frameChange(){
		cols++;
		if(cols>=colNum){
			cols = 0;
			switch (kind) {
			case 1:
			case 3:
				if(rows == 0){
					rows= 3;
				}
				if(rows == 1){
					rows= 2;
				}break;
			case 2:
				if(rows == 1){
					rows= 2;
				}
				if(rows == 3){
					rows= 0;
				}break;
			}
		}
		// The speed sheet animates along row 0 only.
		if(isSpeedUp)
			heroSrc.set((int)(heroWidth*(cols)), 0, (int)(heroWidth*(cols+1)),(int)(heroHeight));
		else
			heroSrc.set((int)(heroWidth*(cols)), (int)(heroHeight*(rows)), (int)(heroWidth*(cols+1)),(int)(heroHeight*(rows+1)));
	}
	/**
	 * limit1 and limit2 are offsets from the rect top to the visible top and bottom. The visible
	 * top is kept at or below 0, and the visible bottom at or above screenHeight minus a scaled
	 * 70; bottom is reset so the height stays heroHeight.
	 */
	private void borderChecked(float limit1, float limit2){
		if(herodst.top + limit1<0){
			herodst.top = 0-limit1;
			herodst.bottom = herodst.top + heroHeight;
		}
		else if(herodst.top + limit2>screenHeight-activity.adapter.adapterHeight(70)){
			herodst.top = screenHeight-activity.adapter.adapterHeight(70) - limit2;
			herodst.bottom = herodst.top + heroHeight;
			// A floor hit costs one life only with no protection flag set; setting isTwinkle then
			// blocks further losses for 31 updates while the sprite rests on the floor.
			if(!isTwinkle && !isUnbeat && !isSpeedUp && !isRevive){
				lifeCount--;
				shakeUtil.shake();
				soundUtil.playCrashSound();
				isTwinkle = true;
			}
		}
	}

	/**
	 * i of 0 means up and 1 means down; other values change nothing but the column reset. Zeroing
	 * yOffset makes a reversal act at once, and for roles 1 and 3 a down move starts with an
	 * upward kick of a scaled 10 before gravity takes over.
	 */
	public void move(int i){
		switch (kind) {
		case 1:
		case 3:
			switch (i) {
			case 0:
				isUp = true;
				yOffset = 0;
				rows= 1;
				break;
			case 1:
				isUp = false;
				yOffset = 0;
				yOffset -= activity.adapter.adapterHeight(10f);
				rows = 0;
				break;
			}break;
		case 2:
			switch (i) {
			case 0:
				isUp = true;
				yOffset = 0;
				rows= 1;
				break;
			case 1:
				isUp = false;
				yOffset = 0;
				rows = 3;
				break;
			}break;
		}
        // Restarts the chosen row from column 0, except on the speed sheet.
        if(!isSpeedUp){
            cols = 0;
        }
	}

	/**
	 * x of the anchor point at a fraction of the frame width: 3/5 normally, and while sped up 5/7
	 * for role 1 or 2/3 otherwise; with left 100 and width 80, the normal result is 148.
	 */
	public float getHero_x() {
		float hero_x;
		switch (kind) {
		case 1:
			if(isSpeedUp)
				hero_x = (herodst.left + heroWidth*5f/7f);
			else
				hero_x = (herodst.left + heroWidth*3/5f);
			break;
		case 2:
			if(isSpeedUp)
				hero_x = (herodst.left + heroWidth*2/3f);
			else
				hero_x = (herodst.left + heroWidth*3/5f);
			break;
		default:
			if(isSpeedUp)
				hero_x = (herodst.left + heroWidth*2/3f);
			else
				hero_x = (herodst.left + heroWidth*3/5f);
			break;
		}
		return hero_x;
	}
	
	/**
	 * y of the anchor point at a fraction of the frame height, using the same role and speed-up
	 * split as getHero_x.
	 */
	public float getHero_y() {
		float hero_y;
		switch (kind) {
		case 1:
			if(isSpeedUp)
				hero_y = herodst.top + heroHeight*13f/30f;
			else
				hero_y = herodst.top + heroHeight*9f/16f;
			break;
		case 2:
			if(isSpeedUp)
				hero_y = herodst.top + heroHeight*1f/2f;
			else
				hero_y = herodst.top + heroHeight*11/32f;
			break;
		default:
			if(isSpeedUp)
				hero_y = herodst.top + heroHeight*9f/20f;
			else
				hero_y = herodst.top + heroHeight*11/32f;
			break;
		}
		return hero_y;
	}
	
	/**
	 * Role 1 always gives a quarter of heroHeight; other roles give 9/40 while sped up and a
	 * quarter otherwise, so heroHeight 160 yields 40 or 36.
	 */
	public float getHeroSize(){
		float size;
		switch (kind) {
		case 1:
			size = heroHeight*4f/16f;
			break;
		case 2:
			if(isSpeedUp)
				size = heroHeight*4f/16f;
			else
				size = heroHeight*4f/16f;
			// falls through: the default branch decides the size
		default:
			if(isSpeedUp)
				size = heroHeight*9f/40f;
			else
				size = heroHeight*4f/16f;
			break;
		}
		return size;
	}
	
	public boolean isUp() {
		return isUp;
	}

	public void setUp(boolean isUp) {
		this.isUp = isUp;
	}

	public boolean isHasGun() {
		return hasGun;
	}

	public void setHasGun(boolean hasGun) {
		this.hasGun = hasGun;
	}

	public float getxOffset() {
		return xOffset;
	}

	public void setxOffset(float xOffset) {
		this.xOffset = xOffset;
	}

	public boolean isRevive() {
		return isRevive;
	}

	public void setRevive(boolean isRevive) {
		this.isRevive = isRevive;
	}

	public boolean isSpeedUp() {
		return isSpeedUp;
	}

	public void setSpeedUp(boolean isSpeedUp) {
		this.isSpeedUp = isSpeedUp;
	}

	public float getyOffset() {
		return yOffset;
	}

	public void setyOffset(float yOffset) {
		this.yOffset = yOffset;
	}

	public boolean isUnbeat() {
		return isUnbeat;
	}

	public void setUnbeat(boolean isUnbeat) {
		this.isUnbeat = isUnbeat;
	}
	
	public boolean isTwinkle() {
		return isTwinkle;
	}

	public void setTwinkle(boolean isTwinkle) {
		this.isTwinkle = isTwinkle;
	}

	/**
	 * Returns the live rect, so a caller's changes move the sprite, and update keeps changing what
	 * the caller holds.
	 */
	public RectF getHerodst() {
		return herodst;
	}

	public void setHerodst(RectF herodst) {
		this.herodst = herodst;
	}

	public int getLifeCount() {
		return lifeCount;
	}

	public boolean isBegin() {
		return isBegin;
	}

	public void setBegin(boolean isBegin) {
		this.isBegin = isBegin;
	}

	public void setLifeCount(int lifeCount) {
		this.lifeCount = lifeCount;
	}

}
