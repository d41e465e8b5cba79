/*
 * Logs a failed server-time request under the LoginActivity tag; the activity's lastLoginTime
 * keeps its previous value.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class LoginServerTimeErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginServerTimeErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("LoginActivity", "获取服务器时间失败");
    }
}
