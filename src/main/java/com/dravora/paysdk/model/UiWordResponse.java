package com.dravora.paysdk.model;

/**
 * The server's answer to a pay-screen words request.
 */
public class UiWordResponse {
	private UiWordConfig config;

	/**
	 * Accepts a null config for an answer that had none.
	 */
	public UiWordResponse(UiWordConfig config) {
		this.config = config;
	}

	/**
	 * Null when the answer had no config.
	 */
	public UiWordConfig getConfig() {
		return config;
	}
}
