/*
 * Success callback for activation that stores the code in AppPreferences under the activity's
 * cwId. A null code stores nothing.
 */
package com.obdera.chinaacc.caishui.download.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;

/**
 * 激活成功：保存该课件的激活码
 */
class ActivateListener implements Response.Listener<String> {
    final DownLoadListActivity activity;

    ActivateListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String activation) {
        if (activation != null) {
            AppPreferences.getInstance().setActivation(activity.cwId, activation);
        }
    }
}
