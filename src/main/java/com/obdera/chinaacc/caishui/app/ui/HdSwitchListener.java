/*
 * Stores the playback video type from the HD switch: checked saves 1 and unchecked saves 0, both
 * as strings. Checking it on a CPU that CPUUtils.checkFeature rejects shows a not-supported
 * warning, yet 1 is still saved.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;

import io.vov.vitamio.utils.CPUUtils;

class HdSwitchListener implements
		CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;

	HdSwitchListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			if (!CPUUtils.checkFeature()) {
				ToastHelper.showMessage(activity.activity,
						MessageType.WARNING,
						R.string.setting_not_support_hd);
			}
			AppPreferences.getInstance()
					.setPlayVideoType("1");
		} else {
			AppPreferences.getInstance()
					.setPlayVideoType("0");

		}
	}

}
