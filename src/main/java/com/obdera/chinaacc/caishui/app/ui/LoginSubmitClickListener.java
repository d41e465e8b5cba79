/*
 * Validates the login form on submit, then logs in online or, with no network, checks the account
 * stored on the device.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.util.NetworkUtil;

class LoginSubmitClickListener implements OnClickListener {
    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both fields are copied onto the activity before checking; the text is not trimmed, so a
        // name made only of spaces passes.
        activity.userName = activity.userNameEdit.getText().toString();
        activity.password = activity.passwordEdit.getText().toString();

        // The username is checked first, so at most one tip shows; an early return skips
        // hideSoftInput, so the keyboard is not hidden.
        if (activity.userName == null || activity.userName.equals("")) {
            activity.userNameEdit.requestFocus();
            activity.showTipPopup(R.string.login_input_username, R.id.user_name_line);
            return;
        }
        if (activity.password == null || activity.password.equals("")) {
            activity.passwordEdit.requestFocus();
            activity.showTipPopup(R.string.login_input_password, R.id.pwd_line);
            return;
        }

        // NetworkUtil decides the path: online goes to doLogin, offline to verifyLocalAccount, the
        // same fallback a failed request uses.
        if (NetworkUtil.isNetworkAvailable(activity.activity)) { // 执行登录
            activity.doLogin();
        } else { // 验证本地用户
            activity.verifyLocalAccount();
        }

        // Runs after either path, so the keyboard is hidden for both online and local login.
        activity.hideSoftInput(v.getWindowToken());
    }
}
