/*
 * GET request for the subscription list, built from the courseapi and NEWS_SUBCRIBE_INTERFACE
 * config entries plus the given params. SubscribeUtils.parseSubscribeList turns the body into
 * PageItem objects. Parsing also saves the list as JSON in AppPreferences before delivery, and a
 * null list is reported as a ParseError.
 */
package com.obdera.chinaacc.caishui.user.data;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.app.entity.PageItem;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.request.ParamsRequest;
import com.obdera.chinaacc.caishui.user.util.SubscribeUtils;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 获取订阅信息请求
 */
public class SubscribeRequest extends ParamsRequest<List<PageItem>> {

    public SubscribeRequest(Map<String, String> params, ErrorListener errorListener,
                            Listener<List<PageItem>> listener) {
        // buildUrl is static because it is called inside the super call.
        super(Method.GET, buildUrl(params), errorListener, listener);
    }

    @Override
    protected Response<List<PageItem>> parseNetworkResponse(NetworkResponse response) {
        List<PageItem> result = null;
        try {
            if (response != null) {
                result = parseSubscribes(new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers)));
            }
            // Also reached with null when the response itself is null, which then fails as a
            // ParseError.
            if (result != null) {
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.error(new ParseError());
            }
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    private List<PageItem> parseSubscribes(String content) {
        Logger.log("NewsSubcribeRequest backData", content);
        List<PageItem> result = SubscribeUtils.parseSubscribeList(content);
        // Runs with whatever parseSubscribeList returned, null included, before
        // parseNetworkResponse checks for null.
        AppPreferences.getInstance().setNewsSubscribe(SubscribeUtils.toJson(result));
        return result;
    }

    private static String buildUrl(Map<String, String> params) {
        String baseUrl = AppConfig.getInstance().getProperties().getProperty("courseapi");
        String url = baseUrl + AppConfig.getInstance().getProperties().getProperty("NEWS_SUBCRIBE_INTERFACE");
        url = StringUtil.buildUrl(url, params);
        return url;
    }

}
