/*
 * Batch step that pauses every video currently in the download manager's downloading list. It does
 * not override done, so it leaves the activity's flags alone.
 */
package com.obdera.chinaacc.caishui.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.frame.cwarepackage.download.task.DownloadIndex;

/**
 * 暂停全部排队/下载中的视频
 */
class BatchPauseThread extends BatchThread {

    BatchPauseThread(DownLoadListActivity activity, ProgressDialog dialog) {
        super(activity, dialog);
    }

    @Override
    void handle(DownloadIndex index, CourseVideo video) {
        if (isQueued(index)) {
            activity.downloadManager.pauseDownload(index, video);
        }
    }
}
