/*
 * Dialog button handler that only dismisses MainTabActivity's exitDialog, whichever button index
 * is passed.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.content.DialogInterface;

class MainTabDismissListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    MainTabDismissListener(MainTabActivity mainTabActivity) {
        activity = mainTabActivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.exitDialog.dismiss();
    }
}
