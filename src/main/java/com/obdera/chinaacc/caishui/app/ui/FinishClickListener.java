/*
 * Closes the settings screen when clicked, by finishing SettingActivity.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final SettingActivity activity;

	FinishClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
