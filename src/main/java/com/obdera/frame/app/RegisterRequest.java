/*
 * Volley POST request that submits a new account's fields as form parameters and delivers the
 * reply as ContentValues. getUrl joins the courseapi and USER_REGISTER properties, getParams
 * supplies the body fields, and parseNetworkResponse runs the reply through parseXml, turning a
 * null parse into an error response. deliverResponse hands a successful result to the listener.
 */
package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * 注册请求
 */
public class RegisterRequest extends Request<ContentValues> {
    private Response.Listener<ContentValues> listener;
    private String username;
    private String password;
    private String realName;
    private String mobile;
    private Context context;
    private Properties properties;

    public RegisterRequest(Context context, String username, String password,
                           String realName, String mobile, Response.ErrorListener errorListener,
                           Response.Listener<ContentValues> listener) {
        // POST makes Volley call getParams for the form body; the address comes from the
        // overridden getUrl.
        super(Method.POST, "", errorListener);
        this.context = context;
        this.username = username;
        this.password = password;
        this.realName = realName;
        this.mobile = mobile;
        properties = AppConfig.getInstance().getProperties();
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(ContentValues result) {
        if (this.listener != null) {
            listener.onResponse(result);
        }
    }

    @Override
    public String getUrl() {
        return properties.getProperty("courseapi")
                + properties.getProperty("USER_REGISTER");
    }

    /**
     * 构建注册时需要用到的参数,并将参数放进Map
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        String domain = properties.getProperty("domain");
        String platKey = properties.getProperty("PERSONAL_KEY1");
        // The username is trimmed both here and in the username parameter, so pkey and the sent
        // name use the same text; password and mobile are used exactly as given.
        String pkey = EncryptUtil.encrypt(username.trim() + domain + password
                + "android" + platKey);
        params.put("mid", DeviceInfo.getDeviceId(context) == null ? "" : DeviceInfo.getDeviceId(context));
        params.put("username", username.trim());
        params.put("passwd", password);
        params.put("realname", realName.trim());
        params.put("mobile", mobile);
        params.put("pkey", pkey);
        params.put("domain", domain);
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("memberlevel", "android");
        params.put("memberkey", "YOUR_MEMBER_KEY");
        // Unlike LoginRequest, registration also sends appKey and level read from DeviceInfo.
        params.put("appKey", DeviceInfo.getAppKey(context));
        params.put("level", DeviceInfo.getLevel(context));
        return params;
    }

    @Override
    protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
        if (response != null) {
            try {
                // parseXml reads the body as UTF-8 whatever the response headers say, unlike
                // LoginRequest, which takes the charset from them.
                ContentValues resultValues = parseXml(new ByteArrayInputStream(response.data));
                // parseXml returns null only when parsing fails before its first event is handled;
                // that becomes a VolleyError, so the error listener runs instead of the success
                // listener.
                return resultValues == null ? Response.<ContentValues>error(new VolleyError()) : Response.success(resultValues,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new VolleyError(e));
            }
        } else {
            return null;
        }

    }

    /**
     * 解析网络接口返回的xml数据，并存入ContentValues
     *
     * @param in InputStream
     * @return values
     */
    private ContentValues parseXml(InputStream in) {
        XmlPullParser parser = Xml.newPullParser();
        ContentValues values = null;
        try {
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType(); // 得到事件类型
            while (eventType != XmlPullParser.END_DOCUMENT) { // 直到文件尾
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: // 文本开始
                        // values is created on the first event, so every tag handled later has a
                        // map to write into.
                        values = new ContentValues();
                        break;
                    case XmlPullParser.START_TAG: // 标签开始
                        // Tag names match case-insensitively and nextText reads the element's
                        // text; a repeated tag overwrites the earlier value, and ssouid is stored
                        // under uid, the same key LoginRequest uses.
                        if (parser.getName().equalsIgnoreCase("code")) {
                            values.put("code", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("ssouid")) {
                            values.put("uid", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("sid")) {
                            values.put("sid", parser.nextText());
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
