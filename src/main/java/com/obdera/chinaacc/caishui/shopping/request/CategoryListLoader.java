/*
 * Loads the list for a chosen category key. When the AsyncWorker calls onReady, the key is turned
 * into a URL and a Volley GET is queued on the shared application queue, with both listeners
 * reporting to the given WorkerHandler.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.chinaacc.caishui.shopping.api.CourseApi;
import com.obdera.chinaacc.caishui.shopping.async.AsyncWorker.WorkerCallback;
import com.obdera.chinaacc.caishui.shopping.async.AsyncWorker.WorkerHandler;

/**
 * 将“列表”中点击的列表“项”加载进来
 */
public class CategoryListLoader implements WorkerCallback {

	/**
	 * Set only by the constructor and read when onReady builds the URL.
	 */
	private String key;

	public CategoryListLoader(String key) {
		this.key = key;
	}

	@Override
	public void onReady(WorkerHandler listener) {
		String url = CourseApi.getCourseList(key);
		StringRequest stringRequest = new StringRequest(url,
				new CategoryListListener(this, listener),
				new CategoryListErrorListener(this, listener));
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);

	}

}
