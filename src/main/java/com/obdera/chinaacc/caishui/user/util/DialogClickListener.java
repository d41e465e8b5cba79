/*
 * Adapts a DialogHelper.DialogCallback to a dialog button listener, calling onConfirm on any click
 * and doing nothing without a callback.
 */
package com.obdera.chinaacc.caishui.user.util;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

	private final DialogHelper.DialogCallback callback;

	DialogClickListener(DialogHelper.DialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onConfirm();
		}
	}
}
