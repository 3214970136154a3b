package com.galdalia.touch.data;

/**
 * Counters and limits shared by the game screens. GameActivity loads the item counts from the
 * preferences and puts the role limits back when it is destroyed.
 */
public class Constant {
	public static int clearCount;
	public static int biggerCount;
	public static int gunCount;
	public static int speedCount;
	/**
	 * Defaults for a fresh process; being static, the values carry across screens until the
	 * process ends.
	 */
	public static int role = 1;
	public static int lifeLimit = 2;
	public static int biggerBuffTime = 300;
}
