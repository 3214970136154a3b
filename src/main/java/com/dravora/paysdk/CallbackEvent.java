package com.dravora.paysdk;

/**
 * Events the pay screen is told about.
 */
public enum CallbackEvent {
	/**
	 * Sent when the words fetch has finished, whether or not new words came.
	 */
	GETED_UIWORD
}
