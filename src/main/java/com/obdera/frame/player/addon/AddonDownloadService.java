/*
 * Started service that answers each start request with broadcasts on ACTION. It reports installed
 * (cmd 6, then 8) when the vitamioLibARMPath extra names an existing file, and failure (-1)
 * otherwise. It downloads nothing, never sends cmd 5, and stops itself after each request.
 */
package com.obdera.frame.player.addon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * 倍速插件(Vitamio ARM 库)下载服务。进度以广播 com.obdera.libarm.downlaod 发出：
 * cmd 5 下载中(percent)，6 安装中，8 已安装，-1 失败。
 * 本应用不带任何 Vitamio 原生库，没有可下载的来源，所以只有目标文件已经存在时才算安装成功。
 */
public class AddonDownloadService extends Service {

    public static final String ACTION = "com.obdera.libarm.downlaod";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra is treated as failure.
        String path = intent == null ? null : intent.getStringExtra("vitamioLibARMPath");
        if (path != null && new File(path).isFile()) {
            send(6);
            send(8);
        } else {
            send(-1);
        }
        // Stopping by startId leaves the service running if a newer start request has arrived in
        // the meantime.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void send(int cmd) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("cmd", cmd);
        sendBroadcast(intent);
    }
}
