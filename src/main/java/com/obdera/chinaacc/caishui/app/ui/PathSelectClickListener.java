/*
 * Opens PathActivity for a result, so the choice comes back to SettingActivity tagged with request
 * code 1.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Intent;
import android.view.View;

class PathSelectClickListener implements View.OnClickListener {

	final SettingActivity activity;

	PathSelectClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.activity, PathActivity.class);
		activity.startActivityForResult(intent, 1);
	}

}
