/*
 * Volley GET request that turns the recommendation reply into a list of AppInfo.
 * parseNetworkResponse decodes the body with the charset from the response headers and calls parse
 * on Volley's worker thread; deliverResponse then hands the list to the listener. A bad encoding
 * or malformed JSON becomes a ParseError for the error listener instead.
 */
package com.obdera.frame.recommend;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用列表（GET）
 * 回复：{"code":"1","apps":[{"name","description","iconUrl","packageName","downloadUrl"}]}，code不为"1"时列表为空
 */
public class RecommendRequest extends Request<List<AppInfo>> {
    private final Response.Listener<List<AppInfo>> listener;

    public RecommendRequest(String url, Response.Listener<List<AppInfo>> listener,
                            Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<List<AppInfo>> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The response's cache headers are kept, so Volley's cache rules apply to this list.
            return Response.success(parse(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Returns an empty list rather than an error when code is not "1" or when apps is missing or
     * not an array, so {"code":"0","apps":[...]} yields an empty list. optString also turns a
     * numeric 1 into "1", so both forms pass. Text that is not a JSON object, or an apps entry
     * that is not an object, throws JSONException.
     */
    static List<AppInfo> parse(String text) throws JSONException {
        JSONObject reply = new JSONObject(text);
        List<AppInfo> apps = new ArrayList<AppInfo>();
        JSONArray array = reply.optJSONArray("apps");
        if (!"1".equals(reply.optString("code")) || array == null) {
            return apps;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            AppInfo app = new AppInfo();
            // A missing field comes back from optString as an empty string, never as null.
            app.setName(item.optString("name"));
            app.setDescription(item.optString("description"));
            app.setIconUrl(item.optString("iconUrl"));
            app.setPackageName(item.optString("packageName"));
            app.setDownloadUrl(item.optString("downloadUrl"));
            apps.add(app);
        }
        return apps;
    }

    @Override
    protected void deliverResponse(List<AppInfo> response) {
        // With a null listener, the result is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
