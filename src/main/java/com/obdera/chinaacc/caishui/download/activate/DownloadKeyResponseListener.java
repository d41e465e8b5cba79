/*
 * Turns the download-key reply into the next step for the current file. To match the granted id,
 * it re-reads the package's courses from currentFilePath and passes them to selectCourse.
 */
package com.obdera.chinaacc.caishui.download.activate;

import com.android.volley.Response;
import com.obdera.frame.cwarepackage.importer.PackageReader;

import org.json.JSONObject;

/**
 * 下载授权应答：选中授权的课件后请求文件信息；未授权状态 6，包中没有该课件状态 8
 */
class DownloadKeyResponseListener implements Response.Listener<String> {
    final ActivationActivity activity;

    DownloadKeyResponseListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        String cwareId = null;
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.optString("code"))) {
                cwareId = json.optString("cwareID");
            }
        } catch (Exception e) {
            // A reply that is not JSON is only logged and leaves cwareId null, which lands in the
            // status 6 branch.
            e.printStackTrace();
        }
        if (cwareId == null || cwareId.length() == 0) {
            activity.finishItem(6);
        } else if (activity.selectCourse(PackageReader.readCourses(activity.currentFilePath), cwareId)) {
            activity.requestFileInfo();
        } else {
            activity.finishItem(8);
        }
    }
}
