/*
 * Click listener that asks the selected-courses activity to reload by calling showLoadState with a
 * null state.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.view.View;

class HasSelectedRefreshClickListener implements View.OnClickListener {

	final HasSelectedActivity activity;

	HasSelectedRefreshClickListener(HasSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.showLoadState(null);
	}

}
