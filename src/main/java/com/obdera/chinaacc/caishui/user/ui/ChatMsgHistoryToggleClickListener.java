package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

class ChatMsgHistoryToggleClickListener implements View.OnClickListener {

    final ChatMsgHistoryActivity activity;

    ChatMsgHistoryToggleClickListener(ChatMsgHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as the chat toggle: animation is turned off before onBack.
     */
    @Override
    public void onClick(View v) {
        activity.setAnimationEnabled(false);
        activity.onBack();
    }
}
