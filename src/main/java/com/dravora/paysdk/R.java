package com.dravora.paysdk;

public final class R {

	public static final class drawable {
		public static final int rmc_button_focus = 2130837656;
		public static final int rmc_button_normal = 2130837657;
		public static final int rmc_button_r_focus = 2130837658;
		public static final int rmc_button_r_normal = 2130837659;
		public static final int rmcpay_alert_back = 2130837660;
		public static final int rmcpay_back = 2130837661;
		public static final int rmcpay_bg = 2130837662;
		public static final int rmcpay_btn_r_selector = 2130837663;
		public static final int rmcpay_btn_selector = 2130837664;
		public static final int rmcpay_logo = 2130837665;
	}

	public static final class id {
		public static final int rmcpay_btnCancel = 2131361837;
		public static final int rmcpay_btnOk = 2131361836;
		public static final int rmcpay_imgInfo = 2131361842;
		public static final int rmcpay_imgLogo = 2131361831;
		public static final int rmcpay_layoutLoading = 2131361840;
		public static final int rmcpay_layoutPayInfo = 2131361834;
		public static final int rmcpay_pbWait = 2131361841;
		public static final int rmcpay_svPayInfo = 2131361833;
		public static final int rmcpay_text1 = 2131361839;
		public static final int rmcpay_textMsg = 2131361835;
		public static final int rmcpay_textMsg1 = 2131361838;
		public static final int rmcpay_textTitle = 2131361832;
	}

	public static final class layout {
		public static final int rmcpay_alert = 2130903052;
		public static final int rmcpay_alert_cancel = 2130903053;
		public static final int rmcpay_alert_item = 2130903054;
		public static final int rmcpay_main = 2130903055;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131099648;
		public static final int AppTheme = 2131099649;
		public static final int rmcpaydialog = 2131099650;
	}
}
