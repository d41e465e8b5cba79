/*
 * Passes the enter-course response to the Handler as message 11 with the raw body in obj. Unlike
 * MultiSuccessListener, it does not check for an empty body.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.os.Handler;
import android.os.Message;

class ParamSuccessListener implements com.android.volley.Response.Listener<String> {

	private final Handler hand;
	final ParamRequestSender sender;

	ParamSuccessListener(ParamRequestSender sender, Handler hand) {
		this.sender = sender;
		this.hand = hand;
	}

	@Override
	public void onResponse(String response) {
		Message msg = Message.obtain();
		msg.what = 11;
		msg.obj = response;
		hand.sendMessage(msg);
	}
}
