/*
 * Opens a single-choice dialog for picture color depth and preselects the row given by the stored
 * chrominance value. ColorDepthChoiceListener handles the pick and reaches the settings screen
 * through this object's activity field.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;

class ColorDepthDialogListener implements View.OnClickListener {
	final SettingActivity activity;

    ColorDepthDialogListener(final SettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// No dialog is shown while the activity is finishing, since its window may already be
		// going away.
		if (!activity.activity.isFinishing()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					activity.activity);

			dialog.setTitle("请选择画面色度")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(
							new String[] { "RGB565(16位)",
									"RGBA8888(32位)" },
							AppPreferences.getInstance().getChrominance(),
							new ColorDepthChoiceListener(
									ColorDepthDialogListener.this))
					.setNegativeButton("取消", null).show();
		}
	}
}
