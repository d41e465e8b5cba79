/*
 * Cancel button handler shared by both PurchaseDialog prompts. It cancels the dialog and starts
 * nothing else.
 */
package com.obdera.chinaacc.caishui.app.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final PurchaseDialog owner;

	CancelClickListener(PurchaseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
