/*
 * Cancels the NearbyDialog given at construction when its view is clicked, so each listener
 * instance is tied to one dialog.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.user.view.NearbyDialog;

/**
 * LBS - 取消对话框监听器
 */
class NearbyUserDialogCancelListener implements View.OnClickListener {

    final NearbyUserActivity activity;
    private final NearbyDialog dialog;

    NearbyUserDialogCancelListener(NearbyUserActivity activity, NearbyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
