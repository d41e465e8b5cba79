/*
 * Runs after a remote cart delete finishes and rebuilds the cart list on the activity from the
 * course source's current items.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import com.obdera.chinaacc.caishui.shopping.adapter.SelectCourseAdapter;
import com.obdera.chinaacc.caishui.shopping.cart.CartJson;
import com.obdera.frame.log.Logger;

class DeleteDoneRunnable implements Runnable {
	final HasSelectedCallback owner;

	DeleteDoneRunnable(HasSelectedCallback owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		Logger.debug("delete done", CartJson.joinCourseIds(owner.activity.courseSource.getItems()));
		// The selected list is replaced before the adapter is built, so the new
		// SelectCourseAdapter and updateSummary both work on the post-delete items.
		owner.activity.selectedCourses = owner.activity.courseSource.getItems();
		owner.activity.adapter = new SelectCourseAdapter(owner.activity.selectedCourses);
		owner.activity.courseList.setAdapter(owner.activity.adapter);
		owner.activity.updateSummary();
		owner.activity.showContent();
	}
}
