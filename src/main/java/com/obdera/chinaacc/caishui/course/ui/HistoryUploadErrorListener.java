/*
 * Handles a failed upload of study records. It logs a warning with the Volley error under the
 * activity's tag and cancels the list's refresh. Unlike the success path, it does not go on to
 * fetch the next begin times.
 */
package com.obdera.chinaacc.caishui.course.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class HistoryUploadErrorListener implements Response.ErrorListener {
    final HistoryActivity activity;

    HistoryUploadErrorListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Logger.warn(activity.tag, "上传学习记录失败" + volleyerror.toString());
        activity.listView.cancelRefresh();
    }
}
