/*
 * Volley error callback for the order-submission request that CardInfoLoader starts; any failure
 * reaches the waiting EventHandler as postError(null), and the VolleyError details are not passed
 * on.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.shopping.async.EventDispatcher.EventHandler;

class CardInfoErrorListener implements com.android.volley.Response.ErrorListener {

	final CardInfoLoader loader;
	private final EventHandler handler;

	CardInfoErrorListener(CardInfoLoader loader, EventHandler handler) {
		this.loader = loader;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		handler.postError(null);
	}

}
