/*
 * Stores the chosen default download mode. Index 0 saves 0 and labels the setting 视频 (video); any
 * other index saves 1 and labels it 音频 (audio). The dialog is then closed.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;

class DownloadModeChoiceListener implements DialogInterface.OnClickListener {

	final DownloadModeClickListener parent;

	DownloadModeChoiceListener(final DownloadModeClickListener parentArg) {
		this.parent = parentArg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			AppPreferences.getInstance().setDownloadMediaCheck(0);
			parent.activity.downloadSettingTextView.setText("视频");
		} else {
			AppPreferences.getInstance().setDownloadMediaCheck(1);
			parent.activity.downloadSettingTextView.setText("音频");
		}
		dialog.dismiss();
	}

}
