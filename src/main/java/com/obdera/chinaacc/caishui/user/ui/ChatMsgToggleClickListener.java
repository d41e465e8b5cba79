package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

class ChatMsgToggleClickListener implements View.OnClickListener {

    final ChatMsgActivity activity;

    ChatMsgToggleClickListener(ChatMsgActivity activity) {
        this.activity = activity;
    }

    /**
     * Disables animation first, so onBack runs with it off.
     */
    @Override
    public void onClick(View v) {
        activity.setAnimationEnabled(false);
        activity.onBack();
    }
}
