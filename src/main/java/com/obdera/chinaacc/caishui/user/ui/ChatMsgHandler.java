/*
 * Handles messages posted to the chat screen's UI handler by their what code. Codes 0 and 2 close
 * the progress dialog and show the upload-failure or no-repeat toast, 1 finishes a successful send
 * by resetting paging and rebinding the list, and 999 adds the delivered questions to
 * pendingMessages. Any other code is ignored.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.model.Question;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

/**
 * 异步消息处理器
 */
class ChatMsgHandler extends Handler {

    final ChatMsgActivity activity;

    ChatMsgHandler(ChatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                //上传失败
                activity.dismissProgressDialog();
                ToastUtil.showToast(activity.activity, R.string.user_customer_upload_fault);
                break;
            case 1:
                //上传成功
                activity.dismissProgressDialog();
                activity.chatListView.clearInput();
                activity.requestPending = true;
                // pageIndex and pageSize are static on ChatMsgActivity, so this reset to 0 and 15
                // makes the next page request start again from the first page.
                ChatMsgActivity.pageIndex = 0;
                ChatMsgActivity.pageSize = 15;
                // historyMessages holds only the just-sent question, set up by
                // ChatMsgSendCallback, so it is appended after the pending messages before the
                // mode-200 rebind.
                activity.pendingMessages.addAll(activity.historyMessages);
                activity.bindAdapter(activity.pendingMessages, activity.historyJson, 200);
                break;
            case 2:
                //不能重复提交
                activity.dismissProgressDialog();
                ToastUtil.showToast(activity.activity, R.string.user_customer_not_repeat);
                break;
            case 999:
                // The sender must put a List<Question> in obj for code 999, or this cast throws
                // ClassCastException.
                List<Question> list = (List<Question>) msg.obj;
                activity.pendingMessages.addAll(list);
                break;
        }
    }

}
