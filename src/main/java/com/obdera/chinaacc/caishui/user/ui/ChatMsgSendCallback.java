/*
 * Continues a send once the server-time request answers. On failure it closes the progress dialog,
 * shows the upload-failure toast and logs a warning. On success it stamps the question with the
 * returned time, replaces historyMessages with a list holding only that question, and calls
 * fetchLocalMessages with the time, the UI handler and the question.
 */
package com.obdera.chinaacc.caishui.user.ui;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.model.Question;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest;
import com.obdera.frame.log.Logger;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

/**
 * 获取服务器时间后的回调
 */
class ChatMsgSendCallback implements ChatMsgRequest.LoadListener {

    final ChatMsgSendClickListener listener;
    private final Question chatMsg;

    ChatMsgSendCallback(ChatMsgSendClickListener listener, Question question) {
        this.listener = listener;
        chatMsg = question;
    }

    @Override
    public void onLoadFailed() {
        listener.activity.dismissProgressDialog();
        ToastUtil.showToast(listener.activity.activity, R.string.user_customer_upload_fault);
        Logger.warn(ChatMsgActivity.logTag, "获取服务器时间失败");
    }

    @Override
    public void onLoadSuccess(String createTime, int code) {
        chatMsg.setCreateTime(createTime);
        // Because a new list is made for each send, ChatMsgHandler's success case appends just
        // this one message to pendingMessages.
        listener.activity.historyMessages = new ArrayList<Question>();
        listener.activity.historyMessages.add(chatMsg);
        listener.activity.historyFetcher.fetchLocalMessages(createTime, listener.activity.uiHandler, chatMsg);
    }
}
