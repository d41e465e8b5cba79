/*
 * GET request that reduces a JSON reply to its msg text. parseNetworkResponse decodes the body
 * with the header charset, and parseMessage extracts the text. deliverResponse then hands the text
 * to the listener stored here.
 */
package com.obdera.chinaacc.caishui.user.data;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.lib.util.StringUtil;

import org.json.JSONObject;

public class MessageRequest extends StringRequest {

    private Listener<String> listener;

    public MessageRequest(String url,
                          Listener<String> listener, ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Remains null when decoding or parsing fails, and that null is still returned as a
        // success, not as an error.
        String msg = null;
        if (response != null) {
            try {
                String content = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                if (content != null) {
                    msg = parseMessage(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Response.success(msg, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    private String parseMessage(String content) {
        String msg = null;
        try {
            JSONObject root = new JSONObject(content);
            // msg is returned only when ret is "1" and StringUtil.isNotEmpty accepts the text. In
            // every other case the listener receives null.
            if ("1".equals(root.getString("ret"))) {
                msg = root.getString("msg");
                if (!StringUtil.isNotEmpty(msg)) {
                    msg = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
