/*
 * Applies the course list returned by the Volley request to the course screen, using the
 * activity's shared isRefreshing flag to decide which indicator to stop. A null list goes to
 * handleLoadFailure. A non-empty list ends either the pull-to-refresh or the loading layout, then
 * goes to showCourses.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.faq.entity.Course;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

/** Handles the response callback, or the workflow of loading course list. */
class CourseListResponseListener implements Response.Listener<List<Course>> {
    final FaqCourseActivity activity;

    CourseListResponseListener(FaqCourseActivity a) {
        activity = a;
    }

    @Override
    public void onResponse(List<Course> response) {
        if (response == null)
            activity.handleLoadFailure();
        else {
            // An empty list leaves the shown courses as they are, stops any refresh and hides the
            // loader. The toast is skipped when the activity's isOffline flag is set.
            if (response.size() == 0) {
                if (!activity.isOffline)
                    ToastUtil.showToast(activity.activity, "无此用户答疑版信息");
                if (activity.isRefreshing) {
                    activity.courseList.stopRefresh();
                    activity.isRefreshing = false;
                }
                activity.loadingLayout2.hideLoading();
                return;
            }
            if (activity.isRefreshing) {
                activity.courseList.stopRefresh();
                activity.isRefreshing = false;
            } else
                activity.loadingLayout2.hideLoading();
            activity.showCourses(response);
        }
    }
}
