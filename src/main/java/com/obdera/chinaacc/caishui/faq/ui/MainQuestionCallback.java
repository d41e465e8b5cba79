/*
 * Routes the question list result to the activity. A non-null list goes to handleFetchedQuestions,
 * even an empty one. A null list and a request error both go to handleNetworkError.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.chinaacc.caishui.faq.ui.widget.DataCallback;

import java.util.List;

/** Callback for loading question list */
class MainQuestionCallback implements DataCallback<List<Question>> {
    final FaqMainActivity activity;

    MainQuestionCallback(FaqMainActivity faqMainActivity) {
        activity = faqMainActivity;
    }

    @Override
    public void onSuccess(List<Question> data) {
        if (data != null)
            activity.handleFetchedQuestions(data);
        else
            activity.handleNetworkError();
    }

    @Override
    public void onError() {
        activity.handleNetworkError();
    }
}
