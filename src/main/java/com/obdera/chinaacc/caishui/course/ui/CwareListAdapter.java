/*
 * Loads courseware data for CwareActivity and reports the outcome back to it. One request type is
 * passed to the CourseListAdapter base for loading. A second is kept only to build the key that
 * marks the loaded data as updated. Both callbacks stop the list's refresh indicator first and
 * call the base implementation last.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.content.Context;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.adapter.CourseListAdapter;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

import java.util.List;

class CwareListAdapter extends CourseListAdapter {
    final CwareActivity activity;
    /**
     * Used only in onComplete to build the key for loader.markUpdated. It may differ from the type
     * handed to the superclass.
     */
    private final RequestApi.RequestType2 requestType;

    CwareListAdapter(CwareActivity cwareActivity, Context context, RequestApi.RequestType2 type, RequestApi.RequestType2 type1) {
        super(context, type);
        activity = cwareActivity;
        requestType = type1;

    }

    @Override
    public void onError(Throwable err) {
        activity.listView.stopRefresh();
        activity.showSubjectFault();
        RequestApi.printError(err);
        super.onError(err);
    }

    @Override
    public void onComplete() {
        activity.listView.stopRefresh();
        if (!isEmpty()) {
            // The loaded data replaces the activity's cwareList before this adapter is attached.
            // The item click listener reads rows from that list by position.
            activity.cwareList = (List) getLoadedData();
            activity.listView.setAdapter(this);
            activity.loader.markUpdated(activity.titleBar.buildUrl(requestType) + PageExtra.getCourseId());
        } else {
            activity.showErrorMessage(R.string.course_cware_empty);
        }
        super.onComplete();
    }
}
