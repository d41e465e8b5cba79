/*
 * Started, unbound service whose lifetime is its only job. It is not restarted after the process
 * is killed, and destroying it cancels every queued and running download.
 */
package com.obdera.frame.cwarepackage.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务：下载进行时保持进程；停止服务(如退出登录)时取消全部下载
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        DownloadQueue.cancelAll();
        super.onDestroy();
    }
}
