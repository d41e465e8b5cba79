/*
 * GET request that parses the msg array of a JSON reply into Question objects and passes the list
 * to the listener through notifyListener. The list is reversed from the order the server sends.
 * Failures inside the parse are only printed, and whatever list exists is still returned as a
 * success.
 */
package com.obdera.chinaacc.caishui.user.data;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.user.model.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionListRequest extends Request<List<Question>> {
    private Listener<List<Question>> listener;

    public QuestionListRequest(String url, final Listener<List<Question>> listener, ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<List<Question>> parseNetworkResponse(NetworkResponse response) {
        // Null only if the response is null or decoding throws. parseQuestions itself returns a
        // list in every case.
        List<Question> questions = null;
        if(response != null) {
            try {
                String content = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                questions = parseQuestions(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Response.success(questions, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(List<Question> response) {
        notifyListener(response);
    }

    protected void notifyListener(List<Question> questions) {
        if (listener != null) {
            listener.onResponse(questions);
        }
    }


    private List<Question> parseQuestions(String content) {
        List<Question> result = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(content);
            // A ret other than "1" gives an empty list.
            if ("1".equals(root.getString("ret"))) {
                JSONArray msgList = root.optJSONArray("msg");
                // If an entry lacks a field, the exception skips the remaining entries and the
                // reverse, so the questions parsed so far are returned in server order.
                for (int i = 0; i < msgList.length(); i++) {
                    Question q = new Question();
                    JSONObject msg = msgList.optJSONObject(i);
                    q.setId(msg.getString("id"));
                    q.setPid(msg.getString("pid"));
                    q.setTitle(msg.getString("title"));
                    q.setQuestion(msg.getString("question"));
                    q.setAnswer(msg.getString("answer"));
                    q.setCreateTime(msg.getString("createtime"));
                    q.setReplyUser(msg.getString("replyuser"));
                    q.setReplyTime(msg.getString("replytime"));
                    result.add(q);
                }
                // For example, server order A, B, C is delivered as C, B, A.
                Collections.reverse(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
