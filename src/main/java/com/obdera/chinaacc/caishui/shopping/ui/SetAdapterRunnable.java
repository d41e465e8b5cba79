/*
 * Rebuilds the cart list adapter from the activity's current selectedCourses, refreshes the
 * summary and shows the content, then calls checkRemovedCourses once the list is in place.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import com.obdera.chinaacc.caishui.shopping.adapter.SelectCourseAdapter;

/**
 * 重新设置购物车课程列表适配器
 */
class SetAdapterRunnable implements Runnable {
	final HasSelectedCallback owner;

	SetAdapterRunnable(HasSelectedCallback owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.activity.adapter = new SelectCourseAdapter(owner.activity.selectedCourses);
		owner.activity.courseList.setAdapter(owner.activity.adapter);
		owner.activity.updateSummary();
		owner.activity.showContent();
		owner.activity.checkRemovedCourses();
	}
}
