/*
 * Base class for Volley GET requests. The constructor keeps the caller's listener, a context and
 * the LoaderFactory singleton for subclasses, and deliverResponse hands each parsed result to the
 * listener. decodeResponse turns the raw response bytes into text using the charset named in the
 * response headers.
 */
package com.obdera.chinaacc.caishui.app.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.course.ui.loader.LoaderFactory;

/**
 * 
 * @Description 网络请求基类
 */
public abstract class BaseCourseRequest<T> extends Request<T> {

	protected Response.Listener listener;
	protected LoaderFactory courseManager;
	protected Context context;

	public BaseCourseRequest(Context context, String httpUrl,
			Response.ErrorListener errorListener, Response.Listener listener) {
		super(Method.GET, httpUrl, errorListener);
		this.listener = listener;
		this.context = context;
		this.courseManager = LoaderFactory.getInstance();

	}

	/**
	 * If decoding throws, the empty string is returned, so a failed decode looks the same as an
	 * empty body.
	 */
	public String decodeResponse(NetworkResponse response) {
		String data = "";
		try {
			data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
