/*
 * Abstract contract for the download table, keyed by cware id and video id. DownloadTask calls
 * updateSize, updateDownloadSize and markDownloaded on it as a download progresses.
 */
package com.obdera.frame.cwarepackage.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.db.DatabaseManager;

/**
 * 下载记录的数据库服务(表 download)，下载管理器通过它读写下载进度
 */
public abstract class DownloadDbService {

    protected Context context;
    protected SQLiteDatabase database;

    public DownloadDbService(Context context) {
        this.context = context;
        // Takes the shared connection from DatabaseManager, the same object every loader and
        // upgrader uses.
        this.database = DatabaseManager.getInstance().getDatabase();
    }

    /** 记录总大小 */
    public abstract void updateSize(String cwareId, String videoId, int size);

    /** 标记下载完成 */
    public abstract void markDownloaded(String cwareId, String videoId);

    /** 保存目录，没有记录时为空串 */
    public abstract String getDownloadPath(String cwareId, String videoId);

    /** 记录已下载大小 */
    public abstract void updateDownloadSize(String cwareId, String videoId, int downloadSize);

    /** 新建下载记录(已存在则不变) */
    public abstract void saveDownload(String cwareId, String videoId, int type, String uid, String path);

    /** 删除下载记录 */
    public abstract void deleteDownload(String cwareId, String videoId);
}
