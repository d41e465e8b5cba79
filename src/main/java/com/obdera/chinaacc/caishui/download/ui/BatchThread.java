/*
 * Base for background passes over the activity's dataList. run calls handle for each CourseVideo
 * row on this thread. It then posts the dialog dismissal, the subclass's done and an adapter
 * refresh to the UI thread, in that order. Subclasses decide per row and use isQueued to check the
 * download manager's downloading list.
 */
package com.obdera.chinaacc.caishui.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.frame.cwarepackage.download.task.DownloadIndex;

import java.util.ArrayList;

/**
 * 批量操作线程：对列表中的每个视频执行 handle，结束后在界面线程关闭进度框并刷新列表
 */
abstract class BatchThread extends Thread {
    final DownLoadListActivity activity;
    final ProgressDialog dialog;

    BatchThread(DownLoadListActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ArrayList list = activity.dataList;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                if (item instanceof CourseVideo) {
                    // The index is the row's position in dataList, counting non-video rows too, so
                    // it matches the adapter position rather than a video count.
                    handle(new DownloadIndex(i), (CourseVideo) item);
                }
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog may already be closed, so it is dismissed only while it is showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                done();
                activity.notifyAdapter();
            }
        });
    }

    final boolean isQueued(DownloadIndex index) {
        return activity.downloadManager.getDownloadingList().contains(index);
    }

    abstract void handle(DownloadIndex index, CourseVideo video);

    /** 在界面线程中运行 */
    void done() {
    }
}
