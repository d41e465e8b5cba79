/*
 * Reads one page of stored questions for a user off the UI thread. It posts 10 with the list when
 * any were found, and 20 with no payload otherwise.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.faq.entity.Question;

import java.util.List;

/**
 * 本地加载分页数据的线程
 */
class FetchFaqPageThread extends Thread {
    final FaqManager manager;
    private final int page;
    private final int pageSize;
    private final String boardId;
    private final Handler handler;

    FetchFaqPageThread(FaqManager manager, String userId, int startPage, int size, Handler handler) {
        this.manager = manager;
        // The user id is kept in the field named boardId and used as the first query argument.
        this.boardId = userId;
        this.page = startPage;
        this.pageSize = size;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Page and size are passed as strings, so page 2 with size 10 becomes "2" and "10".
        List<Question> questions = manager.networkClient.findPageByUserId(this.boardId, this.page + "", this.pageSize + "");
        Message msg = new Message();
        if (questions != null && questions.size() > 0) {
            msg.what = 10;
            msg.obj = questions;
        } else {
            msg.what = 20;
        }
        // 发送Message
        handler.sendMessage(msg);
    }
}
