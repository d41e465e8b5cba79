/*
 * Volley request base that turns the raw reply body into an in-memory InputStream and hands it to
 * a subclass hook instead of a listener. parseNetworkResponse wraps the bytes and attaches cache
 * headers parsed from the response. deliverResponse then calls onStream, where the subclass parses
 * the stream and reports through the typed listener stored here.
 */
package com.obdera.chinaacc.caishui.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Request that hands the reply body to {@link #onStream(InputStream)}; the subclass parses it and
 * reports to {@link #listener} or {@link #deliverError}.
 */
public abstract class StreamRequest<T> extends Request<InputStream> {

    /**
     * Kept for subclasses; this class only stores it and never calls it.
     */
    protected final Response.Listener<T> listener;

    public StreamRequest(int method, String url, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        // The body is already fully buffered in response.data, so the stream reads from memory;
        // the cast fixes the Response type parameter to InputStream.
        return Response.success((InputStream) new ByteArrayInputStream(response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(InputStream stream) {
        onStream(stream);
    }

    protected abstract void onStream(InputStream stream);
}
