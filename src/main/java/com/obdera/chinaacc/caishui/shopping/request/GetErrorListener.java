/*
 * Volley error callback for the payment notification request. It sends empty message 20, which
 * pairs with the 21 that GetSuccessListener sends.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.os.Handler;

import com.android.volley.VolleyError;

class GetErrorListener implements com.android.volley.Response.ErrorListener {

	final MultiRequestSender sender;
	private final Handler hand;

	GetErrorListener(MultiRequestSender sender, Handler hand) {
		this.sender = sender;
		this.hand = hand;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		hand.sendEmptyMessage(20);
	}
}
