/*
 * Click handler, bound to CourseView's record layout, that starts HistoryActivity from the panel's
 * activity with no extras.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.course.ui.HistoryActivity;

class HistoryClickListener implements android.view.View.OnClickListener {

	final CourseView view;

	HistoryClickListener(CourseView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(view.activity,
				HistoryActivity.class);
		view.activity.startActivity(intent);
	}
}
