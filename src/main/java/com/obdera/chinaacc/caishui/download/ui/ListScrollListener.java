/*
 * Scroll listener that turns the activity's updateEnabled flag off while the list moves and back
 * on when it comes to rest. At rest it refreshes the adapter to catch up on progress missed during
 * the scroll.
 */
package com.obdera.chinaacc.caishui.download.ui;

import android.widget.AbsListView;

/**
 * 列表滚动时暂停刷新下载进度，停下后恢复
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final DownLoadListActivity activity;

    ListScrollListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.updateEnabled = scrollState == SCROLL_STATE_IDLE;
        if (activity.updateEnabled) {
            activity.notifyAdapter();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
