/*
 * Forwards the history list's pull-to-refresh to HistoryActivity.refreshHistory. Loading more does
 * nothing.
 */
package com.obdera.chinaacc.caishui.course.ui;

import com.obdera.lib.widget.XListView;

class HistoryRefreshListener implements XListView.RefreshListener {
    final HistoryActivity activity;

    HistoryRefreshListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    @Override
    public void onRefresh() {
        activity.refreshHistory();
    }

    @Override
    public void onLoadMore() {
    }
}
