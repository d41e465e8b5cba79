/*
 * Opens the exam center screen: each click builds an explicit Intent for CenterActivity from the
 * owning CourseView's activity and starts it.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.exam.ui.CenterActivity;

/**
 * 考试中心点击事件
 */
class CenterClickListener implements View.OnClickListener {
	// owner
	final CourseView owner;

	CenterClickListener(CourseView courseView) {
		this.owner = courseView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, CenterActivity.class);
		owner.activity.startActivity(intent);
	}
}
