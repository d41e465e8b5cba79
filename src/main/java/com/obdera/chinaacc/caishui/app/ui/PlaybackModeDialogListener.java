/*
 * Shows a single-choice dialog with video or audio as the default playback mode, preselecting the
 * stored media-check value. PlaybackModeChoiceListener saves the pick and updates the label
 * through this object's activity field.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;

class PlaybackModeDialogListener implements View.OnClickListener {
	final SettingActivity activity;

    PlaybackModeDialogListener(final SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// No dialog is built once the activity is finishing, as its window may already be going
		// away.
		if (!this.activity.activity.isFinishing()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					this.activity.activity);
			dialog.setTitle("请选择默认播放模式")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(
							new String[] { "视频", "音频" },
							AppPreferences.getInstance().getMediaCheck(),
							new PlaybackModeChoiceListener(
									PlaybackModeDialogListener.this))
					.setNegativeButton("取消", null).show();
		}
	}
}
