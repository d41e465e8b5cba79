/*
 * Hides the soft keyboard when any chat list row is tapped. The row view, position and id are
 * ignored.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView 子项点击监听器
 */
class ChatMsgItemClickListener implements AdapterView.OnItemClickListener {

    final ChatMsgActivity activity;

    ChatMsgItemClickListener(ChatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.hideKeyboard();
    }
}
