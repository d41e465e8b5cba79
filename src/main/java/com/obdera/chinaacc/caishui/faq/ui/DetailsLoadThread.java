/*
 * Looks up the stored answer for the activity's question on its own thread and keeps it in the
 * activity's answer field. It then posts what 55 to the activity's handler when the answer's
 * content is non-empty, or 66 when it is null or empty; DetailsMessageHandler reacts to these
 * codes.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.os.Message;

import com.obdera.chinaacc.caishui.faq.dao.AnswerDao;

/**
 * 加载答疑详情的线程
 */
class DetailsLoadThread extends Thread {
    final FaqDetailsActivity activity;

    DetailsLoadThread(FaqDetailsActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        AnswerDao answerDao = new AnswerDao(activity.activity);
        activity.answer = answerDao.findByQuestionId(activity.question.getQuestionId());
        String content = activity.answer.getContent();
        Message msg = new Message();
        if (content != null && !"".equals(content)) {
            msg.what = 55;
        } else {
            msg.what = 66;
        }
        activity.handler.sendMessage(msg);
    }
}
