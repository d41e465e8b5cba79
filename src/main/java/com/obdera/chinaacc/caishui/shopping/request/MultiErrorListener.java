/*
 * Volley error callback for the payment request. It sends empty message 10, the same code
 * MultiSuccessListener uses for an empty body.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.os.Handler;

import com.android.volley.VolleyError;

class MultiErrorListener implements com.android.volley.Response.ErrorListener {

	final MultiRequestSender sender;
	private final Handler hand;

	MultiErrorListener(MultiRequestSender sender, Handler hand) {
		this.sender = sender;
		this.hand = hand;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		hand.sendEmptyMessage(10);
	}
}
