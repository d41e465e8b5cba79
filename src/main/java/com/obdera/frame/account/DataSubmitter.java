/*
 * Posts the device description plus a user id to the analytics endpoint through the shared Volley
 * queue. FormRequest.deviceParams supplies the device fields. The reply is checked with
 * FormRequest.isOk and only logged, so a failed submit is neither retried nor recorded.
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
 * 提交用户的设备信息
 * POST {analysisapi}{USER_DATA_INTERFACE}：uid, appKey, mid, version, platform, model, os；回复{"code":"1"}
 */
public class DataSubmitter {
    public static final String PATH_KEY = "USER_DATA_INTERFACE";
    static final String TAG = "DataSubmitter";
    private final Context context;

    public DataSubmitter(Context context) {
        this.context = context;
    }

    public void submit(final String uid) {
        Map<String, String> params = FormRequest.deviceParams(context);
        // A null uid is sent as an empty string, so the form field is always present.
        params.put("uid", uid == null ? "" : uid);
        FormRequest request = new FormRequest(FormRequest.buildUrl(PATH_KEY), params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reply) {
                        Logger.info(TAG, (FormRequest.isOk(reply) ? "提交成功：" : "提交失败：") + uid);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, "提交失败：" + error);
                    }
                });
        // Tagged with TAG, so pending submits can be cancelled together through
        // BaseApplication.cancelPendingRequests.
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }
}
