/*
 * Copies a switch's checked state into the AppPreferences play-check flag each time it changes.
 * Neither the switch argument nor the stored activity is used.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;

class PlaybackToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

    PlaybackToggleListener(final SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1)
			AppPreferences.getInstance().setPlayCheck(true);
		else {
			AppPreferences.getInstance().setPlayCheck(false);
		}
	}
}
