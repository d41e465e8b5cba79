/*
 * Error callback for the record fetch: it logs only when both the error and its message are
 * non-null, and otherwise does nothing.
 */
package com.obdera.chinaacc.caishui.course.upload;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

/**
 * 获取课程记录　失败处理
 */
class FetchRecordErrorListener implements Response.ErrorListener {

    final UploadHistoryUtil owner;

    FetchRecordErrorListener(UploadHistoryUtil history) {
        owner = history;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (null != volleyError && volleyError.getMessage() != null) {
            Logger.error("UploadHistoryUtil", "获取记录失败"
                    + volleyError.getMessage());
        }
    }
}
