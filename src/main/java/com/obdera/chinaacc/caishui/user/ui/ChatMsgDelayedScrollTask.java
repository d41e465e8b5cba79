/*
 * Runnable that starts the history fetcher's load thread on the chat activity reached through the
 * observer, passing that activity's UI handler to the load.
 */
package com.obdera.chinaacc.caishui.user.ui;

class ChatMsgDelayedScrollTask implements Runnable {

    final ChatMsgActivity.ChatChangeObserver activity;

    ChatMsgDelayedScrollTask(ChatMsgActivity.ChatChangeObserver activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatActivity.historyFetcher.startLoadThread(activity.chatActivity.uiHandler);
    }
}
