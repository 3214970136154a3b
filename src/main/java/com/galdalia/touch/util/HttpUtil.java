package com.galdalia.touch.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtil
{
	public static String nameIsRepeat(Context c, String name)
	{
		String ret = null;
		JSONArray array = getDataFromServer("http://wap.scores.example/stats/prod/ttapk/top10/checkname.jsp", c, name,
				null);
		if (array != null)
		{
			try
			{
				ret = array.getJSONObject(0).getString("ifmul").equals("0") ? "false" : "true";
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			ret = "网络连接出现错误，请重新获取数据!";
		}
		return ret;

	}

	private static String httpPost(String httpUrl, JSONObject send)
	{
		String ret = null;
		try
		{
			URL url = new URL(httpUrl);
			String sendStr;
			if (send != null)
			{
				sendStr = send.toString();
			}
			else
			{
				sendStr = "{}";
			}
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-type", "application/json");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			OutputStream out = conn.getOutputStream();
			out.write(sendStr.getBytes());
			out.flush();
			out.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[4096];
				ByteArrayOutputStream retOut = new ByteArrayOutputStream();
				int readed = 0;
				while (true)
				{
					readed = in.read(buffer);
					if (readed == -1)
					{
						break;
					}
					retOut.write(buffer, 0, readed);
				}
				in.close();
				ret = retOut.toString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	public static JSONArray getDataFromServer(String url, Context c, String name, String score)
	{
		JSONArray array = null;
		try
		{
			JSONObject root = new JSONObject();
			root.put("imei", getImei(c));
			root.put("name", name);
			root.put("score", score);
			root.put("pid", 736);
			String response = httpPost(url, root);
			array = new JSONArray(response);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return array;
	}

	public static String getImei(Context c)
	{
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
