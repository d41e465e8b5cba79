/*
 * Dialog button handler that first dismisses MainTabActivity's exitDialog and then starts
 * LoginActivity. The intent uses selfActivity as its context.
 */
package com.obdera.chinaacc.caishui.course.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.caishui.app.ui.LoginActivity;

class MainTabLoginListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    MainTabLoginListener(MainTabActivity mainTabActivity) {
        activity = mainTabActivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.exitDialog.dismiss();
        Intent intent = new Intent(activity.selfActivity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
