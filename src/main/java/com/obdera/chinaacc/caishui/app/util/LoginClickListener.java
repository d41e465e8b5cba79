/*
 * Login button handler for PurchaseDialog. It dismisses the dialog, then has its owner start
 * LoginActivity with canBack set.
 */
package com.obdera.chinaacc.caishui.app.util;

import android.content.DialogInterface;

class LoginClickListener implements DialogInterface.OnClickListener {

	final PurchaseDialog owner;

	LoginClickListener(PurchaseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.startLoginActivity();
	}

}
