/*
 * Downloads one paper's parts, questions and stem texts with a Volley GET and passes the JSON
 * arrays to AnswerStore while still parsing. It then signals the caller's Handler with an empty
 * message 8. The handler receives no data, so it must read the paper back from the store, which is
 * already written by the time the message is sent.
 */
package com.obdera.chinaacc.caishui.exam.task;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.exam.database.AnswerStore;

import org.json.JSONObject;

/**
 * 试卷题目请求。回复 {"code":"1","paperID":n,"parts":[{"partID","partName","sequence",
 * "questions":[{"questionID","parentID","quesTypeID","score","content","answer","analysis",
 * "options":[{"value":"A","content"}]}]}],"parentQuestions":[{"questionID","content"}]}；
 * 存入题库后发消息 8
 */
public class ExamPaperTask extends Request<Integer> {

    private Handler handler;
    private Context context;

    public ExamPaperTask(Handler handler, Context context, String url, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(text);
            // Any code other than "1" becomes a ParseError, so nothing is saved and message 8 is
            // not sent.
            if (!"1".equals(json.optString("code"))) {
                return Response.error(new ParseError(response));
            }
            // getInt throws when paperID is missing; the catch below turns that into a ParseError
            // before anything is saved.
            int paperId = json.getInt("paperID");
            // optJSONArray gives null for a missing parts or parentQuestions array, so savePaper
            // may receive null for either one.
            new AnswerStore(context).savePaper(paperId, json.optJSONArray("parts"),
                    json.optJSONArray("parentQuestions"));
            return Response.success(paperId, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Integer paperId) {
        // The paper id that parsing returned is dropped here; only the message code 8 reaches the
        // handler.
        handler.sendEmptyMessage(8);
    }
}
