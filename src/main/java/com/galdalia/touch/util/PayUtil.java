package com.galdalia.touch.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galdalia.touch.R;
import com.dravora.GunshiActivity;
import com.dravora.MyUtil;
import com.dravora.Result;

public class PayUtil implements View.OnClickListener
{
	public enum PayType
	{
		ENone, ERevive, ELife, ESpeed, EGun, EClearAll, EBigger, EGifts, EWhitePig, EGreenPig, EActive
	}

	public interface IPayCallback
	{
		void onPayFinish(boolean isPayOk);
	}

	private String[] mPayDesc = { "", "复活", "生命上限", "加速冲刺", "毁灭之枪", "全屏清怪", "变身超人", "超值礼包", "金刚猪", "绿皮猪", "正版激活" };
	private Dialog dialog = null;
	private PayType mPayType;
	private IPayCallback mCallback;
	private Activity mActivity;
	private int mOpType = -1;
	private boolean mUseDefault = true;
	private Result mResult = null;
	private int res_name, res_instruct;
	private boolean isPayOk;

	public PayUtil(Activity activity, PayType paytype, IPayCallback callback)
	{
		mPayType = paytype;
		mCallback = callback;
		mActivity = activity;
		int fee = getFeeGunshi();
		if (MyUtil.mPolicy == null)
		{
			mUseDefault = true;
			Toast.makeText(mActivity, "游戏支付需要连接网络，请退出重试。", Toast.LENGTH_SHORT).show();
			mCallback.onPayFinish(false);
		}
		else
		{
			mUseDefault = false;
			Result result = null;
			if (fee == 3)
			{
				result = MyUtil.mPolicy.result;
			}
			else if (fee == 5)
			{
				result = MyUtil.mPolicy.result2;
			}
			String sdk = result.sdk;
			if (sdk.equals("0"))
				doPaySelf(result);
			else if (sdk.equals("1"))
				doPayGunshi(result);
		}
	}

	public void show()
	{

	}

	public void init()
	{
		switch (mPayType)
		{
		case ERevive:
			res_name = R.drawable.pay_revive_name;
			res_instruct = R.drawable.pay_revive_instruct;
			break;
		case ELife:
			res_name = R.drawable.pay_life_name;
			res_instruct = R.drawable.pay_life_instruct;
			break;
		case ESpeed:
			res_name = R.drawable.pay_speed_name;
			res_instruct = R.drawable.pay_speed_instruct;
			break;
		case EGun:
			res_name = R.drawable.pay_gun_name;
			res_instruct = R.drawable.pay_gun_instruct;
			break;
		case EClearAll:
			res_name = R.drawable.pay_clear_name;
			res_instruct = R.drawable.pay_clear_instruct;
			break;
		case EBigger:
			res_name = R.drawable.pay_bigger_name;
			res_instruct = R.drawable.pay_bigger_instruct;
			break;
		case EGifts:
			res_name = R.drawable.pay_gift_name;
			res_instruct = R.drawable.pay_gift_instruct;
			break;
		case EWhitePig:
			res_name = R.drawable.pay_role2_name;
			res_instruct = R.drawable.pay_role2_instruct;
			break;
		case EGreenPig:
			res_name = R.drawable.pay_role3_name;
			res_instruct = R.drawable.pay_role3_instruct;
			break;
		case EActive:
			res_name = R.drawable.pay_active_name;
			res_instruct = R.drawable.pay_active_instruct;
			break;
		default:
			break;
		}
		dialog.findViewById(R.id.pay_name).setBackgroundResource(res_name);
		dialog.findViewById(R.id.pay_instruct).setBackgroundResource(res_instruct);
		dialog.findViewById(R.id.pay_exit).setOnClickListener(this);
		dialog.findViewById(R.id.pay_ok).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.pay_exit:
			isPayOk = false;
			dismiss();
			mCallback.onPayFinish(isPayOk);
			break;
		case R.id.pay_ok:
			final ProgressDialog progressDialog = ProgressDialog.show(mActivity, "付费流程", "付费处理中……");
			MyUtil.SmsListener listener = new MyUtil.SmsListener()
			{
				@Override
				public void callback(boolean success)
				{
					if (success)
					{
						com.dravora.HttpUtil.sendResult(mActivity, mResult);
					}
					isPayOk = success;
					progressDialog.dismiss();
					PayUtil.this.dismiss();
					mCallback.onPayFinish(isPayOk);
				}
			};
			if (mUseDefault)
				MyUtil.sendSms(mActivity, getMsgAddress(), getMsgText(), listener);
			else
				MyUtil.sendSms(mActivity, mResult, listener);
			break;
		default:
			break;
		}
	}

	public void dismiss()
	{
		if (dialog != null)
			dialog.dismiss();
	}

	private int getFee()
	{
		int ret = 2;
		if (mPayType.ordinal() < PayType.EGifts.ordinal())
		{
			ret = 2;
		}
		else
		{
			ret = 5;
		}
		return ret;
	}

	private int getFeeGunshi()
	{
		int ret = 3;
		if (mPayType.ordinal() < PayType.EGifts.ordinal())
		{
			ret = 3;
		}
		else
		{
			ret = 5;
		}
		return ret;
	}

	private String getMsgAddress()
	{
		String ret = null;
		switch (mOpType)
		{
		case 2:
			if (getFee() == 2)
			{
				ret = "10655556185";
			}
			else if (getFee() == 5)
			{
				ret = "106692022018";
			}
			break;
		case 3:
			if (getFee() == 2)
			{
				ret = "1066916503";
			}
			else
			{
				if (getFee() == 5)
				{
					ret = "106695883";
				}
			}
			break;
		default:
			break;
		}
		return ret;
	}

	private String getMsgText()
	{
		String ret = null;
		switch (mOpType)
		{
		case 2:
			if (getFee() == 2)
			{
				ret = "4#HJ232#447361";
			}
			else if (getFee() == 5)
			{
				ret = "D5";
			}
			break;
		case 3:
			if (getFee() == 2)
			{
				ret = "1074#HJ585#447361";
			}
			else if (getFee() == 5)
			{
				ret = "3010736";
			}
			break;
		default:
			break;
		}
		return ret;
	}

	private void doPayGunshi(Result result)
	{
		mResult = result;
		GunshiActivity.setCallback(new IPayCallback()
		{
			@Override
			public void onPayFinish(boolean isPayOk)
			{
				if (isPayOk)
				{
					com.dravora.HttpUtil.sendResult(mActivity, mResult);
				}
				mCallback.onPayFinish(isPayOk);
			}
		});
		Intent intent = new Intent(mActivity, GunshiActivity.class);
		intent.putExtra("fee", Integer.parseInt(result.fee));
		intent.putExtra("desc", mPayDesc[mPayType.ordinal()]);
		mActivity.startActivity(intent);
	}

	private void doPaySelf(Result result)
	{
		mResult = result;
		dialog = new Dialog(mActivity, R.style.dialog);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.paydialog);
		dialog.show();
		init();
	}
}
