/*
 * Volley GET request that parses a centre's paper list, stores it through PaperDao and hands it to
 * a Handler. Parsing and the database write both happen in parseNetworkResponse, before delivery,
 * so the papers are already saved when message 2 reaches the handler. Any failure, including a
 * reply code other than "1", becomes a ParseError, and Volley then calls the error listener
 * instead of deliverResponse.
 */
package com.obdera.chinaacc.caishui.exam.task;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.exam.database.PaperDao;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 试卷列表请求。回复 {"code":"1","papers":[{"paperID","paperName","paperViewID","paperViewName","quesNum"}]}；
 * 试卷按顺序存入 qz_paper 后，以消息 2 把列表交给 handler
 */
public class PaperRequest extends Request<ArrayList<ExamPaper>> {

    private Handler handler;
    private Context context;
    private String centerId;

    public PaperRequest(Handler handler, Context context, String url, String centerId,
            Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.handler = handler;
        this.context = context;
        this.centerId = centerId;
    }

    @Override
    protected Response<ArrayList<ExamPaper>> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(text);
            // A missing code or any code other than "1" ends the request as an error, and nothing
            // is written to the database.
            if (!"1".equals(json.optString("code"))) {
                return Response.error(new ParseError(response));
            }
            ArrayList<ExamPaper> papers = new ArrayList<ExamPaper>();
            JSONArray array = json.optJSONArray("papers");
            // A missing papers array gives an empty list, which is still saved and delivered as a
            // success.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ExamPaper paper = new ExamPaper();
                // paperID and paperViewID are required because getInt and getString throw when a
                // key is missing, so one bad item fails the whole response. The other fields fall
                // back to an empty string or 0.
                paper.setPaperId(item.getInt("paperID"));
                paper.setPaperName(item.optString("paperName"));
                paper.setPaperViewId(item.getString("paperViewID"));
                paper.setPaperViewName(item.optString("paperViewName"));
                paper.setQuesNum(item.optInt("quesNum"));
                papers.add(paper);
            }
            new PaperDao(context).savePapers(centerId, papers);
            return Response.success(papers, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ArrayList<ExamPaper> papers) {
        // The list travels as the message obj with what = 2, and sendToTarget posts it to the
        // handler's own thread.
        handler.obtainMessage(2, papers).sendToTarget();
    }
}
