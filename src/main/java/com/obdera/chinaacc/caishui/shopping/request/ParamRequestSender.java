/*
 * Requests the sign-course URL built from the two strings and queues a Volley GET on the shared
 * application queue. ParamSuccessListener reports 11 with the body and ParamErrorListener reports
 * 10.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.pay.SignCourse;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.chinaacc.caishui.shopping.api.CourseApi;

/**
 * 
 * 进入课程
 * 
 */
public class ParamRequestSender implements SignCourse.Sender {

	@Override
	public void send(Context context, final Handler hand, String baesinfo,
			String guid) {
		String url = CourseApi.signCourse(baesinfo, guid);
		StringRequest stringRequest = new StringRequest(url,
				new ParamSuccessListener(this, hand), new ParamErrorListener(
						this, hand));
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);

	}

}
