/*
 * On the dialog button, asks the nearby-users activity to open the location settings, passing the
 * activity as the context. Which button was pressed is ignored.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.content.DialogInterface;

/**
 * 跳转到定位设置界面回调
 */
class NearbyUserDialogOkListener implements DialogInterface.OnClickListener {

    final NearbyUserActivity activity;

    NearbyUserDialogOkListener(NearbyUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openLocationSettings(activity);
    }
}
