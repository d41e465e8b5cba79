/*
 * Volley success callback for the course introduction link request. It dismisses the progress,
 * parses the response with ResponseParser, and on code "1" stores the "urls" list into the
 * activity and builds the tabs. Otherwise it shows a toast.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import java.util.List;
import java.util.Map;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.shopping.parse.ResponseParser;
import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;
import com.obdera.frame.log.Logger;

/**
 * 获取课程简介链接地址
 */
class IntroduceResponseListener implements Response.Listener<String> {
	final ShoppingIntroduceActivity introduceActivity;
	IntroduceResponseListener(ShoppingIntroduceActivity introduceActivity) {
		this.introduceActivity = introduceActivity;
	}

	@Override
	public void onResponse(String response) {
		Logger.info(ShoppingIntroduceActivity.TAG, "" + response);
		// Progress is dismissed before parsing, so it goes away whatever the response holds.
		introduceActivity.dismissProgress();
		Map<String, Object> result = ResponseParser.parseClassUrls(response);
		String code = (String) result.get("code");

		// Only the exact string "1" counts as success. A missing or different code takes the toast
		// branch.
		if (null != code && "1".equals(code)) {
			introduceActivity.urls = (List<String>) result.get("urls");
			introduceActivity.buildTabs();
		} else {
			if (null != result && null != result.get("msg")) {
				PurchaseToast.showMessage(introduceActivity.getApplicationContext(), "");
			} else {
				PurchaseToast.showMessage(introduceActivity.getApplicationContext(), "");
			}
		}

	}
}
