/*
 * Success callback for the course-detail fetch. A null map, or one without "videos", only
 * refreshes the adapter. Otherwise it marks the cache key built from the endpoint path, token and
 * cwId as updated, then saves the map through a CourseSyncTask on a new thread, keyed by cwareId.
 */
package com.obdera.chinaacc.caishui.download.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.sync.CourseSyncTask;
import com.obdera.frame.cache.CacheChecker;

import java.util.HashMap;

/**
 * 课程详情应答：在线程中保存视频和章节，完成后 CourseSyncTask 发消息 8 刷新列表
 */
class CourseDetailListener implements Response.Listener<HashMap> {
    final DownLoadListActivity activity;

    CourseDetailListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HashMap map) {
        if (map == null || map.get("videos") == null) {
            activity.refreshAdapter();
            return;
        }
        CacheChecker.markUpdated("/Course/getCourseDetail" + PageExtra.getToken() + activity.cwId);
        new Thread(new CourseSyncTask(activity, activity.uiHandler, map, activity.cwareId)).start();
    }
}
