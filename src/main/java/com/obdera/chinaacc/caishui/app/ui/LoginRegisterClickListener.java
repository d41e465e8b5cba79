/*
 * Opens the registration screen from login, sliding it in with activity_left_in and giving the
 * login screen no exit animation.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinaacc.caishui.R;

class LoginRegisterClickListener implements OnClickListener {
    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.activity, RegisterActivity.class);
        // Result code 131075 is set before registration launches; the login screen is not finished
        // here and stays underneath.
        activity.setResult(131075);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_left_in, 0);
    }
}
