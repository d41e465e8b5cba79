/*
 * Left title-bar click listener for MoreMajorView; each click calls the owner's close to take the
 * panel down.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final MoreMajorView owner;
	
	CloseClickListener(MoreMajorView que) {
		owner = que;
	}
	
	@Override
	public void onClick(View v) {
		owner.close();
	}
}
