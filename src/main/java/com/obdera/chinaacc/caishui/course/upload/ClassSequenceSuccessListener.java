/*
 * Success callback for the class-sequence request: it marks the Class_Sequence URL as updated in
 * CacheChecker, which starts a new 7-period wait in updateClassSequence, then logs.
 */
package com.obdera.chinaacc.caishui.course.upload;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.user.util.RequestApi.RequestType2;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.log.Logger;

/**
 * 更新课程顺序　成功 处理类
 */
class ClassSequenceSuccessListener implements Response.Listener<Object> {
    final UploadHistoryUtil owner;

    ClassSequenceSuccessListener(UploadHistoryUtil history) {
        owner = history;
    }

    @Override
    public void onResponse(Object object) {
        // ClassSequenceRequest always delivers a new Object, so this check passes for every
        // success coming from that request.
        if (object != null)
            CacheChecker.markUpdated(owner.userManager
                    .buildUrl(RequestType2.Class_Sequence));
        Logger.info("UploadHistoryUtil", "更新ClassSequence成功");
    }
}
