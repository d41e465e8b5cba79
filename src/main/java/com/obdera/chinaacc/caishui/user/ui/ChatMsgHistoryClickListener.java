/*
 * Opens the chat history screen on click, building an explicit Intent from the chat activity's
 * context and starting it through that activity.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.content.Intent;
import android.view.View;

/**
 * 历史消息按钮点击监听器
 */
class ChatMsgHistoryClickListener implements View.OnClickListener {

    final ChatMsgActivity activity;

    ChatMsgHistoryClickListener(ChatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.activity, ChatMsgHistoryActivity.class);
        activity.startActivity(intent);
    }
}
