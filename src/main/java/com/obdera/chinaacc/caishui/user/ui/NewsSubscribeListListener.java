/*
 * Volley success callback for the subscription list. It stores the response in subscribes, which
 * the topic check listener indexes by position, then binds the adapter and hides loading.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.entity.PageItem;

import java.util.List;

/**
 * 订阅信息请求成功回调 - 渲染订阅列表
 */
class NewsSubscribeListListener implements Response.Listener<List<PageItem>> {

    final NewsSubscribeActivity activity;

    NewsSubscribeListListener(NewsSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<PageItem> response) {
        activity.subscribes = response;
        activity.bindAdapter();
        activity.hideLoading();
    }
}
