/*
 * Receives the server time string for the registration screen, keeps it as lastFreshTime and
 * persists it in AppPreferences under the current PageExtra token.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.frame.log.Logger;

class RegisterServerTimeListener implements Response.Listener<String> {
    final RegisterActivity activity;

    RegisterServerTimeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A null body is logged as a failure, and neither lastFreshTime nor the saved preference
        // changes.
        if (null != response) {
            activity.lastFreshTime = response;
            Logger.debug(activity.tag, "response_time" + activity.lastFreshTime);
            AppPreferences.getInstance().saveLastFreshTime(PageExtra.getToken(),
                    activity.lastFreshTime);
            // Reads the value back only to log what the preferences now hold for this token.
            Logger.debug(
                    activity.tag,
                    "response_time sp:"
                            + AppPreferences.getInstance().getLastFreshTime(
                            PageExtra.getToken()));
        } else {
            Logger.error(activity.tag, "获取服务器时间失败");
        }
    }
}
