/*
 * Logs the user out locally. It clears the session values held in PageExtra, swaps the settings
 * screen from the signed-in views to the login and register buttons, and confirms with a success
 * toast.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;

class LogoutClickListener implements View.OnClickListener {
	final SettingActivity activity;

    LogoutClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		PageExtra.setToken("");
		PageExtra.saveUserName("");
		PageExtra.setCourseId("");
		PageExtra.setPaid(false);
		PageExtra.setVisible(false);
		// Visibility is switched in place, so the open screen shows the logged-out state at once.
		this.activity.userButton.setVisibility(View.GONE);
		this.activity.usernameTextView.setVisibility(View.GONE);
		this.activity.loginButton.setVisibility(View.VISIBLE);
		this.activity.registerButton.setVisibility(View.VISIBLE);
		ToastHelper.showMessage(this.activity.activity,
				MessageType.SUCC, R.string.login_logout_success);
	}
}
