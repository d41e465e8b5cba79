/*
 * Passes a successful news response to the activity for display, then ends the refresh and
 * load-more states so the list stops showing progress.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.user.model.News;

import java.util.List;

class NewsListResponseListener implements Response.Listener<List<News>> {
	
	final NewsListActivity activity;

	NewsListResponseListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<News> response) {
		activity.showNews(response);
		activity.stopRefreshing();
	}
}
