/*
 * Sends the collected log through Logger.sendLog, using the settings activity's context, when
 * clicked.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

import com.obdera.frame.log.Logger;

class LogSendClickListener implements View.OnClickListener {

	final SettingActivity activity;

	LogSendClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	@Override
	public void onClick(View v) {
		Logger.sendLog(activity.activity);
	}
}
