/*
 * Handler that reads and drives ExamActivity's questionIds, currentIndex and questionFlow
 * directly.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (auto-next after an answer) turns to the next question, if there is one.
 */
class ExamUiHandler extends Handler {

    final ExamActivity activity;

    ExamUiHandler(ExamActivity examActivity) {
        super();
        activity = examActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Nothing happens when questionIds is null or the current question is the last one: with
        // 10 questions, index 9 stays where it is. Other message codes are ignored.
        if (msg.what == 1 && activity.questionIds != null
                && activity.currentIndex < activity.questionIds.size() - 1) {
            activity.questionFlow.setSelection(activity.currentIndex + 1);
        }
    }
}
