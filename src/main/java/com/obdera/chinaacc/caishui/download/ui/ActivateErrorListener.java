/*
 * Error callback for the activation request that only logs the error under the activity's tag, so
 * nothing is stored and nothing on screen changes.
 */
package com.obdera.chinaacc.caishui.download.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

/**
 * 激活失败：不保存激活码，下次进入再试
 */
class ActivateErrorListener implements Response.ErrorListener {
    final DownLoadListActivity activity;

    ActivateErrorListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(activity.tag, "activate: " + error);
    }
}
