/*
 * Click listener that only finishes the HasSelectedActivity it was built with.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

class HasSelectedBackClickListener implements View.OnClickListener {

	final HasSelectedActivity activity;

	HasSelectedBackClickListener(HasSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
