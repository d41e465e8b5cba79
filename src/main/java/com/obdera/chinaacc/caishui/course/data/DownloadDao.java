/*
 * Reads and writes per-video download rows in the download table, keyed by courseware id and video
 * id (_id), plus the downloadOpen flag in COURSE_USER_COURSE and video lengths in
 * CWARE_INNERLISTVIDEO. A row is created either by saveDownload with isDownload 0, or by
 * insertDownload or insertRestoredDownload with caller-supplied values. updateSize and
 * updateDownloadSize then track progress, and markDownloaded copies size into downloadsize and
 * sets isDownload to 1, which isDownloadCompleted and getDownloadType look for. The insert paths
 * and migrateDownloads all call existsDownload first and skip any pair that already has a row.
 */
package com.obdera.chinaacc.caishui.course.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.cwarepackage.download.db.DownloadDbService;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;

/**
 * 下载服务类
 */
public class DownloadDao extends DownloadDbService {

    /**
     * 构造方法，以指定的上下文参数创建新的数据库服务实例
     *
     * @param context
     */
    public DownloadDao(Context context) {
        super(context);
    }

    /**
     * Returns 0 both when no row matches the course and user and when the query fails, so callers
     * cannot tell an unset flag from a stored 0.
     */
    public int getDownloadOpen(String courseId, String uid) {
        String[] whereArgs = {courseId, uid};
        int downloadOpen=0;
        try {
            Cursor cursor = database.rawQuery(
                    "select downloadOpen from COURSE_USER_COURSE where courseId=? and uid = ?", whereArgs);
            if (cursor.moveToNext()) {
                downloadOpen = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadOpen;
    }

    public void setDownloadOpen(String courseId, String uid,int downloadOpen) {
        // The values are bound as strings, for example "1" for the flag, because execSQL here
        // receives a String array. The order matches the placeholders: value, courseId, uid.
        String[] whereArgs = {downloadOpen+"", courseId, uid};
        try {
            // Changes nothing when no COURSE_USER_COURSE row exists for the course and user; this
            // method never inserts one.
            database.execSQL("update COURSE_USER_COURSE set downloadOpen = ? where courseId=? and uid = ?", whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新下载的文件大小
    @Override
    public void updateSize(String cWareId, String videoId,
                               int size) {
        try {
            String sql = "update download set size = ? where cwareID = ? and _id = ?";
            // Passing an Object array keeps size as an integer. Nothing changes if no download row
            // exists yet for this courseware and video.
            database.execSQL(sql, new Object[]{size, cWareId, videoId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新课件单一视频的时长
     *
     * @param cwareId 课件ID
     * @param videoId 视频ID
     * @param length  时长
     */
    public void updateVideoLength(String cwareId, String videoId, int length) {
        try {
            // Writes to the video list table, not the download table, matching on InnerCwareID and
            // the video _id.
            String sql = "update CWARE_INNERLISTVIDEO set length = ? where InnerCwareID = ? and _id = ?";
            database.execSQL(sql, new Object[]{length, cwareId, videoId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新已下载的文件大小
    @Override
    public void markDownloaded(String cWareId, String videoId) {
        try {
            // The size value is copied from the row's own column, so the final downloadsize equals
            // whatever size was last stored by updateSize or an insert. isdownload 1 is the value
            // isDownloadCompleted and getDownloadType test for.
            String sql = "update download set downloadsize = size,isdownload = 1 where cwareID = ? and _id = ?";
            database.execSQL(sql, new Object[]{cWareId, videoId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断数据库中是否存在改课件下载记录
    public boolean existsDownload(String cWareId, String videoId) {
        // This is not wrapped in try, so a query failure propagates to the caller, including the
        // insert methods that call it.
        boolean isExit = false;
        String[] whereArgs = {cWareId, videoId};
        Cursor cursor = database.rawQuery(
                "select * from download where  CwareID = ? and _id = ?", whereArgs);
        if (cursor.getCount() > 0) {
            isExit = true;
        }
        cursor.close();
        return isExit;
    }

    // 判断视频是否下载完成
    public boolean isDownloadCompleted(String cWareId, String videoId) {
        boolean flag = false;
        String[] whereArgs = {cWareId, videoId};
        Cursor cursor = database.rawQuery(
                "select isDownload from download where  CwareID = ? and _id = ?", whereArgs);
        if (cursor.moveToNext()) {
            String str = cursor.getString(0);
            // isDownload is compared as text, so only a stored 1 counts; 0, null or a missing row
            // all yield false.
            if ("1".equals(str)) {
                flag = true;
            }
        }
        cursor.close();
        return flag;
    }

    /**
     * 获取已下载视频的类型
     *
     * @param cWareId 课件Id
     * @param videoId 视频ID
     * @return 类型，无记录时为-1
     */
    public int getDownloadType(String cWareId, String videoId) {
        int type = -1;
        // Only here is the video id passed through StringUtil.normalize; the other lookups in this
        // class bind it as given.
        String[] whereArgs = {cWareId, StringUtil.normalize(videoId)};
        // Rows not yet marked by markDownloaded are excluded, so a download still in progress also
        // returns -1.
        Cursor cursor = database.rawQuery("select Type from download where CwareID = ? and _id = ?  and IsDownload = 1",
                        whereArgs);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                type = cursor.getInt(0);
            }
        }
        cursor.close();
        return type;
    }

    public void insertDownload(String cWareId, String videoId, int type, String uid,
                                int isDownload, String path, int downloadSize, int size) {
        // Inserts only when existsDownload finds no row for the pair. An existing row is left as
        // it is and is not updated with the new values.
        if (!existsDownload(cWareId, videoId)) {
            try {
                // UpdateTime is set to the current time formatted by DateUtil.format; it is not
                // taken from the caller.
                String sql = "insert into download (CwareID,_id,uid,Type,isDownload,Path,downloadSize,size,UpdateTime) values (?,?,?,?,?,?,?,?,?)";
                database.execSQL(sql, new Object[]{cWareId, videoId, uid, type, isDownload,
                        path, downloadSize, size, DateUtil.format(new Date())});
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does the same insert as insertDownload, but also logs the restored courseware and video ids
     * after the insert statement runs.
     */
    public void insertRestoredDownload(String cWareId, String videoId, int type, String uid,
                               int isDownload, String path, int downloadSize, int size) {
        if (!existsDownload(cWareId, videoId)) {
            try {
                String sql = "insert into download (CwareID,_id,uid,Type,isDownload,Path,downloadSize,size,UpdateTime) values (?,?,?,?,?,?,?,?,?)";
                database.execSQL(sql, new Object[]{cWareId, videoId, uid, type, isDownload,
                        path, downloadSize, size, DateUtil.format(new Date())});
                Logger.log("Download1Service", "恢复课件："+cWareId+"-"+videoId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 将指定数据库中的下载课件信息导入当前数据库
     *
     */
    public void migrateDownloads(SQLiteDatabase db) throws Exception {
        // Reads every download row from the given database and copies into this database only the
        // pairs existsDownload does not find, stamping each with the current time. Pairs already
        // present keep their values. Failures here are not caught and propagate through throws
        // Exception.
        String sql = "select CwareID,_id,Type,uid,isDownload,Path,downloadSize,size from download";
        Cursor cursor = db.rawQuery(sql, null);
        String sqlInsert;
        while (cursor.moveToNext()) {
            String cWareId = cursor.getString(0);
            String videoId = cursor.getString(1);
            if (!existsDownload(cWareId, videoId)) {
                // Type comes before uid in this column list to follow the select order, so cursor
                // indexes 2 to 7 line up with the placeholders.
                sqlInsert = "insert into download (CwareID,_id,Type,uid,isDownload,Path,downloadSize,size,UpdateTime) values (?,?,?,?,?,?,?,?,?)";
                database.execSQL(sqlInsert, new Object[]{cWareId, videoId, cursor.getInt(2),
                        cursor.getString(3), cursor.getInt(4), cursor.getString(5),
                        cursor.getInt(6), cursor.getInt(7), DateUtil.format(new Date())});
            }
        }

        cursor.close();
    }

    // 获得文件保存位置
    @Override
    public String getDownloadPath(String cWareId, String videoId) {
        // Returns an empty string, not null, when no row exists for the pair.
        String path = "";
        String[] whereArgs = {cWareId, videoId};
        Cursor cursor = database.rawQuery("select Path from download where CwareID=? and _id = ?", whereArgs);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        cursor.close();
        return path;
    }


    /**
     * 更新下载进度
     *
     * @param downloadSize 实际下载大小
     */
    @Override
    public void updateDownloadSize(String cWareId, String videoId,
                               int downloadSize) {
        try {
            String sql = "update download set downloadsize = ? where cwareID = ? and _id = ?";
            // Overwrites the stored progress with the value passed in rather than adding to it.
            database.execSQL(sql, new Object[]{downloadSize, cWareId, videoId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存下载信息
     *
     * @param cWareId 课件ID
     * @param videoId 视频ID
     * @param type    类型
     */
    @Override
    public void saveDownload(String cWareId, String videoId, int type,
                             String uid, String filePath) {
        // Creates a pending row with isDownload 0 and no size or downloadSize, which updateSize
        // and updateDownloadSize fill in later. An existing row is kept untouched.
        if (!existsDownload(cWareId, videoId)) {
            ContentValues cv = new ContentValues();
            cv.put("CwareID", cWareId);
            cv.put("_id", videoId);
            cv.put("uid", uid);
            cv.put("Type", type);
            cv.put("Path", filePath);
            cv.put("UpdateTime", DateUtil.format(new Date()));
            cv.put("isDownload", "0");
            database.insert("download", null, cv);
        }
    }

    /**
     * 删除课件下载信息
     *
     * @param cwareId 课件ID
     * @param videoId 视频ID
     */
    @Override
    public void deleteDownload(String cwareId, String videoId) {
        try {
            String[] whereArgs = {cwareId, videoId};
            // Removes only the row for this courseware and video; any file at the stored Path is
            // not touched here.
            database.execSQL(
                    "delete from download where cwareID =? and _id = ?", whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
