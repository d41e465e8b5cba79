/*
 * Fetches a list of courses with a Volley GET request. parseNetworkResponse decodes the body with
 * the header charset, and CourseParser turns the text into Course objects. Volley hands the result
 * to deliverResponse, which casts it and forwards it to the listener from the constructor.
 * Exceptions are printed and reported as a success with a null list, never as an error.
 */
package com.obdera.chinaacc.caishui.faq.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.faq.entity.Course;
import com.obdera.chinaacc.caishui.faq.parser.CourseParser;

import java.util.List;

public class CourseListRequest extends Request {
    private Response.Listener<List<Course>> listener;
    private Context context;

    /**
     * Request is raw, so the value arrives as Object; the cast matches what parseNetworkResponse
     * returns, a List<Course> or null.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(Object data) {
        deliverList((List<Course>) data);
    }

    public CourseListRequest(String url, Response.Listener<List<Course>> l,
                             Response.ErrorListener errorListener, Context context) {
        super(Method.GET, url, errorListener);
        listener = l;
        this.context = context;
    }

    @Override
    protected Response<List<Course>> parseNetworkResponse(NetworkResponse response) {
        List<Course> result = null;
        try {
            if (response != null) {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                CourseParser parser = new CourseParser(context);
                result = parser.parseCourses(jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A decoding or parsing exception leaves result null, and that null list still goes out as
        // a success with cache headers taken from the response.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * If no listener was supplied, the parsed list is silently discarded.
     */
    protected void deliverList(List<Course> data) {
        if (listener != null) {
            listener.onResponse(data);
        }
    }
}
