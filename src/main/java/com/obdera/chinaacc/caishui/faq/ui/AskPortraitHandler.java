/*
 * Maps submission result codes to a toast and closes the portrait ask activity, always dismissing
 * the progress dialog first; unknown codes are ignored.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.lib.widget.ToastUtil;

/**
 * {@link FaqAskPortraitActivity}的{@link Handler}
 * 
 */
class AskPortraitHandler extends Handler
{
	final FaqAskPortraitActivity activity;
	
	AskPortraitHandler(FaqAskPortraitActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			// Code 0 is a failed send; the toast depends on whether the current token is a
			// subject, and RESULT_OK is still set, so the caller's onActivityResult gets the same
			// result as on success.
			case 0:
				// 发送失败
				activity.dismissProgressDialog();
				boolean isSubject = AppPreferences.getInstance().isSubject(
						PageExtra.getToken());
				if (isSubject)
				{
					ToastUtil.showToast(activity.activity, R.string.faq_ask_fault_saved);
				}
				else
				{
					ToastUtil
							.showToast(activity.activity, R.string.global_upload_fault);
				}
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			case 1:
				// 发送成功
				activity.dismissProgressDialog();
				ToastUtil.showToast(activity.activity, R.string.faq_ask_success);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			// Codes 21 and 22 finish without calling setResult, so the caller gets the default
			// RESULT_CANCELED rather than RESULT_OK.
			case 21:
			case 22:
				activity.dismissProgressDialog();
				boolean subject = AppPreferences.getInstance().isSubject(
						PageExtra.getToken());
				if (subject)
				{
					ToastUtil.showToast(activity.activity, R.string.faq_upload_fault);
				}
				else
				{
					ToastUtil
							.showToast(activity.activity, R.string.global_upload_fault);
				}
				activity.finish();
				break;
			default:
				break;
		}
	}
}
