/*
 * Handles a failed subjects request for OrderActivity: it logs the error under the activity's tag
 * and shows the resource dialog, whose button returns to the main tab.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.log.Logger;

class VolleyErrorListener implements Response.ErrorListener {
	final OrderActivity activity;
	VolleyErrorListener(OrderActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debug(OrderActivity.TAG, error.toString());
		activity.showResourceDialog(R.string.course_subject_fault);
	}
}
