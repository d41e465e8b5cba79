package com.obdera.chinaacc.caishui.app.ui;

class RegisterDismissThread extends Thread {
    final RegisterActivity activity;

    RegisterDismissThread(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the loading dialog, but only if it is still showing.
     */
    public void run() {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
