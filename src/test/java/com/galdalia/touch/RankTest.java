package com.galdalia.touch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdalia.touch.activity.RankActivity;
import com.galdalia.touch.util.SqliteUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import stub.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The world ranking, from registering a name to sending the best local score. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
	private static final String NETWORK = "网络连接出现错误，请检查网络设置！";
	private static final String TAKEN = "该名字已经有人使用了，请换其他名字吧！";

	private StandInServer server;
	private SharedPreferences sp;

	@Before
	public void setUp() throws Exception {
		server = Host.start();
		// The database is closed before its files are deleted, so each test starts with no local
		// scores.
		SqliteUtil.closeDatabase();
		for (String f : new String[] { "score.db", "score.db-journal" }) {
			new File("/data/data/com.galdalia.touch", f).delete();
		}
		sp = RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
		// bob is used to check a name the server already has.
		server.scores().put("ace", 900);
		server.scores().put("bob", 50);
	}

	@After
	public void tearDown() {
		SqliteUtil.closeDatabase();
	}

	@Test
	public void nameIsRefusedLocallyThenByServerThenConfirmedAndRanked() throws Exception {
		Activity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Map<String, Integer> before = new HashMap<>(server.scores());

		enter(dialog, "");
		assertEquals("请输入角色名称", ShadowToast.getTextOfLatestToast());
		enter(dialog, "neo x");
		assertEquals("角色名称不能包含空格字符，请重新输入", ShadowToast.getTextOfLatestToast());
		// No check was started: no progress dialog, nothing told to the server.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(before, server.scores());

		enter(dialog, "bob");
		// The name check is answered off the main thread, so the toast is awaited.
		Host.idleUntil(() -> TAKEN.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(TAKEN, ShadowToast.getTextOfLatestToast());
		assertNotNull(dialog.findViewById(R.id.name));

		enter(dialog, "neo");
		Host.idleUntil(() -> dialog.findViewById(R.id.dialog_ok) != null);
		TextView confirm = dialog.findViewById(R.id.dialog_confirm_tv);
		assertNotNull("free name asks to confirm", confirm);
		assertTrue(confirm.getText().toString().contains("neo"));
		// The name is only saved once it is confirmed.
		assertNull(sp.getString("name", null));

		dialog.findViewById(R.id.dialog_ok).performClick();
		assertEquals("neo", sp.getString("name", null));
		assertFalse(dialog.isShowing());
		ListAdapter rows = awaitRows(rank);
		// ace 900, bob 50 and neo 0 give three rows, with neo third.
		assertEquals(3, rows.getCount());
		assertRow(rows, 0, "1", "ace", "900");
		assertRow(rows, 2, "3", "neo", "0");
		// Registered without a score: the own line shows placeholders.
		assertOwn(rank, "-----", "neo", "-----");
		assertEquals(Integer.valueOf(0), server.scores().get("neo"));
	}

	@Test
	public void bestLocalScoreIsSentWhileItIsANewRecord() throws Exception {
		sp.edit().putString("name", "neo").commit();
		SqliteUtil.createTable();
		SqliteUtil.insert(300);
		SqliteUtil.insert(1200);
		SqliteUtil.insert(700);

		// With the server down, the ranking shows the network toast and no list. isNewRecord stays
		// unwritten, so the score is sent on the next try.
		server.stop();
		Activity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		Host.idleUntil(() -> NETWORK.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(NETWORK, ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) rank.findViewById(R.id.world_list)).getAdapter());
		assertFalse("record still unsent", sp.contains("isNewRecord"));

		server = Host.start();
		// Only ace is seeded, so sending 1200 for neo puts neo first of two.
		server.scores().put("ace", 900);
		rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		ListAdapter rows = awaitRows(rank);
		assertEquals(Integer.valueOf(1200), server.scores().get("neo"));
		assertFalse(sp.getBoolean("isNewRecord", true));
		assertEquals(2, rows.getCount());
		assertRow(rows, 0, "1", "neo", "1200");
		assertOwn(rank, "1", "neo", "1200");

		// No longer a new record: a later local score is not sent.
		SqliteUtil.insert(5000);
		// isNewRecord is now false, so the 5000 stays local.
		rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		awaitRows(rank);
		assertEquals(Integer.valueOf(1200), server.scores().get("neo"));
		assertOwn(rank, "1", "neo", "1200");
	}

	@Test
	public void anAnswerWithNoRowsFailsTheNameCheckAndShowsAnEmptyRanking() throws Exception {
		// Answers every path with a single count-0 row.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", ex -> {
			byte[] body = "[{\"count\":\"0\"}]".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		empty.start();
		// Only the port changes. The proxy host set by Host.start is still the loopback address.
		System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
		try {
			Robolectric.buildActivity(RankActivity.class).setup();
			enter(ShadowDialog.getLatestDialog(), "neo");
			Host.idleUntil(() -> NETWORK.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(NETWORK, ShadowToast.getTextOfLatestToast());
			// The name is saved directly so the ranking loads without the dialog.
			sp.edit().putString("name", "neo").commit();
			assertEquals(0, awaitRows(Robolectric.buildActivity(RankActivity.class).setup().get()).getCount());
		} finally {
			// Stopped even when an assertion fails, so later tests keep their own server.
			empty.stop(0);
		}
	}

	private static void enter(Dialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.name)).setText(name);
		dialog.findViewById(R.id.ok).performClick();
	}

	private static ListAdapter awaitRows(Activity rank) throws InterruptedException {
		ListView list = rank.findViewById(R.id.world_list);
		Host.idleUntil(() -> list.getAdapter() != null);
		assertNotNull("ranking shown", list.getAdapter());
		return list.getAdapter();
	}

	private static void assertRow(ListAdapter rows, int i, String order, String name, String score) {
		Map<?, ?> row = (Map<?, ?>) rows.getItem(i);
		// Compared as one string, so a failure shows the whole row.
		assertEquals(order + " " + name + " " + score, row.get("order") + " " + row.get("name") + " " + row.get("score"));
	}

	private static void assertOwn(Activity rank, String order, String name, String score) {
		assertEquals(order, ((TextView) rank.findViewById(R.id.world_order)).getText().toString());
		assertEquals(name, ((TextView) rank.findViewById(R.id.world_name)).getText().toString());
		assertEquals(score, ((TextView) rank.findViewById(R.id.world_score)).getText().toString());
	}
}
