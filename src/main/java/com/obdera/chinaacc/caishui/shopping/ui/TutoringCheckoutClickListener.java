/*
 * Handles the checkout button on the tutoring choice screen with the same checks as the elective
 * screen: network first, then the paid flag. It opens HasSelectedActivity only when both pass.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.lib.util.NetworkUtil;

/**
 * 收银台按钮
 */
class TutoringCheckoutClickListener implements View.OnClickListener {
	final ChooseTutoringActivty tutoringActivity;
	TutoringCheckoutClickListener(ChooseTutoringActivty tutoringActivity) {
		this.tutoringActivity = tutoringActivity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(tutoringActivity)) {
			PurchaseToast.showWarning(tutoringActivity.getApplicationContext(),
					PurchaseToast.WarnType.NET_WARN);
		} else if (!PageExtra.isPaid()) {
			PurchaseToast.showWarning(tutoringActivity.getApplicationContext(),
					PurchaseToast.WarnType.UNLOAD_WARN);
		} else {
			Intent intent = new Intent(tutoringActivity,
					HasSelectedActivity.class);
			// This screen has no search keyword, so a constant is passed under "selectCourse".
			intent.putExtra("selectCourse", "");
			tutoringActivity.startActivity(intent);
		}
	}
}
