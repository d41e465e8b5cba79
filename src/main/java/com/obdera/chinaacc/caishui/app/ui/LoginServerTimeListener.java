/*
 * Receives the server time string for the login screen, keeps it on the activity as lastLoginTime
 * and persists it in AppPreferences under the current PageExtra token.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.frame.log.Logger;

class LoginServerTimeListener implements Response.Listener<String> {
    final LoginActivity activity;

    LoginServerTimeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A null body is logged as a failure, and neither lastLoginTime nor the saved preference
        // changes.
        if (null != response) {
            activity.lastLoginTime = response;
            Logger.debug("LoginActivity", "response_time:" + activity.lastLoginTime);
            AppPreferences.getInstance().saveLastFreshTime(PageExtra.getToken(),
                    activity.lastLoginTime);
            // Reads the value back only to log what the preferences now hold for this token.
            Logger.debug(
                    "LoginActivity",
                    "response_time sp:"
                            + AppPreferences.getInstance().getLastFreshTime(
                            PageExtra.getToken()));
        } else {
            Logger.error("LoginActivity", "获取服务器时间失败");
        }
    }
}
