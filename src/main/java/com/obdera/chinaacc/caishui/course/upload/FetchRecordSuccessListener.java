/*
 * Success callback for the record fetch: the records were already handled in
 * GetRecordRequest.parseNetworkResponse, so this only logs, at error level.
 */
package com.obdera.chinaacc.caishui.course.upload;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;

/**
 * 获取课程记录 成功 处理类
 */
class FetchRecordSuccessListener implements Response.Listener<Object> {

    final UploadHistoryUtil owner;

    FetchRecordSuccessListener(UploadHistoryUtil history) {
        owner = history;
    }

    @Override
    public void onResponse(Object object) {
        Logger.error("UploadHistoryUtil", "获取记录成功");
    }

}
