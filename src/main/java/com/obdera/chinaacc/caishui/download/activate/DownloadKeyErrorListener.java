/*
 * Error callback for the download-key request. It logs how many package courses were asked for,
 * then finishes the current file with status 6, which the list shows as an authorization failure.
 * The courses list is used only in that log line.
 */
package com.obdera.chinaacc.caishui.download.activate;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.cwarepackage.importer.PackageCourse;
import com.obdera.frame.log.Logger;

import java.util.List;

/**
 * 下载授权请求失败：该文件状态 6，继续下一个
 */
class DownloadKeyErrorListener implements Response.ErrorListener {
    final ActivationActivity activity;
    final List<PackageCourse> courses;

    DownloadKeyErrorListener(ActivationActivity activity, List<PackageCourse> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(activity.tag, "获取下载授权失败(" + courses.size() + "个课程)" + error);
        activity.finishItem(6);
    }
}
