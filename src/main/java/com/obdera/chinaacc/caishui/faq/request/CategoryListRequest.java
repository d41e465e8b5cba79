/*
 * Fetches a list of categories with a Volley GET request. On a worker thread, parseNetworkResponse
 * decodes the body using the charset named in the response headers and hands the text to
 * CategoryParser. Volley then passes the parsed list to deliverResponse, which casts it and
 * forwards it to the listener given to the constructor. A parse exception is only printed, so the
 * listener receives a success carrying a null list.
 */
package com.obdera.chinaacc.caishui.faq.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.faq.entity.Category;
import com.obdera.chinaacc.caishui.faq.parser.CategoryParser;

import java.util.List;

public class CategoryListRequest extends Request {
    private Response.Listener<List<Category>> listener;
    private Context context;

    /**
     * Because Request is used raw, the delivered value arrives as Object; the cast holds because
     * parseNetworkResponse only ever produces a List<Category> or null.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(Object data) {
        deliverList((List<Category>) data);
    }

    public CategoryListRequest(String url, Response.Listener<List<Category>> l,
                               Response.ErrorListener errorListener, Context context) {
        super(Method.GET, url, errorListener);
        listener = l;
        this.context = context;
    }

    @Override
    protected Response<List<Category>> parseNetworkResponse(NetworkResponse response) {
        List<Category> result = null;
        try {
            if (response != null) {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                CategoryParser parser = new CategoryParser(context);
                result = parser.parseCategories(jsonString);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is a success even when parsing failed, so the error listener is never called for
        // bad content; the cache entry is built from the response headers.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * With a null listener the parsed list is dropped without notice.
     */
    protected void deliverList(List<Category> data) {
        if (listener != null) {
            listener.onResponse(data);
        }
    }
}
