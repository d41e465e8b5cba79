/*
 * Click handler, bound to the download text in CourseView, that starts DownloadDetailActivity from
 * the panel's activity with an Intent carrying no extras.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.download.ui.DownloadDetailActivity;

class DownloadClickListener implements android.view.View.OnClickListener {

	final CourseView view;

	DownloadClickListener(CourseView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(view.activity,
				DownloadDetailActivity.class);
		view.activity.startActivity(intent);
	}
}
