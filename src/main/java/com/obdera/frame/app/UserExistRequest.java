/*
 * Volley GET request that sends a ucChkExist command for a username to the ucapi endpoint and
 * delivers the reply's code text to the listener. getUrl appends buildParams to the ucapi
 * property, so the timestamp and pkey are computed each time the URL is read. parseNetworkResponse
 * runs the body through parseXml, which collects code, msg, count and domainlist, but only code is
 * passed on.
 */
package com.obdera.frame.app;

import android.content.ContentValues;
import android.util.Xml;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用户名存在判断
 */
public class UserExistRequest extends Request<String> {
    private String username;
    private Response.Listener<String> listener;

    public UserExistRequest(String username, Response.ErrorListener errorListener,
                            Response.Listener<String> listener) {
        super(Method.GET, "", errorListener);
        this.username = username;
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        if (response != null) {
            try {
                ContentValues resultValues = parseXml(new ByteArrayInputStream(response.data));
                // Only the code entry reaches the listener; a reply without a code tag delivers
                // null as a success, while a null parse result becomes a VolleyError.
                return resultValues == null ? Response.<String>error(new VolleyError())
                        : Response.success((String) resultValues.get("code"), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new VolleyError(e));
            }
        } else {
            return null;
        }
    }

    @Override
    protected void deliverResponse(String result) {
        if (this.listener != null) {
            this.listener.onResponse(result);
        }
    }

    @Override
    public String getUrl() {
        return StringUtil.buildUrl(AppConfig.getInstance().getProperties().getProperty("ucapi"), buildParams());
    }

    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The one formatted value is both signed and sent as time, so pkey and the time parameter
        // carry the same instant.
        String now = DateUtil.format(new Date());
        String userName = username.trim();
        // pkey is EncryptUtil.encrypt over the fixed YOUR_API_KEY string, the time, the command
        // name and the trimmed username, concatenated in that order.
        String pkey = EncryptUtil.encrypt("YOUR_API_KEY" + now + "ucChkExist" + userName);
        params.put("cmd", "ucChkExist");
        params.put("username", userName);
        params.put("pkey", pkey);
        params.put("time", now);
        return params;
    }

    private ContentValues parseXml(InputStream in) {
        XmlPullParser parser = Xml.newPullParser();
        ContentValues values = null;
        try {
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType(); // 得到事件类型
            while (eventType != XmlPullParser.END_DOCUMENT) { // 直到文件尾
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: // 文本开始
                        // values exists from the first event on, so later START_TAG branches can
                        // write into it.
                        values = new ContentValues();
                        break;
                    case XmlPullParser.START_TAG: // 标签开始
                        // Names compare case-insensitively and nextText takes the element's text;
                        // a repeated tag keeps only its last value.
                        if (parser.getName().equalsIgnoreCase("code")) {
                            values.put("code", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("msg")) {
                            values.put("msg", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("count")) {
                            values.put("count", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("domainlist")) {
                            values.put("domainlist", parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG: // 标签结束
                        break;
                }
                eventType = parser.next(); // 下一个元素并触发相应事件
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

}
