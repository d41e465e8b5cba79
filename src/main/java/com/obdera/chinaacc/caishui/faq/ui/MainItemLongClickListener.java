/*
 * A long press offers deletion only for status "2" questions, by showing the delete dialog and
 * returning true to consume the event. Any other question, or no item at that position, returns
 * false, so the press is not consumed.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.faq.entity.Question;

class MainItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FaqMainActivity activity;

    MainItemLongClickListener(FaqMainActivity a) {
        activity = a;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Question question = (Question) activity.mainView.getXListView().getItemAtPosition(position);
        if (question != null) {
            if ("2".equals(question.getStatus())) {
                activity.showDeleteDialog(question);
                return true;
            }
        }
        return false;
    }
}
