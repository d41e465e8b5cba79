/*
 * On click, calls release on the owning CourseView and does nothing else.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.view.View;

/**
 * 刷新点击事件
 */
class RefreshClickListener implements View.OnClickListener {
	// owner
	final CourseView owner;

	RefreshClickListener(CourseView courseView) {
		this.owner = courseView;
	}

	@Override
	public void onClick(View v) {
		owner.release();
	}
}
