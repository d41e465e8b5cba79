/*
 * Error callback for the download-permission query that only logs the error, so the stored
 * downloadOpen value and the screen stay as they were.
 */
package com.obdera.chinaacc.caishui.download.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

/**
 * 下载权限查询失败：保持原状态(未开通)
 */
class DownloadStateErrorListener implements Response.ErrorListener {
    final DownLoadListActivity activity;

    DownloadStateErrorListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(activity.tag, "download state: " + error);
    }
}
