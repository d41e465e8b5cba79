/*
 * On click, opens the courseware named by the String tag of the owner's thisYearTextView. A tag
 * that is not a String throws ClassCastException.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.view.View;

/**
 * 按标签打开课件
 */
class FirstTagClickListener implements View.OnClickListener {
	// owner
	final CourseView owner;

	FirstTagClickListener(CourseView courseView) {
		this.owner = courseView;
	}

	@Override
	public void onClick(View v) {
		owner.openCware((String) owner.thisYearTextView.getTag());
	}
}
