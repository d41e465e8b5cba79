/*
 * Error callback for the history upload: it logs only errors that have a message. The upload cache
 * key stays unmarked, so the upload remains due.
 */
package com.obdera.chinaacc.caishui.course.upload;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

/**
 * 提交历史纪录失败　处理类
 */
class UploadErrorListener implements Response.ErrorListener {

    final UploadHistoryUtil owner;

    UploadErrorListener(UploadHistoryUtil history) {
        owner = history;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (null != volleyError && volleyError.getMessage() != null) {
            Logger.error("UploadHistoryUtil",
                    "上传学习记录失败" + volleyError.getMessage());
        }
    }
}
