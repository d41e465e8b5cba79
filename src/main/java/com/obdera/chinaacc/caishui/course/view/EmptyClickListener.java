/*
 * MoreMajorView attaches this listener to its empty view. The click handler takes no action.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final MoreMajorView owner;
	
	EmptyClickListener(MoreMajorView que) {
		owner = que;
	}
	@Override
	public void onClick(View v) {

	}

}
