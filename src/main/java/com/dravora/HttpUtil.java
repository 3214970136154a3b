package com.dravora;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the pay server: the policy, the paid results and the pay-screen texts.
 */
public class HttpUtil {
	public static final String POLICY_URL = "http://wap.example/stats/prod/pay/policy.jsp";
	public static final String RESULT_URL = "http://wap.example/stats/prod/pay/result.jsp";
	public static final String UIWORD_URL = "http://wap.example/stats/prod/pay/uiword.jsp";

	/**
	 * POSTs body as JSON; returns the answer's body on HTTP 200, else null.
	 */
	public static String post(String httpUrl, JSONObject body) {
		String ret = null;
		try {
			URL url = new URL(httpUrl);
			// A null body still sends a valid JSON object.
			String sendStr = body != null ? body.toString() : "{}";
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Up to 30 s to connect and 30 s to read, so a call can block for a minute; sendResult
			// and init call it on worker threads.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-type", "application/json");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			OutputStream out = conn.getOutputStream();
			out.write(sendStr.getBytes("UTF-8"));
			out.flush();
			out.close();

			// Any other status returns null and its body is not read.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[4096];
				ByteArrayOutputStream retOut = new ByteArrayOutputStream();
				int readed;
				// Reads to the end of the stream; the 4096-byte buffer only sets the chunk size.
				while ((readed = in.read(buffer)) != -1) {
					retOut.write(buffer, 0, readed);
				}
				in.close();
				ret = retOut.toString("UTF-8");
			}
			conn.disconnect();
		} catch (Exception e) {
			// Any failure, such as a bad URL, a timeout or an I/O error, gives null instead of
			// throwing.
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reports a paid result to the pay server on a worker thread; the answer is not used.
	 */
	public static void sendResult(final Activity activity, final Result result) {
		// The imei is read on the calling thread, before the worker starts.
		final String imei = com.galdalia.touch.util.HttpUtil.getImei(activity);
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject root = toJson(result);
					// a null imei leaves the key out
					root.put("imei", imei);
					// pid 736 is sent with every request to the pay server.
					root.put("pid", 736);
					post(RESULT_URL, root);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static JSONObject toJson(Result result) throws Exception {
		JSONObject json = new JSONObject();
		json.put("desc", result.desc);
		json.put("desc2", result.desc2);
		json.put("corpname", result.corpname);
		json.put("fname", result.fname);
		json.put("t", result.t);
		json.put("sdk", result.sdk);
		json.put("ua", result.ua);
		json.put("fee", result.fee);
		json.put("feetype", result.feetype);
		// put leaves out null fields, but contentList is always sent, as an empty array when there
		// are no contents.
		JSONArray list = new JSONArray();
		if (result.contentList != null) {
			for (ResultContent content : result.contentList) {
				JSONObject item = new JSONObject();
				item.put("address", content.address);
				item.put("text", content.text);
				list.put(item);
			}
		}
		json.put("contentList", list);
		return json;
	}
}
