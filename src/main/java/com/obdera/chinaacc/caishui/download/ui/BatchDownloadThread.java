/*
 * Batch step that starts or resumes downloads for every eligible video. Whether downloading is
 * allowed at all is decided once, in the constructor on the calling thread, from
 * PageExtra.isVisible and the stored downloadOpen value. When it is not allowed, every row is
 * skipped and done shows a toast instead.
 */
package com.obdera.chinaacc.caishui.download.ui;

import android.app.ProgressDialog;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.frame.cwarepackage.download.task.DownloadIndex;
import com.obdera.lib.widget.ToastUtil;

/**
 * 下载全部可下载且未下载的视频(未购买时只有免费视频，已购买时须已开通下载)
 */
class BatchDownloadThread extends BatchThread {
    private final boolean open;

    BatchDownloadThread(DownLoadListActivity activity, ProgressDialog dialog) {
        super(activity, dialog);
        open = !PageExtra.isVisible()
                || activity.courseDao.getDownloadOpen(activity.courseId, PageExtra.getToken()) == 1;
    }

    @Override
    void handle(DownloadIndex index, CourseVideo video) {
        // Rows already in the downloading list, or with download status 1, are left alone.
        if (!open || isQueued(index) || video.getDownloadStatus() == 1) {
            return;
        }
        // When isVisible is false, rows whose remark is "0" are skipped.
        if (!PageExtra.isVisible() && "0".equals(video.getRemark())) {
            return;
        }
        // Status 4 resumes from the size getDownloadSize reports; any other status starts a new
        // download from 0.
        if (video.getDownloadStatus() == 4) {
            activity.downloadManager.resumeDownload(index, video,
                    activity.downloadManager.getDownloadSize(video, "0"));
        } else {
            activity.downloadManager.startDownload(index, video, 0);
        }
    }

    @Override
    void done() {
        activity.batchDownloading = false;
        if (!open) {
            ToastUtil.showToast(activity, activity.getString(R.string.download_after_seven_days));
        }
    }
}
