/*
 * Loader for RecommendAdapter that builds a RecommendRequest for the fixed URL it was given.
 * Everything else, including the listeners and execution, comes from ListLoader, and this loader
 * is passed to the request for both of its callback parameters.
 */
package com.obdera.chinaacc.caishui.user.adapter;

import com.android.volley.Request;
import com.obdera.chinaacc.caishui.user.data.ListLoader;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.frame.recommend.AppInfo;
import com.obdera.frame.recommend.RecommendRequest;

import java.util.List;

/**
 * 课程推荐加载器
 * 
 */
class RecommendLoader extends ListLoader<AppInfo> {

	final RecommendAdapter owner;
	private final String url;

	RecommendLoader(RecommendAdapter recommendAdapter,
			RequestApi.RequestType2 requestType, String url) {
		super(requestType);
		this.owner = recommendAdapter;
		this.url = url;
	}

	@Override
	protected Request<List<AppInfo>> createRequest() {
		return new RecommendRequest(url, this, this);
	}

}
