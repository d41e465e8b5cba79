package com.obdera.chinaacc.caishui.user.ui.support;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 存储自己位置时的回调
 *
 */
class NearbyResponseListener implements Response.Listener<JSONObject> {
	/**
	 * Forwards the JSON reply unchanged, null included, to locationListener.
	 */
	final NearbyUserRequester requester;
	
	NearbyResponseListener(NearbyUserRequester requester) {
		this.requester = requester;
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		requester.locationListener.onSuccess(jsonObject);
	}
}
