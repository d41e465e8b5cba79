/*
 * Handles the subject reply, a map whose "code" and "subjects" entries are read. With code "1" and
 * a non-empty subject list, the list becomes courseItems, the user is marked subscribed and the
 * next page loads. With code "1" but no subjects, the user is marked unsubscribed, the question
 * list is cleared and the no-FAQ view is shown. Any other code, and request errors, go to
 * handleNetworkError.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.obdera.chinaacc.caishui.faq.ui.widget.DataCallback;

import java.util.List;
import java.util.Map;

/**
 * Callback for loading subjects
 */
class MainSubjectCallback implements DataCallback<Map<String, Object>> {
    final FaqMainActivity activity;

    MainSubjectCallback(FaqMainActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(Map<String, Object> data) {
        String code = (String) data.get("code");
        if ("1".equals(code)) {
            activity.courseItems = (List) data.get("subjects");
            if (activity.courseItems != null && activity.courseItems.size() > 0) {
                activity.updateSubscription(true);
                activity.loadNextPage();
            } else {
                activity.updateSubscription(false);
                activity.handleNetworkError2();
                activity.mainView.clearQuestions();
                activity.mainView.showNoFaq();
            }
        } else
            activity.handleNetworkError();
    }

    @Override
    public void onError() {
        activity.handleNetworkError();
    }
}
