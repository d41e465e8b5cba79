/*
 * When the avatar download fails, logs the error message under the activity's tag if there is one
 * and shows currentHead instead, so the previous avatar stays on screen.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

/**
 * 头像加载失败回调 - 显示当前头像
 */
class PersonalAvatarLoadErrorListener implements Response.ErrorListener {

    final PersonalActivity activity;

    PersonalAvatarLoadErrorListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null && error.getMessage() != null) {
            Logger.error(activity.tag, error.getMessage());
        }
        activity.personalView.setHeadImage(activity.currentHead);
    }
}
