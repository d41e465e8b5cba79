/*
 * Closes the chat history screen when the bound view is clicked, by finishing that activity.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

class ChatMsgHistoryCloseClickListener implements View.OnClickListener {

    final ChatMsgHistoryActivity activity;

    ChatMsgHistoryCloseClickListener(ChatMsgHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
