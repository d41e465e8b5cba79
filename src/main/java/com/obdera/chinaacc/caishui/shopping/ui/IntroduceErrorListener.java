/*
 * Volley error callback for the course introduction link request. It logs the error under the
 * activity's tag and dismisses the progress indicator, so it does not stay up after the request
 * fails.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

/**
 * 获取课程简介链接地址错误回调
 */
class IntroduceErrorListener implements Response.ErrorListener {
	final ShoppingIntroduceActivity introduceActivity;
	IntroduceErrorListener(ShoppingIntroduceActivity introduceActivity) {
		this.introduceActivity = introduceActivity;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		Logger.info(ShoppingIntroduceActivity.TAG, ""
				+ arg0.toString());
		introduceActivity.dismissProgress();

	}
}
