/*
 * Handles the server reply to a registration request, branching on its "code" string. "0" stores
 * the new session and moves on to the main screen. Four negative codes dismiss the loading dialog
 * and show a matching message.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.app.util.ToastHelper.MessageType;

class RegisterResponseListener implements Response.Listener<ContentValues> {

    final RegisterActivity activity;

    RegisterResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContentValues respones) {
        // A null reply, and any code not listed below, fall through with no action. Values are
        // read with String casts, so each field must arrive as a String.
        if (respones != null) {
            String code = (String) respones.get("code");
            // On success the token is set from "uid" before AppPreferences.setUid reads it back
            // through PageExtra.getToken, so that order must be kept.
            if ("0".equals(code)) {
                activity.messageToast.setIconRes(R.drawable.course_label02zc)
                        .setTextRes(R.string.register_success).show2();
                // username is the value RegisterSubmitListener copied from the form during
                // validation.
                PageExtra.saveUserName(activity.username);
                PageExtra.setToken((String) respones.get("uid"));
                activity.saveAccount((String) respones.get("uid"));
                PageExtra.setSid((String) respones.get("sid"));
                PageExtra.setPaid(true);
                AppPreferences.getInstance().setUid(PageExtra.getToken());
                // The image URL and the full name are both keyed by the returned uid, so each
                // account keeps its own profile values.
                AppPreferences.getInstance().saveImageUrl((String) respones.get("uid"), (String) respones.get("imgurl"));
                AppPreferences.getInstance().saveFullName((String) respones.get("uid"), (String) respones.get("fullName"));
                activity.saveLoginInfo();
                activity.sendSidRequest((String) respones.get("sid"));
                activity.loadMessages();
                activity.navigateToMain();
            } else if ("-4".equals(code)) {
                activity.dismissLoadingDialog();
                ToastHelper.showMessage(
                        activity.activity,
                        MessageType.WARNING,
                        R.string.login_error_auth);
            } else if ("-1".equals(code)) {
                activity.dismissLoadingDialog();
                ToastHelper.showMessage(
                        activity.activity,
                        MessageType.ERR,
                        R.string.login_error);
            } else if ("-5".equals(code)) {
                activity.dismissLoadingDialog();
                ToastHelper.showMessage(
                        activity.activity,
                        MessageType.WARNING,
                        R.string.login_error_nouser);
            } else if ("-12".equals(code)) {
                activity.dismissLoadingDialog();
                ToastHelper.showMessage(
                        activity.activity,
                        MessageType.WARNING,
                        R.string.login_more_device);
            }
        }
    }
}
