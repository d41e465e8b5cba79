/*
 * Logs a failed server-time request under the registration screen's tag; lastFreshTime keeps its
 * previous value.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class RegisterServerTimeErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    RegisterServerTimeErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(activity.tag, "获取服务器时间失败");
    }

}
