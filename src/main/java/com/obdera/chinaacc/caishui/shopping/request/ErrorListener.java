/*
 * Volley error callback for UrlRequestSender. It sends empty message 10, the same failure code
 * CodeResponseListener sends, so the Handler sees one failure code.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.os.Handler;

import com.android.volley.VolleyError;

class ErrorListener implements com.android.volley.Response.ErrorListener {

	private final Handler hand;
	final UrlRequestSender sender;

	ErrorListener(UrlRequestSender sender, Handler hand) {
		this.sender = sender;
		this.hand = hand;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		hand.sendEmptyMessage(10);

	}

}
