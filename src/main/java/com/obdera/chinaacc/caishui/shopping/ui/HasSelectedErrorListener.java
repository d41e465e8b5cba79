/*
 * Volley error listener that logs under the startGetSelectedCoursesTask tag, restores the content
 * view and switches the screen to the "error" load state.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class HasSelectedErrorListener implements Response.ErrorListener {

	final HasSelectedActivity activity;

	HasSelectedErrorListener(HasSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.log("startGetSelectedCoursesTask", error.toString());
		activity.showContent();
		activity.showLoadState("error");
	}

}
