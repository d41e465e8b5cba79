/*
 * Handles the registration reply by its code field: success saves the account and goes on to log
 * in; failures close the loading dialog and show a message.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;
import com.obdera.frame.account.RegisterPage;

class RegisterResponseListener2 implements Response.Listener<ContentValues> {
    final RegisterActivity activity;

    RegisterResponseListener2(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContentValues result) {
        // The code is read as a string: "0" is success, "-1" a general failure, "-2" a name
        // already taken.
        String code = (String) result.get("code");
        // Any other code, or none, matches no branch, so the loading dialog stays open.
        if ("0".equals(code)) {
            // Saves the returned uid with the entered username, then loginUser continues with the
            // dialog still showing.
            RegisterPage registerPage = new RegisterPage(activity.activity);
            registerPage.saveAccount((String) result.get("uid"), activity.username);
            activity.loginUser();
        } else if ("-1".equals(code)) {
            activity.dismissLoadingDialog();
            ToastHelper.showMessage(activity.activity, MessageType.ERR, R.string.register_error);
        } else if ("-2".equals(code)) {
            activity.dismissLoadingDialog();
            // Focus goes back to the name field and the tip is anchored to its underline.
            activity.userNameEditText.requestFocus();
            activity.showPopupById(R.string.login_error_exist, R.id.user_name_line);
        }
    }
}
