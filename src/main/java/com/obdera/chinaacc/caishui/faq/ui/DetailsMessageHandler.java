/*
 * Finishes the details load started by DetailsLoadThread, on the handler's thread. For 55 it sets
 * isCompleted, attaches the stored answer to the question and shows it. For 66 it shows the
 * question without an answer and then asks the server, leaving isCompleted false so the failure
 * listeners call hideFaqMessage.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 加载问题详情的handler
 */
class DetailsMessageHandler extends Handler {
    final FaqDetailsActivity activity;

    DetailsMessageHandler(FaqDetailsActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 55:
                activity.isCompleted = true;
                activity.question.setAnswer(activity.answer);
                activity.questions.add(activity.question);
                activity.showAnswers(activity.questions);
                break;
            case 66:
                activity.isCompleted = false;
                activity.questions.add(activity.question);
                activity.showAnswers(activity.questions);
                activity.requestAnswers();
                break;
            default:
                break;
        }
    }

}
