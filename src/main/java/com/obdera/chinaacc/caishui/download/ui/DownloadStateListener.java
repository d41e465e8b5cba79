/*
 * Success callback for the download-permission query. It writes downloadOpen 1 for the activity's
 * course and current token only when both code and downloadOpen are "1". Any other reply,
 * including malformed JSON, leaves the stored value unchanged.
 */
package com.obdera.chinaacc.caishui.download.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;

import org.json.JSONObject;

/**
 * 下载权限应答 {"code":"1","downloadOpen":"1"}：开通时记入 COURSE_USER_COURSE.downloadOpen
 */
class DownloadStateListener implements Response.Listener<String> {
    final DownLoadListActivity activity;

    DownloadStateListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("code")) && "1".equals(json.optString("downloadOpen"))) {
                activity.courseDao.setDownloadOpen(activity.courseId, PageExtra.getToken(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
