/*
 * Main-thread handler for the exam record screen. Message 1 lists the stored record papers for the
 * current course and token, and message -1 reports a failed sync with a toast. When records exist
 * and the user is paid and visible, a SyncThread uploads score history in the background.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

class RecordHandler extends Handler {

    final RecordPaperActivity  activity;

    RecordHandler(RecordPaperActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            // Without a course, or when there are no records, the no-record view is shown. The
            // success toast appears as soon as records exist, without waiting for SyncThread.
            if (activity.course != null) {
                ArrayList<ExamPaper> localArrayList = activity.paperDao.listRecordPapers(
                		activity.course, PageExtra.getToken());
                activity.showRecords(localArrayList);
                if ((localArrayList != null)
                        && (!localArrayList.isEmpty())) {
                	if (PageExtra.isPaid() && PageExtra.isVisible()) {
                    	new SyncThread(this).start();
                    }
                    ToastUtil.showToast(activity.context, "同步成功");
                } else {
                    activity.showNoRecord();
                }
                activity.hideLoading();
            } else {
                activity.showNoRecord();
            }
            activity.hideLoading();
            break;
        case -1:
            activity.hideLoading();
            ToastUtil.showToast(activity.context, "同步失败，请重试");
            break;
        }
    }
}
