/*
 * Handler that, for any message it receives, refreshes the exam activity's question flow on this
 * handler's thread.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.os.Handler;
import android.os.Message;

class ExamFlowHandler extends Handler {

	final ExamActivity  activity;
	
    ExamFlowHandler(ExamActivity examActivity) {
        super();
        activity= examActivity;
    }

    @Override
    public void handleMessage(Message msg) {
    	activity.questionFlow.refresh();
    }
}
