/*
 * Closes the chat message screen when the bound view is clicked, by finishing the ChatMsgActivity
 * it was built with.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

/**
 * 关闭页面点击监听器
 */
class ChatMsgCloseClickListener implements View.OnClickListener {

    final ChatMsgActivity activity;

    ChatMsgCloseClickListener(ChatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
