/*
 * Loads VideoActivity's video list from the network. On completion it attaches itself to the list
 * and replaces the activity's videos; on failure it shows the load error.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.content.Context;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.adapter.CourseListAdapter2;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

import java.util.ArrayList;

class VideoListAdapter extends CourseListAdapter2 {
    final VideoActivity activity;

    VideoListAdapter(VideoActivity videoActivity, Context context, RequestApi.RequestType2 type) {
        super(context, type);
        activity = videoActivity;
    }

    @Override
    public void onComplete() {
        activity.listView.stopRefresh();
        if (!isEmpty()) {
            activity.pageView.setErrorVisible(false);
            // Marks the same key that VideoHandler passes to fetchDefault.
            activity.store.markUpdated(activity.titleBar.buildUrl(RequestApi.RequestType2.Video)
                    + PageExtra.getToken() + activity.cwId
                    + activity.accessType);
            // videos is replaced before the adapter is attached, so item taps and the player read
            // the newly loaded list.
            activity.videos = (ArrayList) getLoadedData();
            activity.listView.setAdapter(this);
        } else {
            activity.showLoadError();
        }
        super.onComplete();
    }

    @Override
    public void onError(Throwable err) {
        RequestApi.printError(err);
        activity.listView.stopRefresh();
        activity.showLoadError();
        super.onError(err);
    }
}
