/*
 * Fetches the list of majors when the AsyncDispatcher calls onReady. It needs no state: the URL
 * comes from CourseApi alone, and the Volley GET goes on the shared application queue with both
 * listeners bound to the given handler.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.chinaacc.caishui.shopping.api.CourseApi;
import com.obdera.chinaacc.caishui.shopping.async.AsyncDispatcher.DispatchCallback;
import com.obdera.chinaacc.caishui.shopping.async.AsyncDispatcher.DispatchHandler;

/**
 * 
 * 资格考试的专业列表
 */
public class EntityListLoader implements DispatchCallback {

	@Override
	public void onReady(DispatchHandler listener) {
		String url = CourseApi.getMajor();
		StringRequest stringRequest = new StringRequest(url,
				new EntityListListener(this, listener),
				new EntityListErrorListener(this, listener));
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);
	}
}
