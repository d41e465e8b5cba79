/*
 * Opens ShoppingIntroduceActivity for the course introduction and passes the elective screen's
 * tutorId as the "tutorId" extra.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.content.Intent;
import android.view.View;

/**
 * 课程介绍按钮
 */
class ElectiveIntroduceClickListener implements View.OnClickListener {
	final ElectiveCenterActivity electiveActivity;
	ElectiveIntroduceClickListener(ElectiveCenterActivity electiveActivity) {
		this.electiveActivity = electiveActivity;
	}

	@Override
	public void onClick(View v) {
		// The application context only names the target class. Starting from the activity keeps
		// the new screen in the activity's task.
		Intent intent = new Intent(
				electiveActivity.getApplicationContext(),
				ShoppingIntroduceActivity.class);
		intent.putExtra("tutorId", electiveActivity.tutorId);
		electiveActivity.startActivity(intent);
	}
}
