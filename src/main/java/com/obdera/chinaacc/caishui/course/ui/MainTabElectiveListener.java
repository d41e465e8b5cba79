/*
 * Dialog button handler that opens ElectiveCenterActivity from MainTabActivity. Unlike the login
 * handler, it does not dismiss the exit dialog itself.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.caishui.shopping.ui.ElectiveCenterActivity;

class MainTabElectiveListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    MainTabElectiveListener(MainTabActivity mainTabActivity) {
        activity = mainTabActivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.startActivity(new Intent(activity.selfActivity, ElectiveCenterActivity.class));
    }
}
