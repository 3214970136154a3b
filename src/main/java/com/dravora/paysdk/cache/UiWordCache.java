/*
 * Supplies the texts of a pay screen, each taken from a downloaded UiWordConfig when it has a
 * non-empty value and otherwise from DefaultWords. loadCache reads the config from a serialized
 * file in the app cache dir. refresh replaces it through a UiWordFetchTask, which hands its
 * response back to handleResponse, and a new config is kept only once it is written to disk. A
 * preference timestamp records the last fetch and drives isExpired and isFirstRun.
 */
package com.dravora.paysdk.cache;

import android.content.Context;

import com.dravora.paysdk.MainActivity;
import com.dravora.paysdk.DefaultWords;
import com.dravora.paysdk.util.Logger;
import com.dravora.paysdk.model.UiWordConfig;
import com.dravora.paysdk.model.UiWordResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UiWordCache {
	public static String TAG = UiWordCache.class.getName();
	public static String CACHE_FILE_NAME = "uiword";
	UiWordFetchTask fetchTask = null;
	MainActivity activity = null;
	Context context = null;
	DefaultWords defaults = new DefaultWords();
	UiWordConfig config = null;
	/**
	 * Every read and write of config synchronizes on this object.
	 */
	Object lock = new Object();

	public UiWordCache(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Treats null and empty alike, so a config title of "" yields the default title.
	 */
	private String valueOrDefault(String value, String def) {
		return (value == null || value.length() == 0) ? def : value;
	}

	void handleResponse(UiWordResponse response) {
		// The time is stored before the checks, so even a null or unsaved response counts as a
		// fetch and keeps isExpired false for the next day.
		PrefsUtil.putLong(this.context, PrefsUtil.KEY_UIWORD_TIME, System.currentTimeMillis());
		// The new config is used only after it is saved, so the file and the field agree; if the
		// write fails, the old config stays.
		if (response != null && response.getConfig() != null && writeCache(this.context, response.getConfig())) {
			setConfig(response.getConfig());
		}
	}

	private void setConfig(UiWordConfig config) {
		if (config != null) {
			synchronized (this.lock) {
				this.config = config;
			}
		}
	}

	public static boolean isExpired(Context context) {
		long now = System.currentTimeMillis();
		long last = PrefsUtil.getLong(context, PrefsUtil.KEY_UIWORD_TIME,0);
		// True when no fetch was recorded, when 86400000 ms (24 hours) or more have passed (for
		// example now - last = 90000000), or when the clock reads at or before the stored time.
		if (last == 0 || now - last >= 86400000 || now - last <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Serializes config to cacheDir/uiword, replacing any previous file. It returns true only if
	 * writeObject finished; any exception, such as one for a non-serializable config, is logged
	 * and yields false.
	 */
	public static boolean writeCache(Context context, UiWordConfig config) {
		ObjectOutputStream out = null;
		boolean result = false;
		try {
			try {
				try {
					out = new ObjectOutputStream(new FileOutputStream(new File(context.getCacheDir(), CACHE_FILE_NAME)));
					out.writeObject(config);
					result = true;
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
						}
					}
				} catch (FileNotFoundException e2) {
					e2.printStackTrace();
					if (out != null) {
						try {
							out.close();
						} catch (IOException e3) {
						}
					}
				}
			} catch (IOException e4) {
				e4.printStackTrace();
				if (out != null) {
					try {
						out.close();
					} catch (IOException e5) {
					}
				}
			} catch (Exception e6) {
				e6.printStackTrace();
				if (out != null) {
					try {
						out.close();
					} catch (IOException e7) {
					}
				}
			}
			return result;
		} catch (Throwable th) {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e8) {
				}
			}
			// Throwables outside the caught exception types still close the stream before
			// propagating.
			throw th;
		}
	}

	/**
	 * Returns null when the file is missing (silently), cannot be read, or holds something other
	 * than a UiWordConfig; that last case ends as a ClassCastException in the generic catch.
	 */
	private static UiWordConfig readCache(Context context) {
		ObjectInputStream in = null;
		UiWordConfig result = null;
		try {
			try {
				in = new ObjectInputStream(new FileInputStream(new File(context.getCacheDir(), CACHE_FILE_NAME)));
				result = (UiWordConfig) in.readObject();
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			} catch (Throwable th) {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e2) {
					}
				}
				throw th;
			}
		} catch (FileNotFoundException e3) {
			// no cache written yet
			if (in != null) {
				try {
					in.close();
				} catch (IOException e4) {
				}
			}
		} catch (IOException e5) {
			e5.printStackTrace();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e6) {
				}
			}
		} catch (Exception e7) {
			e7.printStackTrace();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e8) {
				}
			}
		}
		return result;
	}

	private UiWordConfig getConfig() {
		synchronized (this.lock) {
			return this.config;
		}
	}

	public void loadCache() {
		// setConfig ignores null, so a missing or bad cache leaves any current config in place.
		setConfig(readCache(this.context));
	}

	public void refresh(long delay) {
		startFetch(delay);
	}

	protected void startFetch(long delay) {
		try {
			// Cancelling the previous task first means only the newest task is tracked.
			cancelFetch();
			this.fetchTask = new UiWordFetchTask(this);
			// The delay travels as a one-element Long array, the shape that
			// UiWordFetchTask.doInBackground casts to.
			this.fetchTask.execute(new Long[]{new Long(delay)});
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	public void stop() {
		cancelFetch();
	}

	/**
	 * Each getter below starts from the default text and lets a non-empty config value override
	 * it.
	 */
	public String getTitle() {
		String title = this.defaults.getTitle();
		UiWordConfig c = getConfig();
		if (c != null) {
			title = valueOrDefault(c.getTitle(), title);
		}
		return title;
	}

	public String getConfirmText() {
		String confirmText = this.defaults.getConfirmText();
		UiWordConfig c = getConfig();
		if (c != null) {
			confirmText = valueOrDefault(c.getConfirmText(),confirmText);
		}
		return confirmText;
	}

	public String getCancelText() {
		String cancelText = this.defaults.getCancelText();
		UiWordConfig c = getConfig();
		if (c != null) {
			cancelText = valueOrDefault(c.getCancelText(), cancelText);
		}
		return cancelText;
	}

	public String getHint() {
		String hint = this.defaults.getHint();
		UiWordConfig c = getConfig();
		if (c != null) {
			hint = valueOrDefault(c.getHint(), hint);
		}
		return hint;
	}

	public String getLinkUrl() {
		String linkUrl = this.defaults.getLinkUrl();
		UiWordConfig c = getConfig();
		if (c != null) {
			linkUrl = valueOrDefault(c.getLinkUrl(), linkUrl);
		}
		return linkUrl;
	}

	public String getTipText() {
		String tipText = this.defaults.getTipText();
		UiWordConfig c = getConfig();
		if (c != null) {
			tipText = valueOrDefault(c.getTipText(), tipText);
		}
		return tipText;
	}

	public String getBannerText() {
		String bannerText = this.defaults.getBannerText();
		UiWordConfig c = getConfig();
		if (c != null) {
			bannerText = valueOrDefault(c.getBannerText(),bannerText);
		}
		return bannerText;
	}

	public String getFooterText() {
		String footText = this.defaults.getFooterText();
		UiWordConfig c = getConfig();
		if (c != null) {
			footText = valueOrDefault(c.getFooterText(), footText);
		}
		return footText;
	}

	public String getNotice() {
		String notice = this.defaults.getNotice();
		UiWordConfig c = getConfig();
		if (c != null) {
			notice = valueOrDefault(c.getNotice(),notice);
		}
		return notice;
	}

	public String getSubtitle() {
		String subtitle = this.defaults.getSubtitle();
		UiWordConfig c = getConfig();
		if (c != null) {
			subtitle = valueOrDefault(c.getSubtitle(),subtitle);
		}
		return subtitle;
	}

	public String getExtraText() {
		String extraText = this.defaults.getExtraText();
		UiWordConfig c = getConfig();
		if (c != null) {
			extraText = valueOrDefault(c.getExtraText(),extraText);
		}
		return extraText;
	}

	/**
	 * True until handleResponse has stored its first timestamp.
	 */
	public boolean isFirstRun() {
		return PrefsUtil.getLong(this.context,PrefsUtil.KEY_UIWORD_TIME, 0) == 0;
	}

	public void cancelFetch() {
		if (this.fetchTask != null) {
			// The reference is released afterwards, so a later startFetch begins with a fresh
			// task.
			this.fetchTask.cancel(true);
			this.fetchTask = null;
		}
	}
}
