/*
 * Reloads the subscription list on click, showing the list and the loading view before
 * requestSubscribes so loading is visible while the request runs.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

/**
 * 订阅页面 - 重新加载订阅列表
 */
class NewsSubscribeSaveClickListener implements View.OnClickListener {

    final NewsSubscribeActivity activity;

    NewsSubscribeSaveClickListener(NewsSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showList();
        activity.showLoading();
        activity.requestSubscribes();
    }
}
