/*
 * Turns messages posted to VideoActivity's handler into screen updates. Message 10 carries the
 * chapter list loaded by the store, message 98 only ends a pull-to-refresh, and other codes are
 * ignored.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;

class VideoHandler extends Handler {
    final VideoActivity activity;

    VideoHandler(VideoActivity videoActivity) {
        activity = videoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                activity.pageView.hideLoading();
                // A null or empty result falls back to a network load. When offline, it shows the
                // error view and a toast instead.
                activity.videos = (ArrayList) msg.obj;
                if (activity.videos != null && !activity.videos.isEmpty()) {
                    activity.pageView.setErrorVisible(false);
                    activity.showList();
                    if (PageExtra.isVisible()) {
                        // With a local list shown and PageExtra visible, the network is queried
                        // again only when fetchDefault returns true. Its key is the Video URL,
                        // token, cwId and accessType, the same key VideoListAdapter marks after a
                        // successful load.
                        if (activity.store.fetchDefault(activity.titleBar.buildUrl(RequestApi.RequestType2.Video)
                                + PageExtra.getToken() + activity.cwId + activity.accessType)) {
                            activity.loadVideos();
                        }
                    }
                } else if (NetworkUtil.isNetworkAvailable(activity.activity)) {
                    activity.loadVideos();
                } else {
                    activity.pageView.setErrorVisible(true);
                    activity.showResToast(R.string.global_no_internet);
                }
                break;
            case 98:
                activity.listView.cancelRefresh();
                break;
            default:
                break;
        }
    }
}
