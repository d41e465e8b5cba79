/*
 * Sends the open-course request for one urllibID as a Volley GET on the shared application queue.
 * CodeResponseListener reports 11 or 10 after checking the body's code, and ErrorListener reports
 * 10.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.chinaacc.caishui.shopping.api.CourseApi;
import com.obdera.pay.OpenCourse;

/**
 * 
 * 购买课程
 * 
 */
public class UrlRequestSender implements OpenCourse.Sender {

	@Override
	public void send(Context context, final Handler hand, String urllibID) {

		String url = CourseApi.openCourse(urllibID);
		StringRequest stringRequest = new StringRequest(url,
				new CodeResponseListener(this, hand), new ErrorListener(this,
						hand));
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);

	}
}
