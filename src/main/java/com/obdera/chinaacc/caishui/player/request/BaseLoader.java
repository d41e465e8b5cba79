/*
 * Fetches a video's note list with a GET and turns the JSON reply into Note objects for one
 * listener. parseNetworkResponse decodes the body with the charset named in the response headers,
 * builds the list and attaches cache headers. deliverResponse then hands that list to the listener
 * given at construction. Any exception while decoding or parsing becomes a ParseError for the
 * error listener instead.
 */
package com.obdera.chinaacc.caishui.player.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.course.model.Note;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取视频笔记列表(GET)。应答：
 * {"code":"1","noteList":[{"CwareID","VideoID","NodeID","NodeTitle","NodeContent","UserID"}]}，
 * code 不为 "1" 时没有笔记
 */
public class BaseLoader extends Request<List<Note>> {

    /**
     * Fallback CwareID for entries whose JSON has no CwareID key.
     */
    private final String cwareId;
    private final Response.Listener<List<Note>> listener;

    public BaseLoader(String url, String cwareId, Response.Listener<List<Note>> listener,
                      Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.cwareId = cwareId;
        this.listener = listener;
    }

    @Override
    protected Response<List<Note>> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(text);
            // The list starts empty, so a reply whose code is not "1", or that lacks noteList,
            // still succeeds with zero notes.
            List<Note> notes = new ArrayList<Note>();
            JSONArray array = json.optJSONArray("noteList");
            if ("1".equals(json.optString("code")) && array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Entries that are not objects, or whose NodeID is empty or missing, are
                    // dropped; for example three entries, one without NodeID, give two notes.
                    if (obj == null || obj.optString("NodeID").length() == 0) {
                        continue;
                    }
                    notes.add(new Note(obj.optString("CwareID", cwareId), obj.optString("VideoID"),
                            obj.optString("NodeID"), obj.optString("NodeTitle"), obj.optString("NodeContent"),
                            obj.optString("UserID")));
                }
            }
            return Response.success(notes, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(List<Note> response) {
        listener.onResponse(response);
    }
}
