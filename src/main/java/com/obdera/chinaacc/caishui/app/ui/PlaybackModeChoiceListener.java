/*
 * Handles a pick in the default playback mode dialog: it stores the mode in AppPreferences,
 * updates the settings label and dismisses the dialog.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;

class PlaybackModeChoiceListener implements
		DialogInterface.OnClickListener {
	final PlaybackModeDialogListener owner;

    PlaybackModeChoiceListener(final PlaybackModeDialogListener owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 is video and stores 0. Any other index is audio and stores 1, which matches the
		// item order the dialog was built with, so the value serves as its preselection.
		if (which == 0) {
			AppPreferences.getInstance().setMediaCheck(
					0);
			this.owner.activity.playSettingTextView.setText("视频");
		} else {
			AppPreferences.getInstance().setMediaCheck(
					1);
			this.owner.activity.playSettingTextView.setText("音频");
		}
		dialog.dismiss();
	}
}
