/*
 * Base loader that acts as its own Volley listener. On success it clears the error, stores the
 * data, calls deliverResult and then notifies each LoadCallback of completion. On failure it
 * records the error, calls deliverResult with null and notifies onError, keeping any data stored
 * by an earlier load.
 */
package com.obdera.chinaacc.caishui.user.data;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 带Response监听接口的，需要在请求完成后给监听者发回通知
 */
public abstract class ResponseLoader<D> extends DataLoader<D> implements
		ErrorListener, Listener<D> {

	/**
	 * Duplicates are allowed, and this class has no way to remove an entry.
	 */
	private List<LoadCallback> listeners = new ArrayList<LoadCallback>();
	
	protected ResponseLoader(RequestQueue queue, String url) {
		super(queue, url);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		setError(error);
		deliverResult(null, error);
		notifyError(error);
	}

	@Override
	public void onResponse(D response) {
		clearError();
		setData(response);
		deliverResult(response, null);
		notifyComplete();
	}

	/**
	 * 呈现数据
	 */
	protected void deliverResult(D response, Throwable error) {}

	/**
	 * 监听数据加载完成
	 */
	public final void addListener(LoadCallback listener) {
		listeners.add(listener);
	}

	/**
	 * 数据加载完成通知
	 */
	protected void notifyComplete() {
		// The size is read once, so callbacks added during notification are not called in this
		// pass.
		for (int i = 0, len = listeners.size(); i < len; i++) {
			listeners.get(i).onComplete();
		}
	}

	/**
	 * 加载数据错误
	 */
	protected void notifyError(Throwable error) {
		for (int i = 0, len = listeners.size(); i < len; i++) {
			listeners.get(i).onError(error);
		}
	}

}
