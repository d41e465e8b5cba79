/*
 * Downloads one video into its folder through a temporary file, resuming from that file's current
 * length. The file is then either unzipped or renamed to the fixed video file name. run drives the
 * flow: create the folder, download, check for cancellation, post-process, mark the record done.
 * Size, progress and completion are written through the DownloadDbService and announced by
 * broadcasts carrying the cware id and index. cancel may be called from other threads while run
 * polls the volatile flag on the worker.
 */
package com.obdera.frame.cwarepackage.download.task;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdera.frame.cwarepackage.download.db.DownloadDbService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 一个视频的下载任务：HTTP 下载到下载目录(支持断点续传)，下载包(zip)解压为 videofile.mp4，
 * 进度和结果以广播 com.obdera.frame.downloadUpdate 发出(cmd：5 进度，6 解压中，7 解压失败，8 完成，-1 失败，0 网络断开)
 */
public class DownloadTask implements Runnable {

    public static final String ACTION = "com.obdera.frame.downloadUpdate";
    public static final String VIDEO_FILE = "videofile.mp4";
    private static final String TEMP_FILE = "download.tmp";

    private final Context context;
    private final DownloadDbService dao;
    private final DownloadIndex index;
    private final String cwareId;
    private final String videoId;
    private final String videoName;
    private final String url;
    private final String folder;
    private volatile boolean cancelled;
    /**
     * Written by run on the worker thread and read by DownloadQueue.finish on that same thread
     * after run returns.
     */
    private boolean networkLost;

    public DownloadTask(Context context, DownloadDbService dao, DownloadIndex index, String cwareId,
                        String videoId, String videoName, String url, String folder) {
        // Holds the application context when one exists, so a task that outlives an activity does
        // not keep that activity referenced.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dao = dao;
        this.index = index;
        this.cwareId = cwareId;
        this.videoId = videoId;
        this.videoName = videoName;
        this.url = url;
        this.folder = folder;
    }

    public String getVideoName() {
        return videoName;
    }

    public DownloadIndex getIndex() {
        return index;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** 最近一次运行是否因网络断开而失败 */
    public boolean isNetworkLost() {
        return networkLost;
    }

    /** 已下载到临时文件的字节数 */
    public static int downloadedBytes(String folder) {
        // Returns 0 when the temp file does not exist, since File.length does.
        return (int) new File(folder, TEMP_FILE).length();
    }

    @Override
    public void run() {
        File dir = new File(folder);
        // An existing directory is used as is. If it is missing and cannot be created, the task
        // reports -1 before any network access.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            send(-1, null);
            return;
        }
        File temp = new File(dir, TEMP_FILE);
        try {
            // A false from download means it already reported an HTTP error or stopped on cancel.
            // In both cases nothing is post-processed and the temp file stays for a later resume.
            // A cancel arriving after the last read also skips post-processing.
            if (!download(temp) || cancelled) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (!cancelled) {
                // The connection state decides between cmd 0 and -1. Only the offline case sets
                // networkLost, which makes the queue cancel everything.
                networkLost = !isConnected();
                send(networkLost ? 0 : -1, null);
            }
            return;
        }
        File video = new File(dir, VIDEO_FILE);
        // Whether the file is an archive is judged by its first bytes, not by the URL or response
        // headers.
        if (isZip(temp)) {
            send(6, null);
            // Success needs both a clean extraction and a video file among the extracted names.
            // The archive is deleted either way, so after a failed unzip the next run downloads
            // from byte 0.
            boolean ok = unzip(temp, dir) && video.isFile();
            temp.delete();
            if (!ok) {
                send(7, null);
                return;
            }
        } else {
            // The old video file is removed first, so the rename does not depend on overwriting an
            // existing target.
            video.delete();
            if (!temp.renameTo(video)) {
                send(-1, null);
                return;
            }
        }
        dao.markDownloaded(cwareId, videoId);
        send(8, null);
    }

    private boolean download(File temp) throws IOException {
        // The temp file's length is the resume offset: 1048576 bytes on disk sends Range:
        // bytes=1048576-.
        long offset = temp.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        try {
            int code = conn.getResponseCode();
            // Only 200 and 206 are accepted. Any other code is reported as -1, and false is
            // returned without touching the temp file.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                send(-1, null);
                return false;
            }
            // A server that ignores Range answers 200 with the whole body, so the file is
            // rewritten from the start instead of appended.
            boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                offset = 0;
            }
            long length = conn.getContentLength();
            // The total is the kept offset plus the remaining length: 1000000 bytes kept and a
            // Content-Length of 4000000 give 5000000. An unknown length gives 0.
            int total = length < 0 ? 0 : (int) (offset + length);
            dao.updateSize(cwareId, videoId, total);
            InputStream in = new BufferedInputStream(conn.getInputStream());
            OutputStream out = new FileOutputStream(temp, append);
            try {
                byte[] buffer = new byte[8192];
                long done = offset;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancel is checked after each read and before writing, so that chunk is
                    // dropped and the temp file holds only fully written chunks.
                    if (cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Reports only when the whole percent changes, so about 100 database writes
                    // and broadcasts per download; done 2500000 of 5000000 gives 50. With an
                    // unknown total, percent stays 0 and only the first chunk reports.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        dao.updateDownloadSize(cwareId, videoId, (int) done);
                        Intent progress = new Intent();
                        progress.putExtra("downloadSize", (int) done);
                        progress.putExtra("size", total);
                        progress.putExtra("percent", percent);
                        send(5, progress);
                    }
                }
                // Stored again after the loop because the last chunks may not have changed the
                // percent. When the total was unknown, the final byte count also becomes the size.
                dao.updateDownloadSize(cwareId, videoId, (int) done);
                if (total == 0) {
                    dao.updateSize(cwareId, videoId, (int) done);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }

    private static boolean isZip(File file) {
        byte[] head = new byte[4];
        try {
            InputStream in = new FileInputStream(file);
            try {
                // Compares the first four bytes with the zip local-file-header signature. A
                // shorter or unreadable file counts as not an archive.
                return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** 解压到 dir，去掉压缩包里的目录层次 */
    private static boolean unzip(File zip, File dir) {
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
            try {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = in.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        continue;
                    }
                    // Only the last path segment is kept, so entries in subfolders land directly
                    // in dir, and a later entry with the same name overwrites an earlier one.
                    String name = new File(entry.getName()).getName();
                    OutputStream out = new FileOutputStream(new File(dir, name));
                    try {
                        int n;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void send(int cmd, Intent extras) {
        // Progress extras ride on the same Intent, so the progress broadcast carries downloadSize,
        // size and percent alongside cmd, index and cwareID.
        Intent intent = extras == null ? new Intent() : extras;
        intent.setAction(ACTION);
        intent.putExtra("cmd", cmd);
        intent.putExtra("index", index);
        intent.putExtra("cwareID", cwareId);
        context.sendBroadcast(intent);
    }
}
