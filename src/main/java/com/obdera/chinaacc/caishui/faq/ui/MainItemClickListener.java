/*
 * Opens a tapped question from the main list, reading the item by position from the activity's
 * XListView. A status "2" question reopens the ask screen in type 1 mode. Any other status opens
 * the details screen, and when the question has unread replies it also clears the unread marker in
 * the adapter and records the new status through the list loader.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.faq.entity.Question;

class MainItemClickListener implements AdapterView.OnItemClickListener {
    final FaqMainActivity activity;


    MainItemClickListener(FaqMainActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Question question = (Question) activity.mainView.getXListView().getItemAtPosition(position);
        if (question != null) {
            if ("2".equals(question.getStatus()))
            {
                Intent intent = new Intent(activity, FaqAskPortraitActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("question", question);// 传递问题
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, FaqDetailsActivity.class);
                intent.putExtra("question", question);
                activity.startActivity(intent);
                // Unread handling runs after the details screen is started, and only for a
                // positive count, so questions that are already read cause no status update.
                if (question.getUnreadCount() > 0) {
                    if (activity.adapter != null)
                        activity.adapter.clearUnread(position);
                    activity.listLoader.updateFaqStatus(question);
                }
            }
        }
    }
}
