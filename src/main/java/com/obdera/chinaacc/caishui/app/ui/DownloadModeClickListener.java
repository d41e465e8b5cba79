/*
 * Shows a single-choice dialog for the default download mode and preselects the stored value, so
 * index 0 means video and 1 means audio. The pick is handed to DownloadModeChoiceListener.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;

class DownloadModeClickListener implements View.OnClickListener {

	final SettingActivity activity;

	DownloadModeClickListener(final SettingActivity activityArg) {
		this.activity = activityArg;
	}

	@Override
	public void onClick(View v) {
		int mode = AppPreferences.getInstance().getDownloadMediaCheck();
		System.out.println("a::" + mode);
		// The dialog is skipped while the activity is finishing, because showing a dialog on a
		// finishing activity can raise a bad-token window error.
		if (!activity.activity.isFinishing()) {
			new AlertDialog.Builder(activity.activity)
					.setTitle("请选择默认下载模式")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(
							new String[] { "视频", "音频" },
							AppPreferences.getInstance()
									.getDownloadMediaCheck(),
							new DownloadModeChoiceListener(this))
					.setNegativeButton("取消", null).show();
		}
	}

}
