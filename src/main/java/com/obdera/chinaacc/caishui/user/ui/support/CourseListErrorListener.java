package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley failure listener for the subject course list request; any error is passed on as
 * courseListener.onError without its detail.
 */
class CourseListErrorListener implements Response.ErrorListener {

	final NearbyUserRequester requester;
	
	CourseListErrorListener(NearbyUserRequester requester) {
		this.requester = requester;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		requester.courseListener.onError();
	}
}
