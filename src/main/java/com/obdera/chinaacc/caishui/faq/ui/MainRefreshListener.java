/*
 * Handles pull-to-refresh and load-more on the main question list through the static pageOffset
 * and pageSize on FaqMainActivity. Refresh resets paging to offset 0 and size 15 and sets
 * needsReload. When online and subscribed it loads from the server, and when offline and
 * subscribed it calls loadNextPage. Otherwise it stops the refresh, with a no-internet toast only
 * when offline.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.widget.XListView;

class MainRefreshListener implements XListView.RefreshListener {
    final FaqMainActivity activity;

    MainRefreshListener(FaqMainActivity faqMainActivity) {
        activity = faqMainActivity;
    }

    @Override
    public void onRefresh() {
        activity.needsReload = true;
        activity.isRefreshing = true;
        activity.isLoadingMore = false;
        FaqMainActivity.pageOffset = 0;
        FaqMainActivity.pageSize = 15;
        if (NetworkUtil.isNetworkAvailable(activity.activity)) {
            if (activity.isSubscribed())
                activity.loadMoreQuestions();
            else
                activity.stopRefresh();
        } else {
            if (activity.isSubscribed())
                activity.loadNextPage();
            else {
                activity.stopRefresh();
                ToastUtil.showToast(activity.activity, R.string.global_no_internet);
            }
        }
    }

    @Override
    public void onLoadMore() {
        activity.needsReload = false;
        activity.isLoadingMore = true;
        activity.isRefreshing = false;
        // Advances by one page. Example: after a refresh sets pageSize to 15, successive
        // load-mores move the offset from 0 to 15 to 30.
        FaqMainActivity.pageOffset = FaqMainActivity.pageOffset + FaqMainActivity.pageSize;
        activity.loadNextPage();
    }

}
