/*
 * Creates an order from the course prompt screen. With a network connection and a non-empty
 * selectedCourse, it opens OrderActivity with the selection and finishes the prompt screen.
 * Otherwise it shows a toast and stays.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.lib.util.NetworkUtil;

/**
 * 课程选择界面 创建订单按钮
 */
class PromptSubmitClickListener implements View.OnClickListener {
	final PromptActivty promptActivity;
	PromptSubmitClickListener(PromptActivty promptActivity) {
		this.promptActivity = promptActivity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(promptActivity.getApplicationContext())) {
			PurchaseToast.showWarning(promptActivity.getApplicationContext(),
					PurchaseToast.WarnType.NET_WARN);
			return;
		} else if (null == promptActivity.selectedCourse
				|| 0 == promptActivity.selectedCourse.length()) {
			PurchaseToast.showMessageResId(promptActivity.getApplicationContext(),
					R.string.shopping_pay_null_toast);
			return;
		}
		// The prompt screen finishes right after starting the order screen, so going back from the
		// order screen skips it.
		Intent buIntent = new Intent(promptActivity, OrderActivity.class);
		buIntent.putExtra("selectCourse", promptActivity.selectedCourse);
		promptActivity.startActivity(buIntent);
		promptActivity.finish();
	}
}
