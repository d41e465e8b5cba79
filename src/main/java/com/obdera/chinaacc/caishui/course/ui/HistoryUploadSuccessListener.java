/*
 * Handles the response to a study record upload. It always goes on to fetch the next begin times
 * for the current token and course.
 */
package com.obdera.chinaacc.caishui.course.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class HistoryUploadSuccessListener implements Response.Listener<String> {
    final HistoryActivity activity;

    HistoryUploadSuccessListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    @Override
    public void onResponse(String resp) {
        if (StringUtil.isNotEmpty(resp)) {
            try {
                // Only code "1" resets the recent sync status. An empty body, another code or
                // malformed JSON leaves it unchanged but still reaches the fetch below.
                if ("1".equals(new JSONObject(resp).getString("code"))) {
                    activity.historyRequest.resetRecentSyncStatus();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.fetchNextBeginTime(PageExtra.getToken(), PageExtra.getCourseId());
    }
}
