/*
 * Sends one usage-time value to the analytics endpoint as a form POST through the app's shared
 * Volley queue. The common params from FormRequest get a useTime field added. The reply is only
 * logged as success or failure, and nothing is retried or stored.
 */
package com.obdera.frame.account;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FormRequest;

import java.util.Map;

/**
 * 上传应用使用时长
 * POST {analysisapi}{APP_USE_TIME_INTERFACE}：appKey, mid, version, platform, useTime；回复{"code":"1"}
 */
public class AppUseTimeUploader {
    public static final String PATH_KEY = "APP_USE_TIME_INTERFACE";
    static final String TAG = "AppUseTimeUploader";
    private final Context context;

    public AppUseTimeUploader(Context context) {
        this.context = context;
    }

    public void upload(final String useTime) {
        Map<String, String> params = FormRequest.commonParams(context);
        // The value is passed on as given, with no check here that it is numeric or non-null.
        params.put("useTime", useTime);
        FormRequest request = new FormRequest(FormRequest.buildUrl(PATH_KEY), params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reply) {
                        Logger.info(TAG, (FormRequest.isOk(reply) ? "上传成功：" : "上传失败：") + useTime);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, "上传失败：" + error);
                    }
                });
        // Tagged with TAG, so BaseApplication.cancelPendingRequests(TAG) drops any upload still
        // queued.
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }
}
