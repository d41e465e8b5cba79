/*
 * Holds the queue, URL, last data and last error for one kind of request. execute runs onStart,
 * asks the subclass for a request and adds that request to the queue.
 */
package com.obdera.chinaacc.caishui.user.data;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * 数据请求加载
 * 
 * @param <D>
 *            请求返回数据类型
 */
public abstract class DataLoader<D> {
	protected String url;
	private RequestQueue queue;
	private D data;
	/**
	 * The request most recently created by execute; each call replaces it.
	 */
	protected Request<D> response;
	protected Throwable error;

	protected DataLoader(RequestQueue queue, String url) {
		this.queue = queue;
		this.url = url;
	}

	protected void clearError() {
		this.error = null;
	}
	
	public D getData() {
		return data;
	}

	protected final void setData(D data) {
		this.data = data;
	}
	
	protected final void setError(Throwable error) {
		this.error = error;
	}
	
	protected void onStart() {
		
	}
	
	/**
	 * 创建网络请求对象
	 */
	protected abstract Request<D> createRequest();
	
	/**
	 * 执行数据加载操作
	 */
	public final void execute() {
		onStart();
		response = createRequest();
		queue.add(response);
	}
}
