/*
 * Loads the user's pending questions off the UI thread and sends the result to the given handler.
 * Message 30 carries the list when it is non-empty; message 40 means null or empty.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.faq.entity.Question;

import java.util.List;

/**
 * 加载待解决问题的线程
 */
class FetchFaqsByKeyThread extends Thread {
    final FaqManager manager;
    private final String key;
    private final Handler handler;

    FetchFaqsByKeyThread(FaqManager manager, String userId, Handler handler) {
        this.manager = manager;
        this.key = userId;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The user id is the only query key.
        List<Question> questions = manager.networkClient.findPendingByUserId(key);
        Message msg = new Message();
        if (questions != null && questions.size() > 0) {
            msg.what = 30;
            msg.obj = questions;
        } else {
            msg.what = 40;
        }
        handler.sendMessage(msg);
    }
}
