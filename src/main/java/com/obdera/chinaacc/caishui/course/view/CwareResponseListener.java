/*
 * Volley success callback for the Cware request; it forwards the course list to
 * CourseView.onCwareLoaded tagged RequestType2.Cware, so the matching cache key gets marked.
 */
package com.obdera.chinaacc.caishui.course.view;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.chinaacc.caishui.user.util.RequestApi.RequestType2;

import java.util.List;

class CwareResponseListener implements Response.Listener<List<CourseInfo>> {

	final CourseView view;

	CwareResponseListener(CourseView view) {
		this.view = view;
	}

	@Override
	public void onResponse(List<CourseInfo> response) {
		view.onCwareLoaded(response, RequestType2.Cware);
	}

}
