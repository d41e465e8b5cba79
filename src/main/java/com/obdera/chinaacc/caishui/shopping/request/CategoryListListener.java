/*
 * Handles the category list response for CategoryListLoader. A non-empty body is parsed into
 * CartItemEntry objects and posted as the result, and an empty or null body is posted as an error.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import android.text.TextUtils;

import java.util.List;

import com.obdera.chinaacc.caishui.shopping.entity.CartItemEntry;
import com.obdera.chinaacc.caishui.shopping.async.AsyncWorker.WorkerHandler;
import com.obdera.chinaacc.caishui.shopping.parse.ResponseParser;

class CategoryListListener implements com.android.volley.Response.Listener<String> {

	final CategoryListLoader loader;
	private final WorkerHandler listener;

	CategoryListListener(CategoryListLoader loader, WorkerHandler listener) {
		this.loader = loader;
		this.listener = listener;
	}

	@Override
	public void onResponse(String response) {
		if (!TextUtils.isEmpty(response)) {
			// The 0 is passed to the parser as is, and whatever list the parser returns, including
			// null or empty, is posted as a result.
			List<CartItemEntry> list = ResponseParser.parseCourseList(
					response, 0);
			listener.postResult(list);
		} else {
			listener.postError(null);
		}

	}

}
