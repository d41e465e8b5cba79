/*
 * Opens LoginActivity from the settings screen.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Intent;
import android.view.View;

class OpenLoginListener implements View.OnClickListener {
	final SettingActivity activity;

    OpenLoginListener(final SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity.activity, LoginActivity.class);
		// SINGLE_TOP reuses a LoginActivity already at the top of the task instead of stacking a
		// second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
