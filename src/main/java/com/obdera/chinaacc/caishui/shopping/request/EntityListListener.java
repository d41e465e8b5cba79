/*
 * Parses the major-list response into Chapter objects for the AsyncDispatcher handler. The body is
 * turned into a stream, parsed, and posted as a result only when the list has entries.
 */
package com.obdera.chinaacc.caishui.shopping.request;

import java.io.InputStream;
import java.util.List;

import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.shopping.async.AsyncDispatcher.DispatchHandler;
import com.obdera.chinaacc.caishui.shopping.parse.ResponseParser;
import com.obdera.chinaacc.caishui.shopping.purchase.StringStreams;

class EntityListListener implements com.android.volley.Response.Listener<String> {

	final EntityListLoader loader;
	private final DispatchHandler listener;

	EntityListListener(EntityListLoader loader, DispatchHandler listener) {
		this.loader = loader;
		this.listener = listener;
	}

	@Override
	public void onResponse(String response) {
		InputStream mIn = StringStreams.toInputStream(response);
		if (response != null) {
			List<Chapter> list = ResponseParser.parseMajors(mIn);
			// A null or empty parsed list is reported as an error, so the handler never receives
			// an empty result.
			if (list != null && list.size() > 0) {
				listener.postResult(list);
			} else {
				listener.postError(null);
			}
		} else {
			listener.postError(null);
		}

	}

}
