/*
 * Builds Volley requests for course data: getInstance lazily creates one shared
 * DefaultRequestFactory, and newRequest asks RequestApi for the URL of the given request type and
 * wraps it in a ParsedRequest that carries the type and params.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

import java.util.List;

/**
 * 课程列表网络请求
 */
public abstract class RequestFactory {

	private static RequestFactory instance = null;

	RequestFactory() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized RequestFactory getInstance() {
		if (null == instance) {
			instance = new DefaultRequestFactory();
		}
		return instance;
	}

	public <T> Request<List<T>> newRequest(Context context,
			final RequestApi.RequestType2 listType, Response.Listener listener,
			Response.ErrorListener errorListener, String[] params) {
		RequestApi api = new RequestApi(context);
		String url = api.buildRequest(listType);
		return new ParsedRequest(this, context, url, listener, errorListener,
				listType, params);
	}
}
