/*
 * Turns numeric message codes posted to the main screen's handler into activity state changes and
 * UI updates, on the handler's thread. Codes that carry data use msg.obj: 50 brings the course
 * list, 10 the pending questions and 30 the refreshed questions. Upload outcomes become toasts,
 * each also hiding the FAQ loading view: 0 gives the saved-fault message, 21 and 22 the upload
 * fault, and 1 success. Code 20 reloads, 40 only calls handleNetworkError2, 60 loads the major
 * data, and unknown codes are ignored.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.faq.entity.Question;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

/** Handles messages posted to the FAQ main screen. */
class MainMessageHandler extends Handler {
    final FaqMainActivity activity;

    MainMessageHandler(FaqMainActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 50:
                activity.courseItems = (List) msg.obj;
                activity.updateSubscription(true);
                activity.loadNextPage();
                break;
            case 10:
                activity.pendingQuestions = (List<Question>) msg.obj;
                activity.showQuestions(activity.pendingQuestions);
                break;
            case 0:
                ToastUtil.showToast(activity.activity, R.string.faq_ask_fault_saved);
                activity.hideFaqLoading();
                break;
            case 21:
            case 22:
                activity.hideFaqLoading();
                ToastUtil.showToast(activity.activity, R.string.faq_upload_fault);
                break;
            case 1:
                activity.hideFaqLoading();
                ToastUtil.showToast(activity.activity, R.string.faq_ask_success);
                break;
            case 30:
                activity.handleNetworkError2();
                activity.refreshedQuestions = (List<Question>) msg.obj;
                // Refreshed questions are inserted at index 0, ahead of those already held.
                // Example: with [a, b] held and [x] received, displayQuestions gets [x, a, b].
                activity.questions.addAll(0, activity.refreshedQuestions);
                activity.displayQuestions(activity.questions);
                break;
            case 20:
                activity.hasLoadedData = false;
                activity.loadMoreQuestions();
                break;
            case 40:
                activity.handleNetworkError2();
                break;
            case 60: {
                activity.loadMajorData();
                break;
            }
            default:
                break;
        }
    }
}
