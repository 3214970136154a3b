package com.dravora;

/**
 * One charge SMS: the number to send to and the text to send.
 */
public class ResultContent {
	/**
	 * Both fields are required when parsing; a missing one fails the policy load.
	 */
	public String address;
	public String text;
}
