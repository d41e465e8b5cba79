/*
 * Shows loaded chat pages on the main chat screen. Every load hides the loading view, makes the
 * right button clickable again and enables pull-to-refresh only for pages of more than 14
 * messages. An empty page shows the empty view and turns off load-more. Mode 100 saves dataJson as
 * the last refresh time for the current token, then prepends on refresh or appends and scrolls.
 * Mode 300 appends and scrolls, and other modes bind nothing. onEmpty falls back to loadHistory.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.user.model.Question;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest;

import java.util.List;

/**
 * 分页数据加载完成回调
 */
class ChatMsgPageLoadListener implements ChatMsgRequest.ChatListListener {

    final ChatMsgActivity activity;

    ChatMsgPageLoadListener(ChatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<Question> messages, String dataJson, int mode) {
        activity.hideLoading();
        activity.rightButton.setClickable(true);
        if (messages.size() > 14) {
            activity.chatListView.setPullRefreshEnable(true);
        } else {
            activity.chatListView.setPullRefreshEnable(false);
        }
        if (messages.size() == 0) {
            activity.chatListView.showEmptyView();
            activity.chatListView.setPullLoadEnable(false);
        } else {
            activity.chatListView.hideAnswerService();
            // Mode 100 is the pull-refresh load from ChatMsgRefreshListener, which sets
            // refreshing; the older page is put in front and the list is not scrolled.
            if (mode == 100) {
                // The save comes before the refreshing check, so both refresh loads and first
                // loads record dataJson.
                AppPreferences.getInstance().saveLastFreshTime(PageExtra.getToken(), dataJson);
                if (activity.refreshing) {
                    activity.pendingMessages.addAll(0, messages);
                    activity.bindAdapter(activity.pendingMessages, activity.historyJson, 100);
                    activity.chatListView.stopRefresh();
                    // Clearing refreshing makes the next mode-100 load append rather than prepend.
                    activity.refreshing = false;
                } else {
                    activity.pendingMessages.addAll(messages);
                    activity.bindAdapter(activity.pendingMessages, activity.historyJson, 100);
                    activity.chatListView.scrollToBottom();
                }
            } else if (mode == 300) {
                activity.pendingMessages.addAll(messages);
                activity.bindAdapter(activity.pendingMessages, activity.historyJson, 300);
                activity.chatListView.scrollToBottom();
            }
        }
    }

    @Override
    public void onEmpty() {
        activity.loadHistory();
    }
}
