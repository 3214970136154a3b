package com.galdalia.touch.util;

public class Adapter {
    private static float factor_width = -1;
    private static float factor_height = -1;
    private static float factor = -1;
    private int screenWidth;
    private int screenHeight;
    public Adapter(int screenWidth,int screenHeight)
    {
    	this.screenWidth = screenWidth;
    	this.screenHeight = screenHeight;
    }
    
	public float adapterScreen()
    {
    	if(factor < 0)
    	{
	        float widthFactor = screenWidth/960f;
	        float heightFactor = screenHeight/540f;
	    	factor = widthFactor <= heightFactor ?widthFactor:heightFactor;
    	}
        return factor;
    }

	public float adapterWidth(int value)
    {
    	if(factor_width < 0)
    	{
    		factor_width = screenWidth/960f;
    	}
        return factor_width*value;

    }
   
    public float adapterWidth(float value)
    {
    	if(factor_width < 0)
    	{
    		factor_width = screenWidth/960f;
    	}
        return factor_width*value;

    }
    
    public float adapterHeight(int value)
    {
    	if(factor_height < 0)
    	{
    		factor_height = screenHeight/540f;
    	}
        return factor_height*value;

    }
    
    public float adapterHeight(float value)
    {
    	if(factor_height < 0)
    	{
    		factor_height = screenHeight/540f;
    	}
        return factor_height*value;
    }
}
