/*
 * Background thread that uploads score history for the current token, using the record screen's
 * context taken through the RecordHandler it holds; it sends no message back to that handler.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.task.ScoreHistorySubmitTask;

/**
 * 同步考试记录
 */
class SyncThread extends Thread {

    final RecordHandler  handler;

    SyncThread(RecordHandler paramRecordHandler) {
        super();
        handler = paramRecordHandler;
    }

    @Override
    public void run() {
    	ScoreHistorySubmitTask scoreHistorySubmitTask = new ScoreHistorySubmitTask(handler.activity.context);
		scoreHistorySubmitTask.submit(PageExtra.getToken());
    }
}
