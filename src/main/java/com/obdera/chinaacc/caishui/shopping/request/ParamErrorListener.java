/*
 * Volley error callback for the enter-course request. It sends empty message 10 to the Handler
 * passed to ParamRequestSender.send.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.os.Handler;

import com.android.volley.VolleyError;

class ParamErrorListener implements com.android.volley.Response.ErrorListener {

	private final Handler hand;
	final ParamRequestSender sender;

	ParamErrorListener(ParamRequestSender sender, Handler hand) {
		this.sender = sender;
		this.hand = hand;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		hand.sendEmptyMessage(10);

	}

}
