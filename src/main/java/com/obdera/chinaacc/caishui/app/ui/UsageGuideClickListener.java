/*
 * Opens QuestionActivity for the usage guide, passing the page from the config key problem and the
 * title 使用说明 (usage instructions). It matches the FAQ listener except for these two values.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class UsageGuideClickListener implements View.OnClickListener {

	final SettingActivity activity;

	UsageGuideClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	public void onClick(View v) {
		Intent guideIntent = new Intent(activity.activity,
				QuestionActivity.class);
		Bundle guideBundle = new Bundle();
		guideBundle.putString("page",
				activity.config.getProperty("problem"));
		guideBundle.putString("title", "使用说明");
		guideIntent.putExtras(guideBundle);
		activity.startActivity(guideIntent);
	}

}
