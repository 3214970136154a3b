package com.galdalia.touch.util;

public interface CallBackUtil {
	public abstract void deal();
}
