/*
 * Volley error callback for the subscription list request. It hides the loading view and shows the
 * error view, and the VolleyError itself is not read.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 订阅信息请求错误回调 - 处理请求失败
 */
class NewsSubscribeErrorListener implements Response.ErrorListener {

    final NewsSubscribeActivity activity;

    NewsSubscribeErrorListener(NewsSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideLoading();
        activity.showError();
    }
}
