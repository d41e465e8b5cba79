/*
 * Handles messages for the introduction screen on the Looper of the thread that created it. Code
 * 159 stores a URL list into the activity and builds the tabs, code 357 shows a toast, and other
 * codes are ignored.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

import com.obdera.chinaacc.caishui.shopping.purchase.PurchaseToast;

/**
 * 消息处理
 */
class IntroduceHandler extends Handler {
	final ShoppingIntroduceActivity introduceActivity;
	IntroduceHandler(ShoppingIntroduceActivity introduceActivity) {
		this.introduceActivity = introduceActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Map<String, Object> result;
		switch (msg.what) {
		case 159:
			// For both handled codes msg.obj must be a Map, or the cast throws. The list's element
			// type is not checked here.
			result = (Map<String, Object>) msg.obj;
			introduceActivity.urls = (List<String>) result.get("");
			introduceActivity.buildTabs();
			break;
		case 357:
			result = (Map<String, Object>) msg.obj;
			if (null != result && null != result.get("msg")) {
				PurchaseToast.showMessage(introduceActivity.getApplicationContext(), "");
			} else {
				PurchaseToast.showMessage(introduceActivity.getApplicationContext(), "");
			}
			break;
		default:
			break;
		}
	}
}
