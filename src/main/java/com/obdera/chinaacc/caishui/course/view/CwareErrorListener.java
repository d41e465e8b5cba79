/*
 * Volley error callback for the Cware request: showLoadFailure hides the loading layout and shows
 * a failure toast, then the error is printed.
 */
package com.obdera.chinaacc.caishui.course.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

class CwareErrorListener implements Response.ErrorListener {

	final CourseView view;

	CwareErrorListener(CourseView view) {
		this.view = view;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		view.showLoadFailure();
		RequestApi.printError(error);
	}

}
