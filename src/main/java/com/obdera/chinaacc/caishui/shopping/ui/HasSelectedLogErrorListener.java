/*
 * Volley error listener that only logs the error under HasSelectedActivity.TAG and leaves the
 * screen unchanged, unlike HasSelectedErrorListener.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class HasSelectedLogErrorListener implements Response.ErrorListener {

	final HasSelectedActivity activity;

	HasSelectedLogErrorListener(HasSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.log(HasSelectedActivity.TAG, error.toString());
	}

}
