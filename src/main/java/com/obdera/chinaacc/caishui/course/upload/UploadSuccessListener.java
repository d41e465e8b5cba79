/*
 * Handles the history upload response. A JSON code of "1" marks the upload cache key and resets
 * the recent sync status. In every case, including an empty body, unparsable JSON, a missing code
 * or any other code, the record fetch follows.
 */
package com.obdera.chinaacc.caishui.course.upload;

import android.text.TextUtils;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.user.util.RequestApi.RequestType2;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交历史记录成功　处理类
 */
class UploadSuccessListener implements Response.Listener<String> {

    final UploadHistoryUtil owner;

    UploadSuccessListener(UploadHistoryUtil history) {
        owner = history;
    }

    @Override
    public void onResponse(String object) {
        // An empty or null body skips parsing entirely, but fetchRecord still runs.
        if (!TextUtils.isEmpty(object)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(object);
                // getString throws if "code" is absent. The catch below absorbs that exception,
                // and no state changes.
                String resultCode = jsonObject.getString("code");
                if ("1".equals(resultCode)) {
                    Logger.debug("test","提交学习记录成功----00000------");
                    // This key must match the string uploadHistory builds, or its expiry check
                    // will never see this update.
                    CacheChecker.markUpdated(owner.userManager
                            .buildUrl(RequestType2.History_Upload)
                            + PageExtra.getToken()
                            + PageExtra.getCourseId());
                    owner.courseManager.resetRecentSyncStatus();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Called outside the success branch, so the server's records are fetched after every
        // upload response that reaches this listener.
        owner.fetchRecord();
    }
}
