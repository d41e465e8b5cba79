package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.course.model.CourseResource;

import java.util.List;

/**
 * Volley listener for the subject course list; the parsed courses go to courseListener.onSuccess
 * unchanged, with no null check.
 */
class CourseListResponseListener implements Response.Listener<List<CourseResource>> {
	final NearbyUserRequester requester;

	CourseListResponseListener(NearbyUserRequester requester) {
		this.requester = requester;
	}

	@Override
	public void onResponse(
			List<CourseResource> courses) {
		requester.courseListener.onSuccess(courses);
	}

}
