/*
 * Handles pull-to-refresh on the video list. Offline, it cancels the refresh and shows a toast.
 * When PageExtra reports visible it reloads from the network; otherwise it posts message 98 after
 * 500 ms, which only cancels the refresh.
 */
package com.obdera.chinaacc.caishui.course.ui;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.XListView;

class VideoRefreshListener implements XListView.RefreshListener {

    final VideoActivity activity;

    VideoRefreshListener(VideoActivity videoActivity) {
        activity = videoActivity;
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(activity.activity)) {
            activity.listView.cancelRefresh();
            activity.showResToast(R.string.global_no_internet);
            return;
        }
        if (!PageExtra.isVisible()) {
            activity.handler.sendMessageDelayed(activity.handler.obtainMessage(98), 500L);
        } else {
            activity.loadVideos();
        }
    }

    @Override
    public void onLoadMore() {

    }
}
