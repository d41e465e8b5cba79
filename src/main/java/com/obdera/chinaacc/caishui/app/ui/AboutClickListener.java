/*
 * Opens AboutActivity when the bound view is clicked. It builds the intent from the settings
 * screen's activity context and starts it through SettingActivity.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {

	final SettingActivity activity;

	AboutClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity.activity,
				AboutActivity.class);
		activity.startActivity(intent);
	}

}
