package com.obdera.chinaacc.caishui.app.ui;

class RegisterDismissThread extends Thread {
    final RegisterActivity activity;

    RegisterDismissThread(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the tip popup, but only if it is still showing.
     */
    public void run() {
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
