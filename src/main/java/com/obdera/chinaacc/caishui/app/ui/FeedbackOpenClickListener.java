/*
 * Starts FeedbackActivity from the settings screen when clicked, using the activity context held
 * by SettingActivity.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Intent;
import android.view.View;

class FeedbackOpenClickListener implements View.OnClickListener {

	final SettingActivity activity;

	FeedbackOpenClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	public void onClick(View v) {
		Intent feedbackIntent = new Intent(activity.activity,
				FeedbackActivity.class);
		activity.startActivity(feedbackIntent);
	}

}
