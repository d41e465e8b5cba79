/*
 * When the user confirms the dialog, it clears the stored user data and then opens the login
 * screen, so login starts without the earlier user's data.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.user.util.DialogHelper;

/**
 * 对话框确认回调 - 跳转登录页
 */
class PersonalLoginRequiredListener implements DialogHelper.DialogCallback {

    final PersonalActivity activity;

    PersonalLoginRequiredListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.clearUserData();
        activity.openActivity(LoginActivity.class);
    }
}
