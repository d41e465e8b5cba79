/*
 * Dismisses the login tip popup when run; the isShowing check makes a run after it has closed do
 * nothing.
 */
package com.obdera.chinaacc.caishui.app.ui;

class LoginDismissThread extends Thread {
    final LoginActivity activity;

    LoginDismissThread(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.tipPopup.isShowing()) {
            activity.tipPopup.dismiss();
        }
    }
}
