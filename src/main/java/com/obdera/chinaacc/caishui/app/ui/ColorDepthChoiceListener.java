/*
 * Handles a pick in the color-depth dialog that ColorDepthDialogListener builds: it saves the
 * choice to AppPreferences, updates the settings label and dismisses the dialog.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;

class ColorDepthChoiceListener implements
		DialogInterface.OnClickListener {
	final ColorDepthDialogListener owner;

    ColorDepthChoiceListener(final ColorDepthDialogListener owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 is the RGB565 item and is stored as 0 with a "16位" label. Any other index stores
		// 1 and shows "32位", so the stored value matches the dialog's item order.
		if (which == 0) {
			AppPreferences.getInstance().setChrominance(0);
			this.owner.activity.chrominanceTextView.setText("16位");
		} else {
			AppPreferences.getInstance().setChrominance(1);
			this.owner.activity.chrominanceTextView.setText("32位");
		}
		dialog.dismiss();
	}
}
