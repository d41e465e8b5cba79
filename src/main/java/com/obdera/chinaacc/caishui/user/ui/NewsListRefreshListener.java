/*
 * Sets the activity's shared paging state before each news request. A pull-down resets the values
 * to page 1, size 20 and replace mode; a load-more adds 20 to both values and switches to append
 * mode.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.lib.widget.XListView;

class NewsListRefreshListener implements XListView.RefreshListener {

	final NewsListActivity activity;

	NewsListRefreshListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		activity.pageIndex = 1;
		activity.pageSize = 20;
		activity.loadingMore = false;
		activity.loadNews();
	}

	@Override
	public void onLoadMore() {
		// 上拉加载更多
		activity.pageIndex += 20;
		// After one load-more from the reset state, the request carries index 21 and size 40.
		activity.pageSize += 20;
		activity.loadingMore = true;
		activity.loadNews();
	}
}
