/*
 * Builds its GET URL from the courseapi and NEWS_LIST_INTEFACE config entries plus the given
 * params. parseNews turns the subscribeDetaiList array into News objects, and each one is inserted
 * through NewsDao before it is added to the result. A null result becomes a ParseError, so only a
 * code of "1" reaches the listener as a success. buildParams assembles a parameter map carrying a
 * pkey signature, which can be passed to the constructor.
 */
package com.obdera.chinaacc.caishui.user.data;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.app.request.ParamsRequest;
import com.obdera.chinaacc.caishui.user.database.NewsDao;
import com.obdera.chinaacc.caishui.user.model.News;
import com.obdera.chinaacc.caishui.user.util.SubscribeUtils;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of subscribed news, saves each item under classId, and delivers the News
 * objects.
 */
public class NewsListRequest extends ParamsRequest<List<News>> {
    private Context context;
    private String classId;

    public NewsListRequest(Context context, String classId, Map<String, String> params, ErrorListener errorListener,
                           Listener<List<News>> listener) {
        // buildUrl must be static because it runs in the super call, before any instance state
        // exists.
        super(Request.Method.GET, buildUrl(params), errorListener, listener);
        this.context = context;
        this.classId = classId;
    }

    @Override
    protected Response<List<News>> parseNetworkResponse(NetworkResponse response) {
        // Stays null when the response is null, the body is empty or code is not "1". Each of
        // these cases becomes a ParseError.
        List<News> result = null;
        try {
            if (response != null) {
                result = parseNews(new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers)));
            }
            if (result != null) {
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.error(new ParseError());
            }
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    private List<News> parseNews(String content) {
        if (StringUtil.isNotEmpty(content)) {
            List<News> result = null;
            try {
                final JSONObject root = new JSONObject(content);
                String code = root.optString("code");
                if ("1".equals(code)) {// 获取成功
                    // Created on each parse. The inserts run on Volley's network thread, before
                    // the listener is called.
                    final NewsDao newsDao = new NewsDao(context);
                    result = new ArrayList<>();
                    // A missing array leaves newsList null, and the loop then throws
                    // NullPointerException. That exception is not a JSONException, so
                    // parseNetworkResponse catches it as a ParseError.
                    JSONArray newsList = root.optJSONArray("subscribeDetaiList");
                    for (int i = 0; i < newsList.length(); i++) {
                        JSONObject obj = newsList.getJSONObject(i);
                        News title = new News();
                        title.setTitle(obj.getString("title"));
                        // The image URL is taken from the uptime field after
                        // SubscribeUtils.decodeText, and the summary is taken from classname.
                        title.setImageUrl(SubscribeUtils.decodeText(obj.getString("uptime")));
                        title.setUrl(obj.getString("filepath"));
                        title.setSummary(obj.getString("classname"));
                        newsDao.insertNews(classId, title);
                        result.add(title);
                    }
                }
                return result;
            } catch (JSONException e) {
                Logger.log("NewsListReq", "josn parse err");
                e.printStackTrace();
                return result;
            }
        }
        return null;
    }

    public static Map<String, String> buildParams(String startIndex, String endIndex) {
        Map<String, String> params = new HashMap<>();
        // The time is captured once and used both in the signature input and as the time
        // parameter, so the two agree.
        String time = DateUtil.format(new Date());
        String subjectIds = SubscribeUtils.getSubscribedIds();
        // The values are joined with no separators in exactly this order before encryption.
        // Changing any value or the order changes pkey.
        String json = startIndex + endIndex + subjectIds + time
                + AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String pkey = EncryptUtil.encrypt(json);
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("subjectIDs", subjectIds);
        params.put("startIndex", startIndex);
        params.put("endIndex", endIndex);
        return params;
    }

    private static String buildUrl(Map<String, String> params) {
        String baseUrl = AppConfig.getInstance().getProperties().getProperty("courseapi");
        String url = baseUrl + AppConfig.getInstance().getProperties().getProperty("NEWS_LIST_INTEFACE");
        url = StringUtil.buildUrl(url, params);
        return url;
    }

}
