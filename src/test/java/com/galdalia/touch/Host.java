package com.galdalia.touch;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that a device would give: the app's data folder that SqliteUtil opens, media
 * the host knows, and the stand-in server reached through the JVM's proxy properties.
 */
public class Host {
	private static StandInServer server;

	public static StandInServer start() throws IOException {
		// SqliteUtil opens its database in this folder, which the JVM host lacks.
		new File("/data/data/com.galdalia.touch").mkdirs();
		// Every media source gets a 100 ms duration, so music can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Only one server runs at a time, and the proxy points at the newest.
		if (server != null) {
			server.stop();
		}
		// Port 0 takes any free port.
		server = new StandInServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Runs the main looper until done holds, for work that other threads post to it. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Gives up after 10 s without failing. Callers assert the outcome afterwards.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean() || System.currentTimeMillis() > end) {
				return;
			}
			Thread.sleep(10);
		}
	}
}
