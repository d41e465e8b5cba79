/*
 * Error callback for the course-detail fetch that follows an import. It only logs the error under
 * the activity's tag and leaves the import flow untouched.
 */
package com.obdera.chinaacc.caishui.download.activate;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

/**
 * 课程详情获取失败：导入的视频仍可播放，只记日志
 */
class CourseInfoErrorListener implements Response.ErrorListener {
    final ActivationActivity activity;

    CourseInfoErrorListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(activity.tag, "获取课程详情失败" + error);
    }
}
