/*
 * Volley error callback for the major-list request; any failure reaches the AsyncDispatcher
 * handler as postError(null) and drops the VolleyError.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.shopping.async.AsyncDispatcher.DispatchHandler;

class EntityListErrorListener implements com.android.volley.Response.ErrorListener {

	final EntityListLoader loader;
	private final DispatchHandler listener;

	EntityListErrorListener(EntityListLoader loader, DispatchHandler listener) {
		this.loader = loader;
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		listener.postError(null);

	}

}
