/*
 * Background task that fetches one JSON endpoint at most once a day and stores the reply in the
 * frame_preload SharedPreferences under its path key. doInBackground asks CacheChecker whether the
 * key is older than one day. If it is, the task GETs the URL with the common params and keeps the
 * body only when FormRequest.isOk accepts it. It then records the update time and calls onLoaded
 * for subclasses. Failures return null without touching the cache or the update time, so the next
 * run tries again.
 */
package com.obdera.frame.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FormRequest;
import com.obdera.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 启动时预加载的基类：缓存过期(1天)才向服务器GET，回复code为"1"时存下并标记更新
 */
abstract class Preloader extends AsyncTask<String, Void, JSONObject> {
    static final String PREFS_NAME = "frame_preload";
    protected final Context context;
    private final String pathKey;

    Preloader(Context context, String pathKey) {
        this.context = context;
        this.pathKey = pathKey;
    }

    /**
     * 上次存下的回复，没有时为null
     */
    JSONObject getCached() {
        String text = prefs().getString(pathKey, null);
        try {
            // Returns null both when nothing was stored and when the stored text is not valid
            // JSON.
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        if (!CacheChecker.isExpired(1, pathKey)) {
            return null;
        }
        String url = StringUtil.buildUrl(FormRequest.buildUrl(pathKey), FormRequest.commonParams(context));
        try {
            String body = get(url);
            if (!FormRequest.isOk(body)) {
                Logger.warn("Preloader", pathKey + "回复无效：" + body);
                return null;
            }
            JSONObject reply = new JSONObject(body);
            // The reply is stored and marked updated before onLoaded runs. If a subclass throws in
            // onLoaded, the reply stays cached, but the catch below makes the task return null.
            prefs().edit().putString(pathKey, body).commit();
            CacheChecker.markUpdated(pathKey);
            onLoaded(reply);
            return reply;
        } catch (Exception e) {
            Logger.error("Preloader", pathKey + "预加载失败：" + e);
            return null;
        }
    }

    /**
     * 新回复存下后在后台线程调用
     */
    protected void onLoaded(JSONObject reply) {
    }

    static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Any status other than 200 becomes an IOException, which doInBackground logs and
            // turns into a null result.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
