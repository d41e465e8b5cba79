/*
 * Volley error callback for the category list request; any failure is forwarded to the AsyncWorker
 * handler as postError(null) and carries no error details.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.shopping.async.AsyncWorker.WorkerHandler;

class CategoryListErrorListener implements com.android.volley.Response.ErrorListener {

	final CategoryListLoader loader;
	private final WorkerHandler listener;

	CategoryListErrorListener(CategoryListLoader loader, WorkerHandler listener) {
		this.loader = loader;
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		listener.postError(null);
	}

}
