/*
 * Calls goSubscribe on the news list activity when clicked. It does not reload the news itself.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

/**
 * 新闻列表页面 - 跳转订阅点击监听器
 */
class NewsListNetworkRetryListener implements View.OnClickListener {

    final NewsListActivity activity;

    NewsListNetworkRetryListener(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goSubscribe();
    }
}
