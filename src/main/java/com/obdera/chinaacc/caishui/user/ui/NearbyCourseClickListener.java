/*
 * Handles a tap on a course resource in the nearby dialog's list. It reads the resource at the
 * tapped position and opens the report page with that course's name and URL for the user currently
 * stored in the activity's selectedUid.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.chinaacc.caishui.user.view.NearbyDialog;

/**
 * 
 * 点击课程资源项
 */
class NearbyCourseClickListener implements AdapterView.OnItemClickListener {

	final NearbyUserActivity activity;
	private final NearbyDialog courseDialog;

	NearbyCourseClickListener(NearbyUserActivity activity,
			NearbyDialog courseDialog) {
		this.activity = activity;
		this.courseDialog = courseDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every item in the dialog's list must be a CourseResource, or this cast throws
		// ClassCastException.
		CourseResource resource = (CourseResource) courseDialog.getListView()
				.getItemAtPosition(position);
		String courseName = resource.getResourceName();
		String courseUrl = resource.getResourceUrl();
		activity.openReportPage(activity.selectedUid, courseName, courseUrl);
	}
}
