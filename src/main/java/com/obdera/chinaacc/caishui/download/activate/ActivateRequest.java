/*
 * Builds a signed GET to the courseware activation endpoint and turns its JSON reply into the
 * activation string or an error. The URL, including the token and the current time, is built once
 * when the request object is created, so a retried or reused object keeps that moment's ptime.
 * parseNetworkResponse decodes the body with the charset from the headers and accepts only code
 * "1" with a non-empty activation. Any other reply becomes a VolleyError holding the raw text, and
 * unparsable JSON becomes a ParseError.
 */
package com.obdera.chinaacc.caishui.download.activate;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 课件激活(获取课件文件的激活码)：GET cwareapi/Course/activateCware?cwareID&uid&ptime&Pkey，
 * 应答 {"code":"1","activation":"激活码"}，其他应答为失败
 */
public class ActivateRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public ActivateRequest(String cwareId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // buildUrl is static because it runs while the arguments to super are evaluated, before
        // the instance exists.
        super(Method.GET, buildUrl(cwareId), errorListener);
        this.listener = listener;
    }

    private static String buildUrl(String cwareId) {
        Properties props = AppConfig.getInstance().getProperties();
        String uid = PageExtra.getToken();
        String ptime = DateUtil.formatDate(new Date());
        Map<String, String> params = new HashMap<String, String>();
        params.put("cwareID", cwareId);
        params.put("uid", uid);
        params.put("ptime", ptime);
        // The key is EncryptUtil.encrypt over uid, cwareId, ptime and the PERSONAL_KEY1 property,
        // concatenated in that order. The same ptime string is used for both the parameter and the
        // key.
        params.put("Pkey", EncryptUtil.encrypt(uid + cwareId + ptime + props.getProperty("PERSONAL_KEY1")));
        return StringUtil.buildUrl(props.getProperty("cwareapi") + "/Course/activateCware", params);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(text);
            String activation = json.optString("activation");
            // optString gives "" for a missing key, so a reply such as {"code":"1"} without an
            // activation is still delivered as an error.
            if ("1".equals(json.optString("code")) && activation.length() > 0) {
                return Response.success(activation, HttpHeaderParser.parseCacheHeaders(response));
            }
            return Response.error(new VolleyError(text));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
