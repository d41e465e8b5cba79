/*
 * Opens RegisterActivity from the settings screen with a plain intent, without the single-top flag
 * that the login launcher adds.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Intent;
import android.view.View;

class OpenRegisterListener implements View.OnClickListener {
	final SettingActivity activity;

    OpenRegisterListener(final SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity.activity, RegisterActivity.class);
		activity.startActivity(intent);
	}
}
