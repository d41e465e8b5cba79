/*
 * Handles the payment request response. A non-empty body is sent to the Handler as message 11 with
 * the body in obj, and an empty or null body is sent as empty message 10.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.util.StringUtil;

class MultiSuccessListener implements com.android.volley.Response.Listener<String> {

	final MultiRequestSender sender;
	private final Handler hand;

	MultiSuccessListener(MultiRequestSender sender, Handler hand) {
		this.sender = sender;
		this.hand = hand;
	}

	@Override
	public void onResponse(String response) {
		if (StringUtil.isNotEmpty(response)) {
			Message msg = Message.obtain();
			msg.what = 11;
			msg.obj = response;
			hand.sendMessage(msg);
		} else {
			hand.sendEmptyMessage(10);
		}
	}
}
