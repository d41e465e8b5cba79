/*
 * Submits a course order when the EventDispatcher calls onReady. It builds the submit URL from the
 * two stored strings and queues a Volley GET on the application's shared request queue, and the
 * paired listeners report the outcome to the same handler.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.chinaacc.caishui.shopping.api.CourseApi;
import com.obdera.chinaacc.caishui.shopping.async.EventDispatcher.EventCallback;
import com.obdera.chinaacc.caishui.shopping.async.EventDispatcher.EventHandler;

/**
 * 提交订单并读取金额信息
 */
public class CardInfoLoader implements EventCallback {

	private String second;
	private String first;

	/**
	 * With this constructor both strings stay null and are passed to the URL builder as null.
	 */
	public CardInfoLoader() {

	}

	public CardInfoLoader(String second, String first) {
		this.first = first;
		this.second = second;
	}

	@Override
	public void onReady(EventHandler handler) {
		// The second value goes before the first, the same order the two-argument constructor
		// takes them.
		String url = CourseApi.submitCourseOrder(second, first);
		StringRequest stringRequest = new StringRequest(url, new CardInfoListener(this,
				handler), new CardInfoErrorListener(this, handler));
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);
	}

}
