/*
 * Handler that reacts only to message 8. It reloads the local videos before refreshing the
 * adapter, so the list shows the saved detail. Other messages are ignored.
 */
package com.obdera.chinaacc.caishui.download.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 消息 8(CourseSyncTask 保存完课程详情)：重新读本地列表并刷新
 */
class DownloadListHandler extends Handler {
    final DownLoadListActivity activity;

    DownloadListHandler(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 8) {
            activity.loadLocalVideos();
            activity.refreshAdapter();
        }
    }
}
