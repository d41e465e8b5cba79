/*
 * Checks in the background whether a question's update status is 1. Only then does it mark the
 * update cleared by passing "1" to the DAO, with no result reported.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import com.obdera.chinaacc.caishui.faq.entity.Question;

/**
 * 更新提问状态
 */
class UpdateFaqStatusThread extends Thread {
    final FaqManager manager;
    private final Question faq;

    UpdateFaqStatusThread(FaqManager manager, Question faq) {
        this.manager = manager;
        this.faq = faq;
    }

    @Override
    public void run() {
        // 有更新
        if (manager.networkClient.findUpdateStatus(faq) == 1) {
            manager.networkClient.markUpdateCleared(faq, "1");
        }
    }
}
