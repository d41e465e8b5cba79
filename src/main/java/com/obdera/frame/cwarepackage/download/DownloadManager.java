/*
 * Drives the downloads of one courseware for one user. Starting a download records it through
 * DownloadDbService, picks a URL by the configured type, marks the video queued and hands a
 * DownloadTask to the static DownloadQueue. It then starts DownloadService to run the queue. Pause
 * and delete cancel the queued task by index, and delete also removes the files and the record.
 * Files live under the download root, then the courseware id, then the normalized video id.
 */
package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.obdera.chinaacc.caishui.R;
import com.obdera.frame.cwarepackage.BaseVideo;
import com.obdera.frame.cwarepackage.download.db.DownloadDbService;
import com.obdera.frame.cwarepackage.download.settings.DownloadSettings;
import com.obdera.frame.cwarepackage.download.task.DownloadIndex;
import com.obdera.frame.cwarepackage.download.task.DownloadTask;
import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.util.List;

/**
 * 一个课件的下载管理：开始、暂停、继续、删除视频下载，进度由 DownloadTask 广播
 */
public class DownloadManager {

    private final Context context;
    private final String uid;
    private final String cwareId;
    private final DownloadDbService dao;

    public DownloadManager(Context context, String uid, String cwId, String cwareId, String cwareUrl,
                           String userName, DownloadDbService dao) {
        this.context = context;
        this.uid = uid;
        this.cwareId = cwareId;
        this.dao = dao;
    }

    /**
     * 本课件排队/下载中的列表位置
     */
    public List<DownloadIndex> getDownloadingList() {
        // Read from the shared DownloadQueue and filtered by this courseware id.
        return DownloadQueue.getIndexes(cwareId);
    }

    /**
     * 有网络，且设置了只在wifi下下载时当前是wifi
     */
    public boolean canDownload() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // Without a connection a toast is shown and the download is refused, before the wifi
            // setting is checked.
            Toast.makeText(context, R.string.global_no_internet, Toast.LENGTH_SHORT).show();
            return false;
        }
        // With the wifi-only setting on, mobile data and every other non-wifi network type are
        // refused.
        if (DownloadSettings.getInstance().isDownloadCheck() && info.getType() != ConnectivityManager.TYPE_WIFI) {
            Toast.makeText(context, R.string.global_please_use_wifi, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 已下载的字节数(断点续传的起点)，没有下载过时为 defaultSize
     */
    public int getDownloadSize(BaseVideo video, String defaultSize) {
        // For example, 3000 bytes already in the folder returns 3000. An empty folder with
        // defaultSize "1200" returns 1200, and an unparsable or null defaultSize returns 0.
        int done = DownloadTask.downloadedBytes(folderOf(video));
        if (done > 0) {
            return done;
        }
        try {
            return Integer.parseInt(defaultSize);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void startDownload(DownloadIndex index, BaseVideo video, int downloadSize) {
        int type = DownloadSettings.getInstance().getDownloadType();
        String folder = folderOf(video);
        String videoId = StringUtil.normalize(video.getVideoId());
        // The database record is written before the task is queued, so deleteDownload can later
        // find the folder through getDownloadPath.
        dao.saveDownload(cwareId, videoId, type, uid, folder);
        // Type 1 takes the audio package and falls back to the audio stream URL. Any other type
        // takes the video package and falls back to getVideoUrl.
        String url = type == 1 ? pick(video.getAudioZipUrl(), video.getAudioUrl())
                : pick(video.getZipUrl(), video.getVideoUrl());
        video.setType(type);
        video.setDownloadSize(downloadSize);
        video.setDownloadStatus(2);
        DownloadQueue.add(new DownloadTask(context, dao, index, cwareId, videoId, video.getVideoName(), url, folder));
        context.startService(new Intent(context, DownloadService.class));
    }

    public void resumeDownload(DownloadIndex index, BaseVideo video, int downloadSize) {
        // Follows the same path as a new start, with downloadSize as the offset to continue from.
        startDownload(index, video, downloadSize);
    }

    public void pauseDownload(DownloadIndex index, BaseVideo video) {
        DownloadQueue.cancel(cwareId, index);
        video.setDownloadStatus(4);
    }

    /**
     * 停止下载并删除文件和下载记录
     */
    public void deleteDownload(DownloadIndex index, BaseVideo video) {
        DownloadQueue.cancel(cwareId, index);
        String videoId = StringUtil.normalize(video.getVideoId());
        String path = dao.getDownloadPath(cwareId, videoId);
        // Uses the stored path when there is one, and the computed folder otherwise.
        deleteFiles(new File(StringUtil.isEmpty(path) ? folderOf(video) : path));
        dao.deleteDownload(cwareId, videoId);
        video.setDownloadSize(0);
        video.setDownloadStatus(0);
    }

    private String folderOf(BaseVideo video) {
        return DownloadPathHelper.getDownloadPath(context) + File.separator + cwareId + File.separator
                + StringUtil.normalize(video.getVideoId());
    }

    private static String pick(String first, String second) {
        return StringUtil.isEmpty(first) ? second : first;
    }

    private static void deleteFiles(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children are deleted first because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }
}
