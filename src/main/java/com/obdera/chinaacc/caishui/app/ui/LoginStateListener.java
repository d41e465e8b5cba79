/*
 * Ties the login title to the soft keyboard: the title is hidden while the keyboard shows and made
 * visible again when it hides.
 */
package com.obdera.chinaacc.caishui.app.ui;

import com.obdera.chinaacc.caishui.user.util.SoftInputHelper.KeyboardListener;

class LoginStateListener implements KeyboardListener {
    final LoginActivity activity;

    LoginStateListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.setTitleVisible(false);
    }

    @Override
    public void onHide() {
        activity.setTitleVisible(true);

    }

}
