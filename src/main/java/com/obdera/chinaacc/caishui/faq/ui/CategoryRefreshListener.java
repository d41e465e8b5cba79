/*
 * Handles pull-to-refresh on the category list by marking the activity as refreshing. It reloads
 * from the network when one is available and from the local database otherwise. Load-more does
 * nothing.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.XListView;

/**
 * 类别项刷新监听器
 */
class CategoryRefreshListener implements XListView.RefreshListener {
    final FaqCategoryActivity activity;

    CategoryRefreshListener(FaqCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // This is set before loading starts so the response path knows to stop the pull-refresh
        // indicator instead of hiding the spinner.
        activity.isLoading = true;
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(activity.activity);
        if (isNetworkAvailable) {
            activity.requestCategories();
        } else {
            activity.loadCategoriesInBackground();
        }
    }

    @Override
    public void onLoadMore() {
    }

}
