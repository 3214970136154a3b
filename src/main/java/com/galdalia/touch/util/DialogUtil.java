package com.galdalia.touch.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galdalia.touch.R;

public class DialogUtil implements View.OnClickListener
{
	private Dialog dialog;
	private int layoutResID;
	private CallBackUtil callBackUtil;
	private int res_name, res_instruct;

	public boolean isExitOk;
	public boolean isExitNo;
	public boolean isExitMore;
	public boolean isPayNo;
	public boolean isPayOk;

	public DialogUtil(Activity activity, int layoutResID, int res_name, int res_instruct, CallBackUtil callBackUtil)
	{
		this.callBackUtil = callBackUtil;
		this.layoutResID = layoutResID;
		this.res_name = res_name;
		this.res_instruct = res_instruct;
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setCancelable(false);
		dialog.setContentView(layoutResID);
		dialog.show();
		widgetDeal();
	}

	public void show()
	{

	}

	public void widgetDeal()
	{
		switch (layoutResID)
		{
		case R.layout.exitdialog:
			dialog.findViewById(R.id.exitdialog_ok).setOnClickListener(this);
			dialog.findViewById(R.id.exitdialog_no).setOnClickListener(this);
			dialog.findViewById(R.id.exitdialog_more).setOnClickListener(this);
			break;
		case R.layout.paydialog:
			dialog.findViewById(R.id.pay_name).setBackgroundResource(res_name);
			dialog.findViewById(R.id.pay_instruct).setBackgroundResource(res_instruct);
			dialog.findViewById(R.id.pay_exit).setOnClickListener(this);
			dialog.findViewById(R.id.pay_ok).setOnClickListener(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.exitdialog_ok:
			isExitOk = true;
			break;
		case R.id.exitdialog_more:
			isExitMore = true;
			break;
		case R.id.exitdialog_no:
			isExitNo = true;
			break;
		case R.id.pay_exit:
			isPayNo = true;
			break;
		case R.id.pay_ok:
			isPayOk = true;
			break;

		default:
			break;
		}
		callBackUtil.deal();
	}

	public void dismiss()
	{
		dialog.dismiss();
	}
}
