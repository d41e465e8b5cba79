/*
 * Handles pull-to-refresh on the course list. It sets isRefreshing first, then fetches from the
 * network when one is available, or else reloads the cached courses in the background. Load-more
 * does nothing.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.XListView;

/** Handles refreshes on course list. */
class CourseRefreshListener implements XListView.RefreshListener {
    final FaqCourseActivity activity;

    CourseRefreshListener(FaqCourseActivity a) {
        activity = a;
    }

    @Override
    public void onRefresh() {
        activity.isRefreshing = true;
        if (NetworkUtil.isNetworkAvailable(activity.activity))
            activity.requestCourses();
        else
            activity.loadCoursesInBackground();
    }

    @Override
    public void onLoadMore() {}
}
