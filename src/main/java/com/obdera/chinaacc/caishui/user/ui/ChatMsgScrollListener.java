/*
 * Hides the soft keyboard on every scroll state change of the chat list. Footer visibility and
 * scroll positions are ignored.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;
import android.widget.AbsListView;

import com.obdera.chinaacc.caishui.user.view.ChatListView;

/**
 * 滑动隐藏软键盘
 */
class ChatMsgScrollListener implements ChatListView.ScrollListener {

    final ChatMsgActivity activity;

    ChatMsgScrollListener(ChatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFooterVisible(View view) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView pView, int state) {
        // This runs for each state change, including the return to idle, so the keyboard may be
        // hidden several times during one gesture.
        activity.hideKeyboard();
    }
}
