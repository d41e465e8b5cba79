package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.user.model.LocationResult;

/**
 * 获取周边用户列表时的回调
 *
 */
class NearbyUserListListener implements Response.Listener<LocationResult> {
	/**
	 * Hands the parsed LocationResult to userListener.onSuccess without checking it, so the
	 * callback must handle null.
	 */
	final NearbyUserRequester requester;

	NearbyUserListListener(NearbyUserRequester requester) {
		this.requester = requester;
	}

	@Override
	public void onResponse(LocationResult result) {
		requester.userListener.onSuccess(result);
	}
}
