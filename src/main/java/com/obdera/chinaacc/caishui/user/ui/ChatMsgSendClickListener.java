/*
 * Starts sending a chat message when the send button is clicked. Rapid repeat clicks are dropped,
 * the input text is kept in sessionKey, and empty text or no network ends with a toast. Otherwise
 * a Question is built with the full text and a short title. A progress dialog is shown, a mode-200
 * page request is made, and a ChatMsgSendCallback for the question is registered to continue the
 * send.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.util.ClickThrottle;
import com.obdera.chinaacc.caishui.user.model.Question;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 发送按钮点击监听器
 */
class ChatMsgSendClickListener implements View.OnClickListener {

    final ChatMsgActivity activity;

    ChatMsgSendClickListener(ChatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        activity.sessionKey = activity.chatListView.getContent();
        if (StringUtil.isNotEmpty(activity.sessionKey)) {
            boolean isNetConnected = NetworkUtil.isNetworkAvailable(activity.activity);
            if (isNetConnected) {
                Question question = new Question();
                activity.hideKeyboard();
                // The title is capped at 19 characters. Text under 20 characters is used whole,
                // while 20 or more characters, for example 25, is cut by substring(0, 19) to its
                // first 19.
                if (activity.sessionKey.length() < 20) {
                    question.setTitle(activity.sessionKey);
                } else {
                    question.setTitle(activity.sessionKey.substring(0, 19));
                }
                question.setQuestion(activity.sessionKey);
                activity.showProgressDialog(activity.getResources().getString(R.string.global_uploading));
                activity.historyFetcher.loadChatPage(200);
                activity.historyFetcher.setLoadListener(new ChatMsgSendCallback(this, question));
            } else {
                ToastUtil.showToast(activity.activity, R.string.global_no_internet);
            }
        } else {
            ToastUtil.showToast(activity.activity, R.string.please_input_content);
        }
    }
}
