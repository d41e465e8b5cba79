/*
 * Resets the elective screen's search keyword to null and asks the activity to request the course
 * list again without a filter.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

/**
 * 重新加载课程列表
 */
class ElectiveClearClickListener implements View.OnClickListener {
	final ElectiveCenterActivity electiveActivity;
	ElectiveClearClickListener(ElectiveCenterActivity electiveActivity) {
		this.electiveActivity = electiveActivity;
	}

	@Override
	public void onClick(View v) {
		electiveActivity.keyword = null;
		electiveActivity.requestCourses();
	}

}
