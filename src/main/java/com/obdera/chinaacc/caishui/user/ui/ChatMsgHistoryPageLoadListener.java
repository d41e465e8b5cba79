/*
 * Shows pages of history messages on the history screen. Pull-to-refresh is enabled only when a
 * page holds more than 14 messages. A first load with no messages shows a placeholder. A refresh
 * load, marked by refreshing, puts the older page in front, keeps the view on the same message and
 * ends the refresh. Any other load appends and jumps to the last row. onEmpty falls back to
 * loadHistory.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.model.Question;
import com.obdera.chinaacc.caishui.user.ui.support.ChatMsgRequest;
import com.obdera.chinaacc.caishui.user.util.BitmapManager;

import java.util.List;

class ChatMsgHistoryPageLoadListener implements ChatMsgRequest.ChatListListener {

    final ChatMsgHistoryActivity activity;

    ChatMsgHistoryPageLoadListener(ChatMsgHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<Question> messages, String dataJson, int mode) {
        // With pageSize 15, a full page of 15 enables pull-refresh and a page of 14 or fewer
        // disables it.
        if (messages.size() > 14) {
            activity.historyList.setPullRefreshEnable(true);
        } else {
            activity.historyList.setPullRefreshEnable(false);
        }
        // An empty first load shows a placeholder with a rounded default avatar instead of the list.
        if (messages.size() == 0 && !activity.refreshing) {
            activity.answerLayout.setVisibility(View.VISIBLE);
            Bitmap ebm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.me_img_kehead);
            Bitmap icon = BitmapManager.getInstance().toRoundBitmap(ebm);
            activity.avatarView.setImageBitmap(icon);
            activity.answerText.setText("还没有留言哦");
            activity.hideLoading();
        } else {
            // An empty load while refreshing also lands here, so nothing is added but the refresh
            // indicator is still stopped.
            activity.answerLayout.setVisibility(View.GONE);
            if (activity.refreshing) {
                activity.historyMessages.addAll(0, messages);
                activity.bindAdapter(activity.historyMessages, activity.historyJson, 400);
                // Selecting messages.size() brings back the row that was first before the prepend.
                // For example, after prepending 15 messages, row 15 is the old first row.
                activity.historyList.setSelection(messages.size());
                activity.historyList.stopRefresh();
                // Clearing the flag makes the next non-refresh load append instead of prepend.
                activity.refreshing = false;
            } else {
                activity.historyMessages.addAll(messages);
                activity.bindAdapter(activity.historyMessages, activity.historyJson, 400);
                activity.historyList.setSelection(activity.historyList.getCount() - 1);
                activity.hideLoading();
            }
        }
    }

    @Override
    public void onEmpty() {
        activity.loadHistory();
    }
}
