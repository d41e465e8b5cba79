/*
 * Closes the elective course screen when its up button is tapped, by finishing the activity it was
 * built with.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

/**
 * 向上按钮
 */
class ElectiveBackClickListener implements View.OnClickListener {
	final ElectiveCenterActivity electiveActivity;
	ElectiveBackClickListener(ElectiveCenterActivity electiveActivity) {
		this.electiveActivity = electiveActivity;
	}

	@Override
	public void onClick(View v) {
		electiveActivity.finish();
	}
}
