/*
 * Decides what a tap on a chapter video row does, from whether the video is free and the user's
 * PageExtra state.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.chinaacc.caishui.user.util.DialogHelper;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoActivity activity;

    VideoItemClickListener(VideoActivity videoActivity) {
        activity = videoActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Object obj = adapterview.getItemAtPosition(position);
        if (null != obj) {
            // index is set before any check, as position minus one, so position 1 selects videos
            // element 0.
            activity.index = position - 1;
            // String items are ignored. Any other item is cast to CourseVideo.
            if (!(obj instanceof String)) {
                CourseVideo video = (CourseVideo) obj;
                // Videos with remark "1", or any video when PageExtra reports visible, go through
                // onVideoClick. Otherwise a paid user sees a purchase toast and any other user
                // gets a login dialog.
                if (PageExtra.isVisible() || "1".equals(video.getRemark())) {
                    activity.onVideoClick();
                } else {
                    if (PageExtra.isPaid()) {
                        activity.showToast("用户您好，付费购买后即可享受该课程");
                    } else {
                        DialogHelper.showLoginDialog(activity.activity, new VideoLoginCallback(this));
                    }
                }
            }
        }
    }
}
