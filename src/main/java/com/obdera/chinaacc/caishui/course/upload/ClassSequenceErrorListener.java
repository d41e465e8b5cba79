/*
 * Error callback for the class-sequence request: it only logs, and it leaves the cache entry
 * unmarked, so updateClassSequence stays due on its next call.
 */
package com.obdera.chinaacc.caishui.course.upload;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

/**
 * 更新课程顺序　失败　处理类
 */
class ClassSequenceErrorListener implements Response.ErrorListener {
    final UploadHistoryUtil owner;

    ClassSequenceErrorListener(UploadHistoryUtil history) {
        owner = history;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.error("UploadHistoryUtil", "更新ClassSequence失败");
    }
}
