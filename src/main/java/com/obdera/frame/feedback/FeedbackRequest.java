/*
 * Sends user feedback as a form POST and reports the outcome with a toast. submit starts from
 * FormRequest.deviceParams, adds the message and contact, and builds the URL from the
 * FEEDBACK_INTERFACE property. It then queues the request on the application queue under TAG. The
 * reply or error arrives later on a listener that only shows a toast, so callers get no result
 * back.
 */
package com.obdera.frame.feedback;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FormRequest;
import com.obdera.lib.widget.ToastUtil;

import java.util.Map;

/**
 * 提交意见反馈，结果以Toast提示
 * POST {analysisapi}{FEEDBACK_INTERFACE}：content, contact, appKey, mid, version, platform, model, os；回复{"code":"1"}
 */
public class FeedbackRequest {
    public static final String PATH_KEY = "FEEDBACK_INTERFACE";
    static final String TAG = "FeedbackRequest";
    private final Context context;

    public FeedbackRequest(Context context) {
        this.context = context;
    }

    public void submit(String message, String contact) {
        Map<String, String> params = FormRequest.deviceParams(context);
        // A null message or contact is sent as an empty field rather than being left out.
        params.put("content", message == null ? "" : message);
        params.put("contact", contact == null ? "" : contact);
        FormRequest request = new FormRequest(FormRequest.buildUrl(PATH_KEY), params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reply) {
                        // Only a JSON reply whose code is "1" counts as success; any other reply,
                        // including one that is not JSON, shows the same error toast as a network
                        // failure.
                        ToastUtil.showToast(context, FormRequest.isOk(reply) ? R.string.feedback_success : R.string.feedback_error);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, "提交失败：" + error);
                        ToastUtil.showToast(context, R.string.feedback_error);
                    }
                });
        // Queued under TAG, the tag that cancelPendingRequests takes, so a pending submission can
        // be cancelled by it.
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }
}
