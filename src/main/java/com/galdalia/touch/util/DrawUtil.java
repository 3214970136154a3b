package com.galdalia.touch.util;

import android.graphics.Canvas;

import com.galdalia.touch.activity.GameActivity;

import java.util.Random;

public abstract class DrawUtil 
{
	protected GameActivity activity;
	protected float frame;
	protected int timeCount,frameCount;
	protected int screenWidth, screenHeight;
	protected Random random;
	
	public DrawUtil(GameActivity a,int width,int height)
	{
		activity = a;
		screenHeight = height;
		screenWidth = width;
		random = new Random();
	}
	
	public abstract void update();
	public abstract void draw(Canvas g);
	
}
