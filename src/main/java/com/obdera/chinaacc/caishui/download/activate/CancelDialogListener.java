/*
 * Closes the result dialog by cancelling the dialog it is attached to, without touching any import
 * state.
 */
package com.obdera.chinaacc.caishui.download.activate;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ActivationActivity activity;

	CancelDialogListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, 			int which)
	{
		dialog.cancel();
	}
}
