/*
 * Fetches the exam centers of the current course with a Volley GET and parses the JSON into
 * ExamCenter objects. It stores them through PaperDao under the course and user id taken at
 * construction. It then hands the list to the caller's Handler as message 1. Parsing and storing
 * both happen in parseNetworkResponse, so the centers are stored before the handler hears of them.
 * On any failure, nothing is delivered to the handler and only the error listener is told.
 */
package com.obdera.chinaacc.caishui.exam.task;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.database.PaperDao;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 考试中心请求。回复 {"code":"1","centers":[{"centerID","centerName","siteCourseID"}]}；
 * 中心存入 qz_center 后，以消息 1 把列表交给 handler
 */
public class CenterRequest extends Request<ArrayList<ExamCenter>> {

    private Handler handler;
    private Context context;
    private String courseId;
    private String userId;

    public CenterRequest(Handler handler, Context context, String url, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.handler = handler;
        this.context = context;
        // The same course the URL asks for; centers are stored per course and user.
        this.courseId = PageExtra.getCourseId();
        this.userId = PageExtra.getToken();
    }

    @Override
    protected Response<ArrayList<ExamCenter>> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(text);
            // A reply whose code is not "1" counts as a parse error; then nothing is stored and
            // the handler gets no message.
            if (!"1".equals(json.optString("code"))) {
                return Response.error(new ParseError(response));
            }
            ArrayList<ExamCenter> centers = new ArrayList<ExamCenter>();
            JSONArray array = json.optJSONArray("centers");
            // A missing centers array yields an empty list, which is still saved and delivered.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ExamCenter center = new ExamCenter();
                // getString throws when centerID is absent, so one bad item fails the whole reply
                // before anything is saved. The other fields fall back to optString defaults.
                center.setCenterId(item.getString("centerID"));
                center.setCenterName(item.optString("centerName"));
                center.setSiteCourseId(item.optString("siteCourseID"));
                centers.add(center);
            }
            // Runs on Volley's network thread, before deliverResponse.
            new PaperDao(context).saveCenters(courseId, userId, centers);
            return Response.success(centers, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Covers both JSON errors and failures inside saveCenters, so the error listener
            // receives them as ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ArrayList<ExamCenter> centers) {
        // Message what 1 with the list as obj; the handler owns the list from here.
        handler.obtainMessage(1, centers).sendToTarget();
    }
}
