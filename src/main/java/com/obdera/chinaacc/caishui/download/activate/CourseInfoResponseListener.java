/*
 * Success callback for the course-detail fetch. It hands the reply map to a CourseSyncTask on a
 * new thread, keyed by the current course's id. A null map, a map without "videos", or no current
 * course starts nothing.
 */
package com.obdera.chinaacc.caishui.download.activate;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.course.sync.CourseSyncTask;

import java.util.HashMap;

/**
 * 导入课程的详情：在线程中保存视频和章节列表
 */
class CourseInfoResponseListener implements Response.Listener<HashMap> {
    final ActivationActivity activity;

    CourseInfoResponseListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HashMap map) {
        if (map != null && map.get("videos") != null && activity.currentCourse != null) {
            new Thread(new CourseSyncTask(activity, activity.uiHandler, map,
                    activity.currentCourse.getCourseId())).start();
        }
    }
}
