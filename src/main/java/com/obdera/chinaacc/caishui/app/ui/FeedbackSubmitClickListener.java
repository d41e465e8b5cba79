/*
 * Validates and submits user feedback. With a network, it trims the message and contact fields
 * into FeedbackActivity, warns on the first rule that fails, and otherwise sends both through a
 * FeedbackRequest. Without a network it shows only the no-internet warning.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;
import com.obdera.frame.feedback.FeedbackRequest;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;

class FeedbackSubmitClickListener implements View.OnClickListener {

	final FeedbackActivity activity;

	FeedbackSubmitClickListener(final FeedbackActivity activityArg) {
		activity = activityArg;
	}

	public void onClick(View view) {
		// 网络是否可用
		if (NetworkUtil.isNetworkAvailable(activity.activity)) {

			activity.message = activity.messageEdit.getText()
					.toString().trim();
			activity.phone = activity.phoneEdit.getText()
					.toString().trim();
			// Length is taken after trimming, and a message must have 6 to 300 characters. For
			// example, 5 characters are rejected as too short and 301 as too long.
			int messageLength = activity.message.length();
			if ("".equals(activity.message)) {
				ToastHelper
						.showMessage(
								activity.activity,
								MessageType.WARNING,
								R.string.setting_feedback_input_content);
			} else if (300 < messageLength) {
				ToastHelper.showMessage(activity.activity,
						MessageType.WARNING,
						R.string.setting_feedback_max);
			} else if (6 > messageLength) {
				ToastHelper.showMessage(activity.activity,
						MessageType.WARNING,
						R.string.setting_feedback_min);
			} else if (StringUtil
					.isNotEmpty(activity.phone)
					&& !StringUtil
							.isEmail(activity.phone)
					&& !StringUtil
							.isMobile(activity.phone)
					&& !activity.isValidQq(activity.phone)) {
				// Reached when a contact was entered but matches none of the email, mobile or QQ
				// formats. An empty contact skips this check and is submitted as is.
				ToastHelper
						.showMessage(
								activity.activity,
								MessageType.WARNING,
								R.string.setting_feedback_input_email);
			} else {
				// 提交服务器
				FeedbackRequest request = new FeedbackRequest(
						activity.activity);
				request.submit(activity.message,
						activity.phone);
			}
		} else {
			// 网络不可用
			ToastHelper.showMessage(activity.activity,
					MessageType.WARNING,
					R.string.global_no_internet);
		}
	}

}
