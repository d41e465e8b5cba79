/*
 * Works like the first tag listener but reads the String tag of lastYearTextView and opens that
 * courseware through the owner's openCware.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.view.View;

/**
 * 按标签打开课件
 */
class SecondTagClickListener implements View.OnClickListener {
	// owner
	final CourseView owner;

	SecondTagClickListener(CourseView courseView) {
		this.owner = courseView;
	}

	@Override
	public void onClick(View v) {
		owner.openCware((String) owner.lastYearTextView.getTag());
	}
}
