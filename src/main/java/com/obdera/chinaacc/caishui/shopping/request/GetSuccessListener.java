/*
 * Forwards the payment notification response to the Handler unchanged. The message's what is 21
 * and obj holds the raw body, which is not checked even when empty.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.os.Handler;
import android.os.Message;

class GetSuccessListener implements com.android.volley.Response.Listener<String> {

	final MultiRequestSender sender;
	private final Handler hand;

	GetSuccessListener(MultiRequestSender sender, Handler hand) {
		this.sender = sender;
		this.hand = hand;
	}

	@Override
	public void onResponse(String response) {
		Message msg = Message.obtain();
		msg.what = 21;
		msg.obj = response;
		hand.sendMessage(msg);
	}

}
