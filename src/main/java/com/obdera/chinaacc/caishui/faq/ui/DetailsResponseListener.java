/*
 * Applies the server's answer list to the details screen. A null list hides the loading or the
 * message view, depending on isCompleted, and an empty list only hides the loading view. Otherwise
 * the first answer in the list is attached to the question.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.faq.entity.Answer;

import java.util.List;

class DetailsResponseListener implements Response.Listener<List<Answer>> {
    final FaqDetailsActivity activity;

    DetailsResponseListener(FaqDetailsActivity a) {
        activity = a;
    }

    @Override
    public void onResponse(List<Answer> response) {
        if (response == null) {
            if (activity.isCompleted)
                activity.hideFaqLoading();
            else
                activity.hideFaqMessage();
        } else if (response.size() == 0)
            activity.hideFaqLoading();
        else {
            // The list is cleared before the question is re-added, because DetailsMessageHandler
            // has already added it once. Without this it would appear twice.
            activity.questions.clear();
            activity.hideFaqLoading();
            activity.question.setAnswer(response.get(0));
            activity.questions.add(activity.question);
            activity.showAnswers(activity.questions);
        }
    }

}
