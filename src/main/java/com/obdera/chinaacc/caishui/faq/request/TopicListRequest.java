/*
 * Fetches a list of topics with a Volley GET request and parses the body into Question objects
 * using QuestionListParser. It is the only list request here that needs no Context.
 * deliverResponse casts Volley's result and forwards it to the listener. A parse exception is
 * printed and turns into a success with a null list.
 */
package com.obdera.chinaacc.caishui.faq.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.parser.QuestionListParser;

import java.util.List;

public class TopicListRequest extends Request {
    private Response.Listener<List<Question>> listener;

    /**
     * Request is raw, so the value arrives as Object; it is always the List<Question> or null
     * built in parseNetworkResponse.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(Object data) {
        deliverList((List<Question>) data);
    }

    public TopicListRequest(String url, Response.Listener<List<Question>> l,
                            Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        listener = l;
    }

    @Override
    protected Response<List<Question>> parseNetworkResponse(NetworkResponse response) {
        List<Question> result = null;
        try {
            if (response != null) {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                // The parser is built without a context, unlike those in the sibling requests.
                QuestionListParser parser = new QuestionListParser();
                result = parser.parseQuestions(jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After a failure result stays null, yet it is still reported as a success with cache
        // headers from the response.
        return Response.success(result,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * A null listener makes delivery a no-op.
     */
    protected void deliverList(List<Question> data) {
        if (listener != null) {
            listener.onResponse(data);
        }
    }
}
