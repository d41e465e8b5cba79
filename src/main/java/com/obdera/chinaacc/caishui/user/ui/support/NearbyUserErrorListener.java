package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley failure listener for the nearby-users list request; every error is passed on as
 * userListener.onError.
 */
class NearbyUserErrorListener implements Response.ErrorListener {
	final NearbyUserRequester requester;

	NearbyUserErrorListener(NearbyUserRequester requester) {
		this.requester = requester;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		requester.userListener.onError();
	}
}
