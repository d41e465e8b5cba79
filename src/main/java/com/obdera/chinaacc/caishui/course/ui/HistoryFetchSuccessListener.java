/*
 * Parses the server's study history response, stores each entry locally, and then reloads the
 * history list. The response must be a JSON object with a "code" field. Only code "1" leads to
 * reading the "history" array. The list is reloaded and the refresh cancelled for any code.
 */
package com.obdera.chinaacc.caishui.course.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.history.HistoryRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HistoryFetchSuccessListener implements Response.Listener<String> {
    final HistoryActivity activity;

    HistoryFetchSuccessListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    @Override
    public void onResponse(String resp) {
        try {
            JSONObject object = new JSONObject(resp);
            // A missing "code" throws JSONException. That jumps to the catch and skips both the
            // reload and cancelRefresh below.
            String code = object.getString("code");
            if ("1".equals(code)) {
                JSONArray array = object.getJSONArray("history");
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject item = array.getJSONObject(i);
                    HistoryRecord record = new HistoryRecord();
                    // optString does not throw for an absent field, so an entry with missing
                    // fields still becomes a record.
                    record.setUid(item.optString("uid"));
                    record.setCwareId(item.optString("cwareid"));
                    record.setVideoId(item.optString("videoid"));
                    record.setPlayPosition(item.optString("nextBeginTime"));
                    record.setHistoryTime(item.optString("updateTime"));
                    record.setSubjectId(item.optString("courseID"));
                    // The server's cwid value is stored in the record's note field.
                    record.setNote(item.optString("cwid"));
                    // Each record is marked for the current course and token, then saved under the
                    // same course id.
                    activity.historyRequest.markSubject(
                            PageExtra.getCourseId(), record, PageExtra.getToken());
                    activity.historyRequest.saveWithSubject(record, PageExtra.getCourseId());
                }
            }
            activity.loadHistory();
            activity.listView.cancelRefresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
