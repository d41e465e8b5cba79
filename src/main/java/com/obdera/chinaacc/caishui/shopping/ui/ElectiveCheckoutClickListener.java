/*
 * Handles the checkout button on the elective course screen. It checks the network first, then the
 * paid flag from PageExtra, and opens HasSelectedActivity only when both pass.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.lib.util.NetworkUtil;

/**
 * 选课页面 收银台按钮
 */
class ElectiveCheckoutClickListener implements View.OnClickListener {
	final ElectiveCenterActivity electiveActivity;
	ElectiveCheckoutClickListener(ElectiveCenterActivity electiveActivity) {
		this.electiveActivity = electiveActivity;
	}

	@Override
	public void onClick(View v) {
		// The network is tested before the paid flag, so an offline user sees the network warning
		// even when the paid check would also fail.
		if (!NetworkUtil.isNetworkAvailable(electiveActivity)) {
			PurchaseToast.showWarning(electiveActivity.getApplicationContext(),
					PurchaseToast.WarnType.NET_WARN);
		} else if (!PageExtra.isPaid()) {
			PurchaseToast.showWarning(electiveActivity.getApplicationContext(),
					PurchaseToast.WarnType.UNLOAD_WARN);
		} else {
			Intent intent = new Intent(electiveActivity,
					HasSelectedActivity.class);
			// The activity's current keyword is passed on as it is. The clear button may have set
			// it to null.
			intent.putExtra("selectCourse", electiveActivity.keyword);
			electiveActivity.startActivity(intent);
		}
	}
}
