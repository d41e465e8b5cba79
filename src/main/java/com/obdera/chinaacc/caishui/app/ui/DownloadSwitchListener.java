/*
 * Copies a switch's checked state into the shared DownloadSettings enabled flag each time it
 * changes. The button argument and the stored activity are not read.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.widget.CompoundButton;

import com.obdera.frame.cwarepackage.download.settings.DownloadSettings;

class DownloadSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

    DownloadSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1) {
			DownloadSettings.getInstance().setEnabled(true);
		} else {
			DownloadSettings.getInstance().setEnabled(false);
		}
	}
}
