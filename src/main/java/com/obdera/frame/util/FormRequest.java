/*
 * Volley POST whose body is a form built from a given map, plus static helpers for the framework's
 * requests. buildUrl joins the analysisapi property with a path property, commonParams and
 * deviceParams build the standard fields, and isOk tests a reply. FeedbackRequest uses all of
 * them; UpgradeManager reuses buildUrl and commonParams for a GET.
 */
package com.obdera.frame.util;

import android.content.Context;
import android.os.Build;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 框架自身接口的表单POST请求，接口地址为analysisapi加上属性键给出的路径
 */
public class FormRequest extends StringRequest {
    private final Map<String, String> params;

    public FormRequest(String url, Map<String, String> params, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes this map as the request body; the map is not copied, so the caller's
        // instance is what gets sent.
        return params;
    }

    /**
     * analysisapi + 属性pathKey的值
     */
    public static String buildUrl(String pathKey) {
        Properties properties = AppConfig.getInstance().getProperties();
        // Both values come from AppConfig's properties and are joined directly, with no separator
        // added.
        return properties.getProperty("analysisapi") + properties.getProperty(pathKey);
    }

    /**
     * 每个框架接口都带的参数：appKey、mid(设备号)、version(版本号)、platform
     */
    public static Map<String, String> commonParams(Context context) {
        // A new map on each call, so callers may add their own fields, as deviceParams and
        // FeedbackRequest do.
        Map<String, String> params = new HashMap<String, String>();
        String deviceId = DeviceInfo.getDeviceId(context);
        params.put("appKey", DeviceInfo.getAppKey(context));
        // A null device ID is sent as an empty mid.
        params.put("mid", deviceId == null ? "" : deviceId);
        params.put("version", String.valueOf(DeviceInfo.getVersion(context)));
        params.put("platform", "android");
        return params;
    }

    /**
     * 加上设备型号和系统版本
     */
    public static Map<String, String> deviceParams(Context context) {
        Map<String, String> params = commonParams(context);
        // Null build values are sent as empty strings.
        params.put("model", Build.MODEL == null ? "" : Build.MODEL);
        params.put("os", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        return params;
    }

    /**
     * 回复为JSON且code为"1"
     */
    public static boolean isOk(String reply) {
        if (reply == null) {
            return false;
        }
        try {
            // A numeric code 1 also passes because optString turns it into "1"; null, non-JSON
            // text or a missing code give false.
            return "1".equals(new JSONObject(reply).optString("code"));
        } catch (JSONException e) {
            return false;
        }
    }
}
