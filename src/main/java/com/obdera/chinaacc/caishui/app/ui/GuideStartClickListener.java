/*
 * Leaves the guide screen by calling GuideActivity.enterApp when the start control is clicked.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

class GuideStartClickListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideStartClickListener(final GuideActivity activityArg) {
		this.activity = activityArg;
	}

	public void onClick(View view) {
		activity.enterApp();
	}

}
