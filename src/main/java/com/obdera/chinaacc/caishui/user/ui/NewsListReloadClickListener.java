/*
 * Calls goSubscribe on the news list activity when clicked, the same action as the network retry
 * listener.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

/**
 * 新闻列表页面 - 跳转订阅点击监听器
 */
class NewsListReloadClickListener implements View.OnClickListener {

    final NewsListActivity activity;

    NewsListReloadClickListener(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goSubscribe();
    }
}
