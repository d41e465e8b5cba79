/*
 * Confirm action for the login dialog shown by VideoItemClickListener. It opens LoginActivity
 * through the activity held by that listener.
 */
package com.obdera.chinaacc.caishui.course.ui;

import com.obdera.chinaacc.caishui.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.user.util.DialogHelper;

class VideoLoginCallback implements DialogHelper.DialogCallback {
    final VideoItemClickListener itemListener;

    VideoLoginCallback(VideoItemClickListener videoItemClickListener) {
        itemListener = videoItemClickListener;
    }

    @Override
    public void onConfirm() {
        itemListener.activity.openActivity(LoginActivity.class);
    }
}
