/*
 * Runs after a question is submitted and deletes, in the background, the stored record for this
 * user and the question's creation time.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import com.obdera.chinaacc.caishui.faq.entity.Question;

/**
 * 提交问题的线程
 */
class SubmitQuestionThread extends Thread {
    final FaqManager manager;
    private final Question faq;
    private final String userId;

    SubmitQuestionThread(FaqManager manager, String userId, Question faq) {
        this.manager = manager;
        this.userId = userId;
        this.faq = faq;
    }

    @Override
    public void run() {
        // The fixed arguments "2" and "3" are passed through unchanged, and nothing is reported
        // back.
        manager.networkClient.deleteByUserIdAndCreateTime(userId, faq.getTime(), "2", "3");
    }
}
