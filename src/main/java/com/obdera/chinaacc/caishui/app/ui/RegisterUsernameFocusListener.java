/*
 * Checks the registration username when its field loses focus, either asking the server whether
 * the name exists or showing a length tip.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.log.Logger;

/**
 * 验证用户名
 */
class RegisterUsernameFocusListener implements OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterUsernameFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The username is refreshed on every focus change, so the activity always holds the latest
        // text.
        activity.username = activity.userNameEditText.getText().toString();
        if (!hasFocus) {
            Logger.debug(activity.tag, "hasFocus 1 " + hasFocus);
            // Accepts 4 to 19 characters: "abc" shows the tip, "abcd" goes to checkUserExist, and
            // a 20-character name shows the tip.
            if (activity.username.length() > 3 && activity.username.length() < 20) {
                activity.checkUserExist(activity.username);
            } else {
                activity.showPopupById(R.string.register_username_error,
                        R.id.user_name_line);
            }
        } else {
            Logger.debug(activity.tag, "hasFocus 2 " + hasFocus);
            // Regaining focus restores black text and clears userNameExists, so any edited name
            // must be checked again.
            activity.userNameEditText.setTextColor(activity.getResources().getColor(R.color.black));
            activity.userNameExists = false;
        }
    }
}
