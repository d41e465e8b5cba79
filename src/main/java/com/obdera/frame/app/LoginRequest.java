/*
 * Logs a user in through a Volley POST request, turning the JSON reply into a ContentValues handed
 * to the caller's listener. The address comes from two AppConfig properties, and the form body
 * carries the credentials, the device id and a pkey signature value. When the request runs, Volley
 * asks getUrl and getParams for what to send, then parseNetworkResponse turns the body into
 * ContentValues and deliverResponse passes it on. properties is read once in the constructor and
 * shared by the address and parameter code.
 */
package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DeviceInfo;
import com.obdera.lib.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginRequest extends Request<ContentValues> {
    private String username;
    private String password;
    private Context context;
    private Response.Listener<ContentValues> listener;
    private Properties properties;

    public LoginRequest(Context context, String username, String password,
                        Response.ErrorListener errorListener, Response.Listener<ContentValues> listener) {
        // The empty URL is not what gets sent: getUrl is overridden to build the address from
        // properties.
        super(Method.POST, "", errorListener);
        this.context = context;
        this.username = username;
        this.password = password;
        this.listener = listener;
        properties = AppConfig.getInstance().getProperties();
    }

    @Override
    protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header (Volley falls back to ISO-8859-1). A
            // null response, an empty body or malformed JSON all end in success with a null value.
            ContentValues resultValues = response == null ? null
                    : parseJson(new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers)));
            return Response.success(resultValues, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception, such as an unsupported charset, becomes a VolleyError routed to the
            // error listener.
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(ContentValues result) {
        if (this.listener != null) {
            this.listener.onResponse(result);
        }
    }

    @Override
    public String getUrl() {
        // Plain concatenation, so a missing property is written into the address as the text
        // "null".
        return properties.getProperty("courseapi")
                + properties.getProperty("USER_LOGIN");
    }

    /** The password goes in the form body, as RegisterRequest sends it, not in the address. */
    @Override
    protected Map<String, String> getParams() {
        return buildParams();
    }

    /**
     * 构建登录时用到的参数
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        // pkey is EncryptUtil.encrypt over username, domain, password, the literal "android" and
        // PERSONAL_KEY1, joined in that order with no separators. Changing the order or any part
        // changes pkey.
        String pkey = EncryptUtil.encrypt(username
                + properties.getProperty("domain") + password + "android"
                + properties.getProperty("PERSONAL_KEY1"));
        // A null device id is sent as an empty string.
        params.put("mid", DeviceInfo.getDeviceId(context) == null ? "" : DeviceInfo.getDeviceId(context));
        params.put("username", username);
        params.put("passwd", password);
        params.put("pkey", pkey);
        params.put("domain", properties.getProperty("domain"));
        params.put("memberlevel", "android");
        params.put("memberkey", "YOUR_MEMBER_KEY");
        // A new random long, which may be negative, is drawn on each build, so two bodies for the
        // same login differ.
        params.put("random", String.valueOf(new Random().nextLong()));
        return params;
    }

    /**
     * 将请求返回的json数据转为键值对，并存入ContentValues中
     */
    private ContentValues parseJson(String jsonStr) {
        ContentValues values = null;
        if (StringUtil.isNotEmpty(jsonStr)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStr);
                values = new ContentValues();
                // optString yields "" for a missing key. Several server keys are renamed here,
                // e.g. ssouid becomes uid and iconUrl becomes imgurl.
                values.put("code", jsonObject.optString("code"));
                values.put("uid", jsonObject.optString("ssouid"));
                values.put("sid", jsonObject.optString("sid"));
                values.put("fullName", jsonObject.optString("fullname"));
                values.put("imgurl", jsonObject.optString("iconUrl"));
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, so values is still null and the
                // caller receives null.
                e.printStackTrace();
            }
        }
        return values;
    }

}
