/*
 * Button listener that closes the dialog passed to its constructor; a click does nothing else, and
 * the stored activity plays no part in it.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final HasSelectedActivity activity;
	private final Dialog dialog;

	DismissDialogListener(HasSelectedActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
