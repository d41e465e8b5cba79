/*
 * Buy button handler for PurchaseDialog. It dismisses the dialog first, then has its owner start
 * ElectiveCenterActivity.
 */
package com.obdera.chinaacc.caishui.app.util;

import android.content.DialogInterface;

class BuyClickListener implements DialogInterface.OnClickListener {

	final PurchaseDialog owner;

	BuyClickListener(PurchaseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.startElectiveCenter();
	}

}
