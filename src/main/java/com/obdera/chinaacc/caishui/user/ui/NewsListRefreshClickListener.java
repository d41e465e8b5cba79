/*
 * Reloads the news on click, calling showContent first so the content area is visible before
 * loadNews runs.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

/**
 * 新闻列表页面 - 显示内容并重新加载新闻
 */
class NewsListRefreshClickListener implements View.OnClickListener {

    final NewsListActivity activity;

    NewsListRefreshClickListener(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showContent();
        activity.loadNews();
    }
}
