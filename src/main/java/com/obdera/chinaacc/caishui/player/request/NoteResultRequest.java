/*
 * Shared base for note requests whose reply only carries a result code. The body is decoded with
 * the header charset and parsed as JSON. Then either the whole JSONObject goes to the listener, or
 * the request fails.
 */
package com.obdera.chinaacc.caishui.player.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

/**
 * 笔记保存/删除请求：应答 {"code":"1"} 为成功，其他为失败
 */
abstract class NoteResultRequest extends Request<Object> {

    private final Response.Listener<Object> listener;

    NoteResultRequest(int method, String url, Response.Listener<Object> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(text);
            if ("1".equals(json.optString("code"))) {
                return Response.success((Object) json, HttpHeaderParser.parseCacheHeaders(response));
            }
            // Any other code fails with a VolleyError whose message is the raw reply text, so the
            // error listener can see what came back.
            return Response.error(new VolleyError(text));
        } catch (Exception e) {
            // A body that cannot be decoded, or is not JSON, ends as ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        listener.onResponse(response);
    }
}
