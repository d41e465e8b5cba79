/*
 * Opens QuestionActivity for the FAQ. It passes the page read from the config key flow and the
 * title 常见问题 (common questions) as extras.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FaqClickListener implements View.OnClickListener {

	final SettingActivity activity;

	FaqClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	public void onClick(View v) {
		Intent faqIntent = new Intent(activity.activity,
				QuestionActivity.class);
		Bundle faqBundle = new Bundle();
		faqBundle.putString("page",
				activity.config.getProperty("flow"));
		faqBundle.putString("title", "常见问题");
		faqIntent.putExtras(faqBundle);
		activity.startActivity(faqIntent);
	}

}
