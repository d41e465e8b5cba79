/*
 * Turns result codes from a question submission into a toast, dismisses the progress dialog and
 * finishes the landscape ask activity; every handled code ends the activity, and unknown codes are
 * ignored.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.lib.widget.ToastUtil;

class AskLandscapeHandler extends Handler
{
	final FaqAskLandscapeActivity activity;

	AskLandscapeHandler(FaqAskLandscapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Code 0 is a failed send, and the toast depends on siteCourseId: null, empty or "0" gives
		// the board-id error, while any other value gives the saved-locally message.
		switch (msg.what)
		{
			case 0:
				if ((null == activity.siteCourseId)
						|| ("".equals(activity.siteCourseId)))
				{
					ToastUtil.showToast(activity.activity,
							R.string.faq_ask_fault_boardid_error);
				} else if (!"0".equals(activity.siteCourseId))
				{
					// 发问失败数据保存本地成功
					ToastUtil.showToast(activity.activity,
							R.string.faq_ask_fault_saved);
				} else if ("0".equals(activity.siteCourseId))
				{
					// 课程ID是0时
					ToastUtil.showToast(activity.activity,
							R.string.faq_ask_fault_boardid_error);
				}
				activity.dismissProgressDialog();
				activity.finish();
				break;
			case 1:
				// 发送成功
				ToastUtil.showToast(activity.activity, R.string.faq_ask_success);
				activity.dismissProgressDialog();
				activity.finish();
				break;
			case 21:
			case 22:
				// 发送失败
				activity.dismissProgressDialog();
				// Codes 21 and 22 share one path; the toast wording depends on whether the
				// preferences mark the current token as a subject.
				boolean isSubject = AppPreferences.getInstance().isSubject(
						PageExtra.getToken());
				if (isSubject)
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
