/*
 * Error callback for the course-detail fetch that only refreshes the adapter, so the screen falls
 * back to the list it already holds.
 */
package com.obdera.chinaacc.caishui.download.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 课程详情获取失败：显示本地列表(没有时提示失败)
 */
class CourseDetailErrorListener implements Response.ErrorListener {
    final DownLoadListActivity activity;

    CourseDetailErrorListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.refreshAdapter();
    }
}
