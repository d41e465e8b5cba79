/*
 * Fetches a list of answers with a Volley GET request. parseNetworkResponse decodes the body with
 * the header charset and AnswerParser, built with the stored context, turns it into Answer
 * objects. Volley passes the result to deliverResponse, which casts it and forwards it to the
 * listener. A parse exception is printed and delivered as a success with a null list.
 */
package com.obdera.chinaacc.caishui.faq.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.faq.entity.Answer;
import com.obdera.chinaacc.caishui.faq.parser.AnswerParser;

import java.util.List;

public class QuestionListRequest extends Request {
    private Response.Listener<List<Answer>> listener;
    private Context context;

    /**
     * Request is raw, so Volley hands over an Object; it is always the List<Answer> or null
     * produced by parseNetworkResponse.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(Object data) {
        deliverList((List<Answer>) data);
    }

    public QuestionListRequest(String url, Response.Listener<List<Answer>> l,
                               Response.ErrorListener errorListener, Context context) {
        super(Method.GET, url, errorListener);
        listener = l;
        this.context = context;
    }

    @Override
    protected Response<List<Answer>> parseNetworkResponse(NetworkResponse response) {
        List<Answer> result = null;
        try {
            if (response != null) {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                AnswerParser parser = new AnswerParser(context);
                result = parser.parseAnswers(jsonString);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Even after an exception this reports success, so the listener must cope with a null
        // list; the cache entry comes from the response headers.
        return Response.success(result,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * A null listener means nobody receives the parsed answers.
     */
    protected void deliverList(List<Answer> data) {
        if (listener != null) {
            listener.onResponse(data);
        }
    }
}
