/*
 * Confirm handler for the cart delete dialog. With no network it only shows a warning toast and
 * leaves the dialog open. Otherwise it asks the activity's course source to delete the item
 * remotely, closes the dialog and switches the activity to its loading state.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.app.Dialog;
import android.view.View;

import com.obdera.chinaacc.caishui.shopping.cart.CartItem;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.lib.util.NetworkUtil;

class DeleteConfirmListener implements View.OnClickListener {
	final HasSelectedActivity activity;
	private final CartItem item;
	private final Dialog dialog;

	DeleteConfirmListener(HasSelectedActivity activity, CartItem item, Dialog dialog) {
		this.activity = activity;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if(!NetworkUtil.isNetworkAvailable(activity)){
			PurchaseToast.showWarning(activity.getApplicationContext(), PurchaseToast.WarnType.NET_WARN);
		}else{
		activity.courseSource.deleteRemote(item);
		dialog.dismiss();
		activity.showLoadState(null);
		}
		
	}
}
