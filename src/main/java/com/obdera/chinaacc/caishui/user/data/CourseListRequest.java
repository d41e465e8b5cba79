/*
 * GET request that turns a JSON body into a list of CourseResource objects. parseNetworkResponse
 * decodes the body with the charset from the response headers, and parseCourses builds the list.
 * deliverResponse then passes the list to the listener through notifyListener.
 */
package com.obdera.chinaacc.caishui.user.data;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.course.model.CourseResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseListRequest extends Request<List<CourseResource>> {
    private Listener<List<CourseResource>> listener;

    public CourseListRequest(String url, final Listener<List<CourseResource>> listener, ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<List<CourseResource>> parseNetworkResponse(NetworkResponse response) {
        // Stays null if the response is null or decoding throws, and that null is still returned
        // as a success.
        List<CourseResource> questions = null;
        if (response != null) {
            try {
                String content = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                questions = parseCourses(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Response.success(questions, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(List<CourseResource> response) {
        notifyListener(response);
    }

    /**
     * Overridable delivery hook. A null listener makes delivery a no-op.
     */
    protected void notifyListener(List<CourseResource> courses) {
        if (listener != null) {
            listener.onResponse(courses);
        }
    }


    private List<CourseResource> parseCourses(String content) {
        List<CourseResource> result = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(content);
            // Any code other than "1" yields an empty list. An exception partway through keeps the
            // courses added before it, for example from a missing field or a missing courseList
            // array, where optJSONArray returns null and length() throws.
            if ("1".equals(root.getString("code"))) {
                JSONArray msgList = root.optJSONArray("courseList");
                for (int i = 0; i < msgList.length(); i++) {
                    CourseResource course = new CourseResource();
                    JSONObject msg = msgList.optJSONObject(i);
                    course.setResourceUrl(msg.getString("title"));
                    course.setResourceName(msg.getString("courseID"));
                    result.add(course);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
