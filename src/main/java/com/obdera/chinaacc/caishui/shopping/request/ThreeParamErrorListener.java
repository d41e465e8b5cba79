/*
 * Volley error callback for the recharge-card request. It sends empty message 0, which pairs with
 * the 1 from ThreeParamSuccessListener, not with the 10/11 codes the other senders use.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.os.Handler;

import com.android.volley.VolleyError;

class ThreeParamErrorListener implements com.android.volley.Response.ErrorListener {

	final ThreeParamRequestSender sender;
	private final Handler hand;

	ThreeParamErrorListener(ThreeParamRequestSender sender, Handler hand) {
		this.sender = sender;
		this.hand = hand;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		hand.sendEmptyMessage(0);
	}

}
