/*
 * Closes the register screen with its own exit animation in place of the default transition.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;

class RegisterCloseListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterCloseListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // It is called right after finish so the platform applies it: no enter animation for the
        // revealed screen, and activity_down_out for the leaving one.
        activity.overridePendingTransition(0, R.anim.activity_down_out);
    }
}
