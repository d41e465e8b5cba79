/*
 * Click listener for the history screen that clears the load-error state and then reruns
 * setupContent on the ChatMsgHistoryActivity it holds.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

class ChatMsgHistoryToggleClickListener implements View.OnClickListener {

    final ChatMsgHistoryActivity activity;

    ChatMsgHistoryToggleClickListener(ChatMsgHistoryActivity activity) {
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
