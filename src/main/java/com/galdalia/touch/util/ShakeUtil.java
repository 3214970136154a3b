package com.galdalia.touch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

public class ShakeUtil
{
	private Context context;

	public ShakeUtil(Context c)
	{
		context = c;
	}

	public void shake()
	{
		SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		boolean isShake = prefs.getBoolean("isShake", true);

		if (isShake)
		{
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(new long[] { 0, 300 }, -1);
		}
	}
}
