package com.dravora.paysdk.model;

import java.io.Serializable;

/**
 * Pay-screen words from the server, kept on disk by UiWordCache. The request parser fills the
 * fields; a missing one stays null so the default is used.
 */
public class UiWordConfig implements Serializable {
	/**
	 * Kept fixed so stored files stay readable; changing it makes files already on disk fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A missing word stays null so the default is shown. Removing a field or changing its type can
	 * break files already on disk.
	 */
	public String title;
	public String confirmText;
	public String cancelText;
	public String hint;
	public String linkUrl;
	public String tipText;
	public String bannerText;
	public String footerText;
	public String notice;
	public String subtitle;
	public String extraText;

	public String getTitle() {
		return title;
	}

	public String getConfirmText() {
		return confirmText;
	}

	public String getCancelText() {
		return cancelText;
	}

	public String getHint() {
		return hint;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getTipText() {
		return tipText;
	}

	public String getBannerText() {
		return bannerText;
	}

	public String getFooterText() {
		return footerText;
	}

	public String getNotice() {
		return notice;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getExtraText() {
		return extraText;
	}
}
