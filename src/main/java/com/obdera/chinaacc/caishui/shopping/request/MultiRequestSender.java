/*
 * Implements the payment sender with two separate calls that report to the caller's Handler.
 * requestPay reports 11 with the body or 10, and notifyResult reports 21 with the body or 20.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.pay.Payment;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.chinaacc.caishui.shopping.api.CourseApi;

/**
 * 支付
 * 
 */
public class MultiRequestSender implements Payment.Sender {

	@Override
	public void requestPay(Context arg0, final Handler hand, String state,
			String tparema, String signparm) {
		// The Context argument is not used; the request goes on the application-wide queue.
		String url = CourseApi.payUnion(state, tparema, signparm);
		StringRequest stringRequest = new StringRequest(
				url, new MultiSuccessListener(this, hand),
				new MultiErrorListener(this, hand));
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);

	}

	@Override
	public void notifyResult(Context arg0, final Handler hand, String resultcode,
			String sign) {
		String url = CourseApi.notifyUnion(resultcode, sign);
		// 0 is Volley's GET method constant, so this is the same HTTP method the other constructor
		// calls use by default.
		StringRequest stringRequest = new StringRequest(0, url,
				new GetSuccessListener(this, hand), new GetErrorListener(
						this, hand));
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);
	}

}
