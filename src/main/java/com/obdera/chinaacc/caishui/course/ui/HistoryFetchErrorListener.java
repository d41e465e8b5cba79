/*
 * Handles a failed Volley request for study records. It logs the error under the activity's tag
 * and cancels the list's refresh, so the list does not stay in refreshing mode.
 */
package com.obdera.chinaacc.caishui.course.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class HistoryFetchErrorListener implements Response.ErrorListener {
    final HistoryActivity activity;

    HistoryFetchErrorListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Logger.error(activity.tag, "获取学习记录失败" + volleyerror.toString());
        activity.listView.cancelRefresh();
    }
}
