/*
 * Runnable that wires up the elective-center course list: it builds an adapter over
 * activity.courses, attaches the activity's callback, shows the list and updates the count.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import com.obdera.chinaacc.caishui.shopping.adapter.ShoppingCenterAdapter;

class ElectiveCenterInitTask implements Runnable {

	final ElectiveCenterActivity activity;

	ElectiveCenterInitTask(ElectiveCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter = new ShoppingCenterAdapter(activity.getApplicationContext(), activity.courses);
		activity.adapter.setListener(activity.adapterCallback);
		activity.courseList.setAdapter(activity.adapter);
		activity.showCourseList();
		// The count is taken from courseSource's items, not from the courses list given to the
		// adapter.
		activity.updateCount(activity.courseSource.getItems().size());
	}

}
