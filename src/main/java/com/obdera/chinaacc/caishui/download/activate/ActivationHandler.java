/*
 * Handler for the activation screen that reacts only to message 10 and ignores all others. It
 * refreshes the list, fetches course info only when the current item ended with status 1 (shown as
 * import success), and then always moves on to the next file.
 */
package com.obdera.chinaacc.caishui.download.activate;

import android.os.Handler;
import android.os.Message;

/**
 * 消息 10(DownloadTaskRunnable 解压结束)：刷新列表，成功时补全课程详情，然后导入下一个文件
 */
class ActivationHandler extends Handler {
    final ActivationActivity activity;

    ActivationHandler(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            activity.refreshList();
            if (activity.currentItem != null && activity.currentItem.getStatus() == 1) {
                activity.ensureCourseInfo();
            }
            activity.importNextFile();
        }
    }
}
