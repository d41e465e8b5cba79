/*
 * Checks the registration form one field at a time when submit is pressed, and starts registration
 * only when every check passes. Each field's text is copied into the activity as it is checked, so
 * registerUser and RegisterResponseListener later read those values. A failed check focuses that
 * field, shows a popup anchored at the field's line, and stops.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.lib.util.DeviceInfo;

class RegisterSubmitListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSubmitListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // userNameExists is set by UserNameCheckListener when the name check returns "-2". While
        // it is true, submit only repeats the name-taken popup.
        if (activity.userNameExists) {
            activity.showPopupById(R.string.login_error_exist, R.id.user_name_line);
        } else {
            activity.username = activity.userNameEditText.getText().toString();
            if (activity.username == null || activity.username.equals("")) {
                activity.userNameEditText.requestFocus();
                activity.showPopupById(R.string.register_input_username, R.id.user_name_line);
                return;
            }
            activity.password = activity.passwordEditText.getText().toString();

            if (activity.password == null || activity.password.equals("")) {
                activity.passwordEditText.requestFocus();
                activity.showPopupById(R.string.register_input_psw, R.id.pwd_line);
            } else if (activity.password.length() > 15
                    || activity.password.length() < 6) {
                activity.passwordEditText.requestFocus();
                activity.showPopupById(R.string.register_password_error,
                        R.id.pwd_line);
            } else {
                activity.realName = activity.realNameEditText.getText().toString();

                if (activity.realName == null || activity.realName.equals("")) {
                    activity.realNameEditText.requestFocus();
                    activity.showPopupById(R.string.register_name_text,
                            R.id.read_name_line);
                } else {

                    activity.phone = activity.phoneEditText.getText().toString();
                    if (activity.phone == null
                            || activity.phone.equals("")) {
                        activity.phoneEditText.requestFocus();
                        activity.showPopupById(R.string.register_input_phonenum,
                                R.id.phone_line);
                    } else if (!DeviceInfo
                            .isValidPhoneNumber(activity.phone)) {
                        activity.phoneEditText.requestFocus();
                        activity.showPopupById(R.string.register_phonenum_error,
                                R.id.phone_line);
                    } else {
                        // The keyboard is closed using the clicked view's window token before the
                        // registration request starts.
                        activity.hideSoftInput(v.getWindowToken());
                        activity.registerUser();
                    }
                }
            }
        }
    }
}
