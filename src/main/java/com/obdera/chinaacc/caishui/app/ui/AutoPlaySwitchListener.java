/*
 * Mirrors the settings switch into AppPreferences through setReadDisturbCheck. Checking it stores
 * true and unchecking it stores false.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;

class AutoPlaySwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;

	AutoPlaySwitchListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			AppPreferences.getInstance().setReadDisturbCheck(true);
		} else {
			AppPreferences.getInstance().setReadDisturbCheck(false);
		}

	}

}
