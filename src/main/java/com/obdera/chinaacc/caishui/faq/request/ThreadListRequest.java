/*
 * Fetches the current user's question threads with a Volley GET request. parseNetworkResponse
 * decodes the body with the header charset and passes it to MyQuestionParser, which is built with
 * the stored context. Volley routes the result through deliverResponse, which casts it and calls
 * the listener. A parse exception is printed and the listener still gets a success with a null
 * list.
 */
package com.obdera.chinaacc.caishui.faq.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.parser.MyQuestionParser;

import java.util.List;

public class ThreadListRequest extends Request {
    private Response.Listener<List<Question>> listener;
    private Context context;

    /**
     * Request is raw, so the delivered Object is cast back; parseNetworkResponse only ever yields
     * a List<Question> or null.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(Object data) {
        deliverList((List<Question>) data);
    }

    public ThreadListRequest(String url, Response.Listener<List<Question>> l,
                             Response.ErrorListener errorListener, Context context) {
        super(Method.GET, url, errorListener);
        listener = l;
        this.context = context;
    }

    @Override
    protected Response<List<Question>> parseNetworkResponse(NetworkResponse response) {
        List<Question> result = null;
        try {
            if (response != null) {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                MyQuestionParser parser = new MyQuestionParser(context);
                result = parser.parseMyQuestions(jsonString);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Failures are not routed to the error listener; a null list arrives as a normal success,
        // with caching driven by the response headers.
        return Response.success(result,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * When no listener was supplied, the result is discarded.
     */
    protected void deliverList(List<Question> data) {
        if (listener != null) {
            listener.onResponse(data);
        }
    }
}
