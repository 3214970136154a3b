package com.dravora.paysdk.request;

import com.dravora.HttpUtil;
import com.dravora.paysdk.model.UiWordConfig;
import com.dravora.paysdk.model.UiWordResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the pay server for the pay-screen words. Blocking: run it off the main thread.
 */
public class UiWordRequest {
	/**
	 * Per instance: a new request reads false until its fetch sees an answer.
	 */
	private boolean updated = false;

	/**
	 * Returns null when the server can't be reached.
	 */
	public UiWordResponse fetch() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("pid", 736);
		String answer = HttpUtil.post(HttpUtil.UIWORD_URL, body);
		if (answer == null) {
			return null;
		}
		// A body that is not JSON throws JSONException to the caller.
		JSONObject json = new JSONObject(answer);
		// A missing "updated" reads false.
		updated = json.optBoolean("updated");
		UiWordConfig config = null;
		JSONObject c = json.optJSONObject("config");
		if (c != null) {
			config = new UiWordConfig();
			config.title = getString(c, "title");
			config.confirmText = getString(c, "confirmText");
			config.cancelText = getString(c, "cancelText");
			config.hint = getString(c, "hint");
			config.linkUrl = getString(c, "linkUrl");
			config.tipText = getString(c, "tipText");
			config.bannerText = getString(c, "bannerText");
			config.footerText = getString(c, "footerText");
			config.notice = getString(c, "notice");
			config.subtitle = getString(c, "subtitle");
			config.extraText = getString(c, "extraText");
		}
		return new UiWordResponse(config);
	}

	/**
	 * The answer's "updated"; false until fetch has read an answer.
	 */
	public boolean isUpdated() {
		return updated;
	}

	private static String getString(JSONObject json, String key) {
		// isNull is also true for a missing key, so a missing key and a JSON null both give null.
		// An empty string stays empty here.
		return json.isNull(key) ? null : json.optString(key);
	}
}
