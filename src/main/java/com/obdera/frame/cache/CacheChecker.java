/*
 * Tracks per-key update times in the cache_checker SharedPreferences. markUpdated stores the
 * current time, isExpired compares the stored time with a day count, and clear wipes all times
 * plus the Volley cache. BaseApplication.context is preferred, and the context from init is the
 * fallback.
 */
package com.obdera.frame.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 按键记录数据的更新时间，判断缓存是否过期
 */
public class CacheChecker {
    static final String PREFS_NAME = "cache_checker";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        Context ctx = BaseApplication.context != null ? BaseApplication.context : context;
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 键从未标记过，或标记已超过days天时过期
     */
    public static boolean isExpired(int days, String key) {
        long updated = prefs().getLong(String.valueOf(key), -1L);
        if (updated < 0) {
            return true;
        }
        // For example, days 1 gives 86,400,000 ms: a key marked exactly that long ago is still
        // fresh, and one millisecond later it is expired. days * DAY_MS is computed as a long.
        return System.currentTimeMillis() - updated > days * DAY_MS;
    }

    /**
     * 记下键的更新时间为现在
     */
    public static void markUpdated(String key) {
        prefs().edit().putLong(String.valueOf(key), System.currentTimeMillis()).commit();
    }

    /**
     * 清除全部更新时间和网络请求缓存，之后每个键都算过期
     */
    public static void clear() {
        prefs().edit().clear().commit();
        BaseApplication app = BaseApplication.getInstance();
        if (app != null) {
            app.getRequestQueue().getCache().clear();
        }
    }
}
