/*
 * Sends the recharge-card response to the Handler as message 1 with the raw body in obj, without
 * checking its content; interpreting the body is left to the Handler.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.os.Handler;
import android.os.Message;

class ThreeParamSuccessListener implements com.android.volley.Response.Listener<String> {

	final ThreeParamRequestSender sender;
	private final Handler hand;

	ThreeParamSuccessListener(ThreeParamRequestSender sender, Handler hand) {
		this.sender = sender;
		this.hand = hand;
	}

	@Override
	public void onResponse(String response) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = response;
		hand.sendMessage(msg);
	}

}
