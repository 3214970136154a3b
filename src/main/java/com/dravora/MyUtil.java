package com.dravora;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pay policy, SMS charging and the recommended app.
 */
public class MyUtil {

	/** Loaded by init; null until the pay server has answered. */
	public static Policy mPolicy;
	/** Name of the bundled recommended app in assets, without ".apk". */
	public static final String JTC = "jplus";
	/** Lowest version code of the recommended app that is not replaced. */
	public static final int JTCODE = 2;

	/** Each SMS gets its own action, made of this and a number. */
	private static final String ACTION_SMS_SENT = "com.dravora.SMS_SENT.";
	/**
	 * Keeps each action unique, so a late status for one SMS can't reach another SMS's receiver.
	 */
	private static int mSmsCount = 0;

	public interface SmsListener {
		void callback(boolean success);
	}

	/**
	 * Loads the pay policy on a worker thread, then sends the handler a message: what 1 when the
	 * policy was loaded, 0 when not (mPolicy is then left as it was).
	 */
	public static void init(Activity activity, final Handler handler) {
		// The imei is read before the thread starts.
		final String imei = com.galdalia.touch.util.HttpUtil.getImei(activity);
		new Thread() {
			@Override
			public void run() {
				boolean loaded = false;
				try {
					JSONObject root = new JSONObject();
					root.put("imei", imei);
					root.put("pid", 736);
					String response = HttpUtil.post(HttpUtil.POLICY_URL, root);
					if (response != null) {
						JSONObject json = new JSONObject(response);
						Policy policy = new Policy();
						// getJSONObject throws when either result is missing. mPolicy is set only
						// when both are present; otherwise it is left as it was and 0 is sent.
						policy.result = parseResult(json.getJSONObject("result"));
						policy.result2 = parseResult(json.getJSONObject("result2"));
						mPolicy = policy;
						loaded = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after every attempt, failures included, so the handler always hears back
				// exactly once.
				handler.sendEmptyMessage(loaded ? 1 : 0);
			}
		}.start();
	}

	private static Result parseResult(JSONObject json) throws Exception {
		Result result = new Result();
		// optString turns a missing key into an empty string, so these fields are never null.
		result.desc = json.optString("desc");
		result.desc2 = json.optString("desc2");
		result.corpname = json.optString("corpname");
		result.fname = json.optString("fname");
		result.t = json.optString("t");
		result.sdk = json.optString("sdk");
		result.ua = json.optString("ua");
		result.fee = json.optString("fee");
		result.feetype = json.optString("feetype");
		result.contentList = new ArrayList<ResultContent>();
		JSONArray list = json.optJSONArray("contentList");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				ResultContent content = new ResultContent();
				// getString throws when an item lacks address or text, and that fails the whole
				// policy load.
				content.address = item.getString("address");
				content.text = item.getString("text");
				result.contentList.add(content);
			}
		}
		return result;
	}

	/**
	 * Sends one SMS; the sent status broadcast decides: RESULT_OK is paid, any other code unpaid.
	 * The listener is called once, on the main thread.
	 */
	public static void sendSms(Activity activity, String address, String text, final SmsListener listener) {
		final Context context = activity.getApplicationContext();
		// The number grows with each SMS, e.g. "com.dravora.SMS_SENT.0", then ".1".
		String action = ACTION_SMS_SENT + (mSmsCount++);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Unregistered on the first status, so the listener is called once per SMS.
				context.unregisterReceiver(this);
				// RESULT_OK means the message was sent, not that it was delivered.
				listener.callback(getResultCode() == Activity.RESULT_OK);
			}
		};
		context.registerReceiver(receiver, new IntentFilter(action));
		// Request code 0 is shared, but the unique action keeps this PendingIntent apart from
		// earlier ones.
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(action), 0);
		try {
			SmsManager.getDefault().sendTextMessage(address, null, text, sentIntent, null);
		} catch (Exception e) {
			// no status will come for a message that was refused
			e.printStackTrace();
			context.unregisterReceiver(receiver);
			listener.callback(false);
		}
	}

	/**
	 * Sends the result's messages one after another; paid only when all are sent, and the first
	 * failure stops the rest. An empty list is unpaid.
	 */
	public static void sendSms(Activity activity, Result result, SmsListener listener) {
		if (result == null || result.contentList == null || result.contentList.isEmpty()) {
			listener.callback(false);
			return;
		}
		sendNext(activity, result.contentList, 0, listener);
	}

	private static void sendNext(final Activity activity, final List<ResultContent> list, final int index,
			final SmsListener listener) {
		ResultContent content = list.get(index);
		sendSms(activity, content.address, content.text, new SmsListener() {
			@Override
			public void callback(boolean success) {
				// The last message, or any failure, passes that message's result on. With 2
				// messages: 0 sent goes to 1, 1 sent is paid.
				if (success && index + 1 < list.size()) {
					sendNext(activity, list, index + 1, listener);
				} else {
					listener.callback(success);
				}
			}
		});
	}

	/**
	 * True when the recommended app is bundled in assets.
	 */
	public static boolean isRcomShow(Activity activity) {
		try {
			// Only whether the asset opens matters; the stream is closed at once.
			activity.getAssets().open(JTC + ".apk").close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * True when pkg is installed with at least versionCode.
	 */
	public static boolean isInstalled(Activity activity, String pkg, int versionCode) {
		try {
			// getPackageInfo throws when pkg is absent, and that counts as not installed.
			return activity.getPackageManager().getPackageInfo(pkg, 0).versionCode >= versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Copies assets/name into the files dir, readable by all so the installer can open it.
	 */
	public static void copyFile(Activity activity, String name) {
		try {
			// FileOutputStream truncates an existing copy before writing.
			File file = new File(activity.getFilesDir(), name);
			InputStream in = activity.getAssets().open(name);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int readed;
			while ((readed = in.read(buffer)) != -1) {
				out.write(buffer, 0, readed);
			}
			out.close();
			in.close();
			// false widens read access from the owner to everyone.
			file.setReadable(true, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the package installer on the file copied by copyFile. The handler is not used.
	 */
	public static void installApp(Activity activity, Handler handler, String name) {
		File file = new File(activity.getFilesDir(), name);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type is what routes this file URI to the installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
