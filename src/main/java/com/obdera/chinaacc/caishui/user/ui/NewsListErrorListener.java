/*
 * When a news request fails, this disables load-more and shows either the full-page error or a
 * toast, depending on what is already listed, then ends the refresh states.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewsListErrorListener implements Response.ErrorListener {

	final NewsListActivity activity;

	NewsListErrorListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.updatePullLoad(null);
		activity.showLoadError();
		activity.stopRefreshing();
	}
}
