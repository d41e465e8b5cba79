/*
 * Batch step that resumes every video with download status 4 that is not already in the
 * downloading list, starting each from the size getDownloadSize reports. It then clears
 * batchDownloading on the UI thread.
 */
package com.obdera.chinaacc.caishui.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.frame.cwarepackage.download.task.DownloadIndex;

/**
 * 继续全部暂停的下载
 */
class BatchStartThread extends BatchThread {

    BatchStartThread(DownLoadListActivity activity, ProgressDialog dialog) {
        super(activity, dialog);
    }

    @Override
    void handle(DownloadIndex index, CourseVideo video) {
        if (video.getDownloadStatus() == 4 && !isQueued(index)) {
            activity.downloadManager.resumeDownload(index, video,
                    activity.downloadManager.getDownloadSize(video, "0"));
        }
    }

    @Override
    void done() {
        activity.batchDownloading = false;
    }
}
