/*
 * Click handler for the order action on the selected-courses screen. After a throttle check and a
 * network check, it joins the selected course ids into activity.courseId. It then either loads
 * course tips or opens OrderActivity, depending on the configured domain.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.faq.util.ClickThrottle;
import com.obdera.chinaacc.caishui.shopping.cart.CartJson;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.NetworkUtil;

class HasSelectedOrderClickListener implements View.OnClickListener {

	final HasSelectedActivity activity;

	HasSelectedOrderClickListener(HasSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 处理点击过快
		if (ClickThrottle.isRapidClick(2 * 1000))
			return;

		// With no network, only a warning toast is shown and courseId keeps its previous value.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			PurchaseToast.showWarning(activity.getApplicationContext(), PurchaseToast.WarnType.NET_WARN);
		} else {
			// The ids are kept on the activity so that DeleteSelectedResponseListener and the
			// OrderActivity extra read the same joined string.
			activity.courseId = CartJson.joinCourseIds(activity.courseSource.getItems());
			if (activity.courseId == null || activity.courseId.length() == 0) {
				PurchaseToast.showWarning(activity.getApplicationContext(), PurchaseToast.WarnType.NO_SELECT_COURSE);
			} else {
				Logger.log(HasSelectedActivity.TAG, "appname=" + AppConfig.getInstance().getConfig().get("appname"));
				// Only a domain value of exactly "@chinaacc.com" takes the tips path. A missing
				// value compares false and goes straight to the order screen.
				boolean isChinaAcc = "@chinaacc.com".equals(AppConfig.getInstance().getConfig().get("domain"));
				if (isChinaAcc) {
					activity.loadCourseTips();
				} else {
					activity.showContent();
					Intent intent = new Intent(activity, OrderActivity.class);
					intent.putExtra("selectCourse", activity.courseId);
					activity.startActivity(intent);
				}
			}
		}
	}

}
