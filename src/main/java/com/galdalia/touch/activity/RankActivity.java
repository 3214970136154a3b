/*
 * Shows the world leaderboard fetched from a server. Without a saved name, a dialog asks for one.
 * A worker thread checks it with HttpUtil.nameIsRepeat, a confirm layout follows, and the name is
 * stored before the board loads. Each worker thread posts message 0 to 3 to the handler, which
 * dismisses the progress dialog and updates the views. getData sends the locally stored score only
 * while "isNewRecord" is true, and a successful load clears that flag.
 */
package com.galdalia.touch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galdalia.touch.R;
import com.galdalia.touch.util.HttpUtil;
import com.galdalia.touch.util.SqliteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankActivity extends Activity implements View.OnClickListener {

	private Dialog dialog;
	private ProgressDialog progressDialog;

	private Button exitBtn;
	private ListView listView;
	private TextView tvRank;// 我的排名
	private TextView tvName;// 我的名字
	private TextView tvScore;// 我的分数

	private SharedPreferences sp;

	/**
	 * Written by worker threads and read by the handler. getData replaces it on every call.
	 */
	private List<HashMap<String, String>> list;
	private HashMap<String, String> map;
	private String[] strings;
	private JSONArray array;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank);

		listView = (ListView) findViewById(R.id.world_list);
		tvRank = (TextView) findViewById(R.id.world_order);
		tvName = (TextView) findViewById(R.id.world_name);
		tvScore = (TextView) findViewById(R.id.world_score);
		exitBtn = (Button) findViewById(R.id.exit_rank);

		sp = getSharedPreferences("setting", MODE_PRIVATE);

		// The name is saved only after confirmation, so a stored name means the user goes straight
		// to the board.
		if (sp.getString("name", null) == null) {
			dialog = new Dialog(RankActivity.this, R.style.dialog);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);
			dialog.show();
			dialog.findViewById(R.id.ok).setOnClickListener(this);
		} else {
			showWorldRank();
		}
		exitBtn.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back also closes the database. The exit button only finishes the activity.
		SqliteUtil.closeDatabase();
		finish();
	}

	/**
	 * Kept as fields because the worker thread, handler case 2 and the dialog_ok branch all read
	 * them after onClick returns.
	 */
	private EditText et;
	private String str;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			et = (EditText) dialog.findViewById(R.id.name);
			str = et.getText().toString();
			// Empty or blank input is rejected first. Then any whitespace character, such as in "a
			// b", is rejected.
			if (str.trim().isEmpty()) {
				Toast.makeText(RankActivity.this, "请输入角色名称", Toast.LENGTH_SHORT).show();
			} else {
				Pattern p = Pattern.compile("\\s");
				Matcher m = p.matcher(str);
				if (m.find()) {
					Toast.makeText(RankActivity.this, "角色名称不能包含空格字符，请重新输入", Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = ProgressDialog.show(this, "昵称检查", "正在检查……");
					new Thread() {
						@Override
						public void run() {
							Message msg = new Message();
							// nameIsRepeat returns "true" or "false" when the server answers. Any
							// other value, null included, is treated as a network failure, which is
							// message 3.
							String repeat = HttpUtil.nameIsRepeat(RankActivity.this, str);
							if ("true".equals(repeat)) {
								msg.what = 1;// 有相同名字
							} else if ("false".equals(repeat)) {
								msg.what = 2;// 可以注册
							} else {
								msg.what = 3;// 网络连接问题
							}
							handler.sendMessage(msg);
						}
					}.start();
				}
			}

			break;
		case R.id.dialog_ok:
			dialog.dismiss();
			// Saves the name that was checked. From then on, onCreate skips the name dialog.
			sp.edit().putString("name", et.getText().toString()).commit();
			showWorldRank();
			break;
		case R.id.dialog_cancle:
			// setContentView replaces the dialog's views, so the ok listener has to be bound
			// again.
			dialog.setContentView(R.layout.dialog);
			dialog.findViewById(R.id.ok).setOnClickListener(this);
			break;
		case R.id.exit_rank:
			finish();
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message dismisses progressDialog, so each sender shows one first.
			progressDialog.dismiss();
			switch (msg.what) {
			case 0:// 显示数据
				// A null list means getData failed, and a toast is shown instead of the board.
				list = (List<HashMap<String, String>>) msg.obj;
				if (list == null) {
					Toast.makeText(RankActivity.this, "网络连接出现错误，请检查网络设置！", Toast.LENGTH_SHORT).show();
				} else {
					// Clears the flag after a successful fetch, so the next request omits the
					// score.
					sp.edit().putBoolean("isNewRecord", false).commit();// 不是新纪录
					listView.setAdapter(new SimpleAdapter(RankActivity.this, list, R.layout.rank_item, new String[] { "order", "name", "score" }, new int[] { R.id.order, R.id.name, R.id.score }));
					Bundle bundle = msg.getData();
					// If the saved name was not found, the bundle is empty and all three getString
					// calls return null.
					tvRank.setText(bundle.getString("order"));
					tvName.setText(bundle.getString("name"));
					tvScore.setText(bundle.getString("score"));
				}
				break;
			case 1:// 名字已被使用
				Toast.makeText(RankActivity.this, "该名字已经有人使用了，请换其他名字吧！", Toast.LENGTH_SHORT).show();
				break;
			case 2:// 名字可用，确认提交
				dialog.setContentView(R.layout.dialog_confirm);
				TextView tView = (TextView) dialog.findViewById(R.id.dialog_confirm_tv);
				tView.setText("昵称是：" + str + "，提交后将无法改变");
				dialog.findViewById(R.id.dialog_ok).setOnClickListener(RankActivity.this);
				dialog.findViewById(R.id.dialog_cancle).setOnClickListener(RankActivity.this);
				break;
			case 3:// 网络连接问题
				Toast.makeText(RankActivity.this, "网络连接出现错误，请检查网络设置！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void showWorldRank() {
		progressDialog = ProgressDialog.show(this, "获取数据", "正在获取网络数据……");
		new Thread() {
			public void run() {
				list = getData(); // 获取数据
				Message msg = new Message();
				if (list != null) {
					Bundle bundle = new Bundle();
					for (int i = 0; i < list.size(); i++) {
						// A match with score "0" fills placeholders and the scan continues. A
						// match with any other score overwrites the bundle and stops the scan.
						if (list.get(i).get("name").equals(sp.getString("name", null))) {
							// 找到自己
							if (!list.get(i).get("score").equals("0")) {
								bundle.putString("order", list.get(i).get("order"));// 排名
								bundle.putString("name", list.get(i).get("name"));
								bundle.putString("score", list.get(i).get("score"));
								break;
							} else {
								bundle.putString("order", "-----");
								bundle.putString("name", list.get(i).get("name"));
								bundle.putString("score", "-----");
							}
						}
					}
					// The last entry is left out of the displayed list; an empty list stays empty.
					msg.obj = list.subList(0, Math.max(0, list.size() - 1));
					msg.setData(bundle);
				}
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private List<HashMap<String, String>> getData() {
		list = new ArrayList<HashMap<String, String>>();

		strings = SqliteUtil.query();
		// The score is sent only when the local query returns rows and "isNewRecord" is true (true
		// by default). Only the first query result is sent.
		if (strings == null || strings.length == 0 || !sp.getBoolean("isNewRecord", true)) {
			// 发送请求 不带分数参数
			array = HttpUtil.getDataFromServer("http://wap.example/stats/prod/ttapk/top10/notify.jsp", RankActivity.this, sp.getString("name", null), null);
		} else {
			// 带分数参数
			array = HttpUtil.getDataFromServer("http://wap.example/stats/prod/ttapk/top10/notify.jsp", RankActivity.this, sp.getString("name", null), strings[0]);
		}

		if (array != null) {
			// Stops before the last JSON element, so that element is never parsed.
			for (int i = 0; i < array.length() - 1; i++) {
				try {
					map = new HashMap<String, String>();
					// optJSONObject returns null for a non-object element. The getString call then
					// throws, the exception is caught, and that entry is skipped.
					JSONObject ret = array.optJSONObject(i);
					map.put("order", ret.getString("id")); // 排行
					map.put("name", ret.getString("name")); // 昵称
					map.put("score", ret.getString("score")); // 分数
					list.add(map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// A null list signals a failed request to showWorldRank and the handler.
			list = null;
		}
		return list;
	}

}
