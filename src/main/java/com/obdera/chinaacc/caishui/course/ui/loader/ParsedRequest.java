/*
 * Volley request whose reply is turned into a list by the LoadHandler registered for its request
 * type. Video replies reach the handler as a byte stream over the raw body, other types as the
 * result of decodeResponse. The handler's result must be a List, or the request fails.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.app.request.BaseCourseRequest;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

class ParsedRequest extends BaseCourseRequest {

	final RequestFactory factory;
	private final RequestApi.RequestType2 requestType;
	private final String[] params;

	ParsedRequest(final RequestFactory factory, Context context, String url,
			Response.Listener listener, Response.ErrorListener errorListener,
			final RequestApi.RequestType2 listType, String[] params) {
		super(context, url, errorListener, listener);
		this.factory = factory;
		this.requestType = listType;
		this.params = params;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		Object data = null;
		List<?> list = new ArrayList<Object>();
		try {
			if (this.requestType == RequestApi.RequestType2.Video) {
				data = new ByteArrayInputStream(response.data);
			} else {
				data = decodeResponse(response);
			}
			LoaderFactory.LoadHandler handler = courseManager.getHandler(this.requestType);
			data = handler.handle(context, params, data);
			// Any exception from decoding, handling or this cast becomes an error response
			// carrying an empty VolleyError.
			list = (List<?>) data;
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new VolleyError());
		}
		return Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
	}
}
