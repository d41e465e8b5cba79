/*
 * Saves a switch's checked state as the use-system-media-player preference in AppPreferences. True
 * and false map directly, and neither the switch argument nor the stored activity is read.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;

class OptionToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

    OptionToggleListener(final SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1)
			AppPreferences.getInstance().setUseSysMediaPlayer(true);
		else
			AppPreferences.getInstance().setUseSysMediaPlayer(false);
	}
}
