/*
 * Reads the current board's categories from the local database off the UI thread and stores them
 * on the activity. It then signals the activity's handler with 800 when none were found and 700
 * otherwise.
 */
package com.obdera.chinaacc.caishui.faq.ui;

import android.os.Message;

/**
 * 类别加载线程
 */
class CategoryLoadThread extends Thread {
    final FaqCategoryActivity activity;

    CategoryLoadThread(FaqCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // fetch the categories from database
        activity.categories = activity.categoryDao.findByCourseId(activity.boardId);
        // The list is stored on the activity before the message is sent, so the handler can read
        // it when the message arrives.
        Message msg = new Message();

        if (activity.categories == null || activity.categories.size() <= 0) {
            msg.what = 800;
        } else {
            msg.what = 700;
        }
        activity.handler.sendMessage(msg);
    }
}
