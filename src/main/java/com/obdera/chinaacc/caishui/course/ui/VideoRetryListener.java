/*
 * Retry action for the video page's error view. With a network it hides the error and calls
 * loadVideos; otherwise it shows the no-internet toast and leaves the error view as it is.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.util.NetworkUtil;

class VideoRetryListener implements View.OnClickListener {
    final VideoActivity activity;

    VideoRetryListener(VideoActivity videoActivity) {
        activity = videoActivity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtil.isNetworkAvailable(activity.activity)) {
            activity.pageView.setErrorVisible(false);
            activity.loadVideos();
        } else {
            activity.showResToast(R.string.global_no_internet);
        }
    }
}
