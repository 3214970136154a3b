package com.dravora.paysdk;

/**
 * Pay-screen texts used when the server gave none.
 */
public class DefaultWords {

	/**
	 * The getters have the same names as UiWordConfig's, so each field has a fallback of the same
	 * name.
	 */
	public String getTitle() {
		return "支付确认";
	}

	public String getConfirmText() {
		return "确认支付";
	}

	public String getCancelText() {
		return "取消";
	}

	public String getHint() {
		return "费用将通过短信收取，由运营商代收。";
	}

	public String getLinkUrl() {
		return "http://wap.example/";
	}

	public String getTipText() {
		return "如有疑问请联系客服。";
	}

	public String getBannerText() {
		return "感谢您的支持";
	}

	public String getFooterText() {
		return "客服电话请见游戏帮助";
	}

	public String getNotice() {
		return "请确认后再支付";
	}

	public String getSubtitle() {
		return "短信支付";
	}

	public String getExtraText() {
		return "支付成功后道具立即到账";
	}
}
