/*
 * Closes the login screen when the back control is clicked, with the activity_down_out exit
 * animation, and hides the keyboard for the clicked view's window.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinaacc.caishui.R;

class LoginBackClickListener implements OnClickListener {
    final LoginActivity activity;

    LoginBackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activity.finish();
        // Called right after finish so the transition applies to this close; 0 means no enter
        // animation.
        activity.overridePendingTransition(0, R.anim.activity_down_out);
        activity.hideSoftInput(v.getWindowToken());
    }
}
