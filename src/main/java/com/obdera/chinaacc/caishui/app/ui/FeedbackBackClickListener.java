/*
 * Closes the feedback screen when its back control is clicked, by finishing FeedbackActivity.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

class FeedbackBackClickListener implements View.OnClickListener {

	final FeedbackActivity activity;

	FeedbackBackClickListener(final FeedbackActivity activityArg) {
		activity = activityArg;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
