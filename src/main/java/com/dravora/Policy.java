package com.dravora;

/**
 * The pay policy served by the pay server: result is the 3 yuan charge, result2 the 5 yuan one.
 */
public class Policy {
	/**
	 * GunshiActivity.pay picks one of these by comparing its fee text.
	 */
	public Result result;
	public Result result2;
}
