package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley failure listener for the request that reports the user's own location; it calls
 * locationListener.onError and drops the error.
 */
class NearbyErrorListener implements Response.ErrorListener {
	final NearbyUserRequester requester;

	NearbyErrorListener(NearbyUserRequester requester) {
		this.requester = requester;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		requester.locationListener.onError();
	}
}
