/*
 * Batch step that removes the download of every video whose isWatched flag is set and then clears
 * that flag. After the pass it resets the deleting flag and the selected count, then updates the
 * count display.
 */
package com.obdera.chinaacc.caishui.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.frame.cwarepackage.download.task.DownloadIndex;

/**
 * 删除选中视频的下载(文件和记录)
 */
class BatchDeleteThread extends BatchThread {

    BatchDeleteThread(DownLoadListActivity activity, ProgressDialog dialog) {
        super(activity, dialog);
    }

    @Override
    void handle(DownloadIndex index, CourseVideo video) {
        if (video.isWatched()) {
            activity.downloadManager.deleteDownload(index, video);
            video.setWatched(false);
        }
    }

    @Override
    void done() {
        activity.deleting = false;
        activity.selectedCount = 0;
        activity.updateDeleteCount();
    }
}
