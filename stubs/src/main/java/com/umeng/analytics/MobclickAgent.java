// Stands in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no public
// registry serves. It keeps the page sessions in memory and writes each one to the Android log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> resumed = new HashMap<String, Long>();

    /**
     * 页面开始显示
     */
    public static synchronized void onResume(Context context) {
        resumed.put(context.getClass().getName(), System.currentTimeMillis());
    }

    /**
     * 页面离开，记录本次停留时长
     */
    public static synchronized void onPause(Context context) {
        String page = context.getClass().getName();
        Long start = resumed.remove(page);
        if (start != null) {
            Log.i(TAG, page + " " + (System.currentTimeMillis() - start) + "ms");
        }
    }
}
