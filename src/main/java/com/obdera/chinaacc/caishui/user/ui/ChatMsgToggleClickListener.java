/*
 * Click listener for the main chat screen that clears the load-error state and then reruns
 * setupContent on the ChatMsgActivity it holds.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

class ChatMsgToggleClickListener implements View.OnClickListener {

    final ChatMsgActivity activity;

    ChatMsgToggleClickListener(ChatMsgActivity activity) {
        this.activity = activity;
    }

    /**
     * 加载失败后的重试: hides the error view and loads again.
     */
    @Override
    public void onClick(View v) {
        activity.setLoadErrVisible(false);
        activity.setupContent();
    }
}
