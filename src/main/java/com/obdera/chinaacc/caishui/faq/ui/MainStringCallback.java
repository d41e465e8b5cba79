/*
 * Handles the free-times string reply for the current course. "0" saves zero for currentCourseId,
 * hides the free-times view and loads more questions. "1", "2" or "3" call refreshAndLoadMore and
 * then pass that same value to setFreeTimes. A null, empty or other reply, like a request failure,
 * goes to handleNetworkError.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.faq.ui.widget.DataCallback;

class MainStringCallback implements DataCallback<String> {
    final FaqMainActivity activity;

    MainStringCallback(FaqMainActivity faqMainActivity) {
        activity = faqMainActivity;
    }

    @Override
    public void onSuccess(String data) {
        if (data != null && !"".equals(data)) {
            if ("0".equals(data)) {
                AppPreferences.getInstance().saveFreeTimes(activity.currentCourseId, "0");
                activity.mainView.hideFreeTimes();
                activity.loadMoreQuestions();
            } else if ("1".equals(data)) {
                activity.refreshAndLoadMore();
                activity.mainView.setFreeTimes("1");
            } else if ("2".equals(data)) {
                activity.refreshAndLoadMore();
                activity.mainView.setFreeTimes("2");
            } else if ("3".equals(data)) {
                activity.refreshAndLoadMore();
                activity.mainView.setFreeTimes("3");
            } else {
                activity.handleNetworkError();
            }
        } else {
            activity.handleNetworkError();
        }
    }

    @Override
    public void onError() {
        activity.handleNetworkError();
    }
}
