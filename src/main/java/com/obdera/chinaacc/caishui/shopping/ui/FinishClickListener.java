/*
 * Click listener that finishes the given HasSelectedActivity, whichever view triggered it.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

/***
 * 结束页面监听
 */
class FinishClickListener implements View.OnClickListener {
  final HasSelectedActivity activity;
	FinishClickListener(HasSelectedActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
