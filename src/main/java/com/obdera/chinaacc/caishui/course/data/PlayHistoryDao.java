/*
 * Reads and writes the History table of per-user play records, each keyed by video _id, CwareID
 * and Uid and tagged with a subject id. insertHistory creates a record, and bindSubjectAndCheck
 * can tie it to a subject. updateHistoryPosition then moves the position forward and sets
 * synstatus to 0, and getLastPlayPosition reads the position back. The other queries join History
 * with CWARE, cware_detail, SUBJECT and cware_innerlistvideo to find the latest subject, list a
 * subject's records, or look up one courseware.
 */
package com.obdera.chinaacc.caishui.course.data;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.chinaacc.caishui.course.model.StudyRecord;
import com.obdera.frame.db.BaseLoader;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 数据库服务
 */
public class PlayHistoryDao extends BaseLoader {

    /**
     * 构造方法
     *
     */
    public PlayHistoryDao(Context context) {
        super(context);
    }

    // 根据uid 从History表获取用户最后一次学习的科目名称(cname)

    public CourseResource findLatestSubject(String uid) {
        CourseResource courseResource = null;

        String[] whereArgs = {uid};
        Cursor cursor = database.
                rawQuery("select b.cid,c.boardid,d.name from History as a,CWARE as b,cware_detail as c, SUBJECT as d where a.Uid = ? and a.CwareID=b._id and c.CwID=b.CwID  and b.cid=d.cid order by HistoryTime desc",
                        whereArgs);


        // Rows are ordered by HistoryTime descending, so only the first row, the most recent play,
        // is used. Null is returned when the user has no history or the joins find no matching
        // courseware, detail or subject rows.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                courseResource = new CourseResource();
                // The columns are stored as follows: cid in resourceName, boardid in localPath and
                // the subject name in resourceUrl. Callers must read them back from those fields.
                courseResource.setResourceName(cursor.getString(0));
                courseResource.setLocalPath(cursor.getString(1));
                courseResource.setResourceUrl(cursor.getString(2));
            }
        }
        cursor.close();
        return courseResource;
    }

    /**
     * 获取视频播放位置
     *
     * @param vId
     * @param cwareId
     * @param uid
     * @return
     */
    public int getLastPlayPosition(String vId, String cwareId, String uid) {
        // Returns 0 when no record exists or the query fails. Otherwise it returns the value last
        // written by updateHistoryPosition, insertHistory or HistoryDao.
        int playPosition = 0;
        try {
            String[] whereArgs = {vId, cwareId, uid};
            Cursor cursor = database.rawQuery("select LastPlayPosition from History where _id = ? and CwareID = ? and Uid = ?",
                            whereArgs);
            if (cursor != null
                    && cursor.getCount() > 0 && cursor.moveToFirst()) {
                playPosition = cursor.getInt(cursor
                        .getColumnIndex("LastPlayPosition"));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return playPosition;
    }


    /**
     * 更新视频的科目ID，并判断是否修改成功了
     *
     * @param vid       视频id
     * @param cwareId   课件id
     * @param uid       用户id
     * @param subjectID 科目id
     * @return boolean: 保存成功返回true，否则false
     */
    public boolean bindSubjectAndCheck(String vid, String cwareId, String uid, String subjectID) {
        boolean flag = false;
        String[] s_whereFilter = {vid, cwareId, uid, subjectID};
        String[] updateArgs = {subjectID, vid, cwareId, uid};
        // Fills in a subject only on a row whose subjectid is still null; a row already bound to
        // another subject is left alone. This statement is outside the try, so its failures
        // propagate.
        database.execSQL("update History set subjectid = ? where _id = ? and CwareID = ? and Uid = ? and subjectid is null", updateArgs);
        Cursor cursor = null;
        try {
            // Then checks that the row now carries subjectID. This is true whether the subject was
            // just set or already matched, and false if the row is missing or holds another
            // subject. Example: a row with a null subjectid and subjectID "7" is updated, found by
            // this query, and the method returns true.
            cursor = database.rawQuery("select _id from History where _id = ? and CwareID = ? and Uid = ? and subjectid=?", s_whereFilter);
            if (cursor.getCount() > 0) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return flag;
    }


    public void insertHistory(String vid, String uid, String cwareId, String subjectid) {
        try {
            String time = DateUtil.format(new Date());
            // A new record starts at LastPlayPosition 1 and synstatus 0, with HistoryTime set to
            // now. There is no existence check first, and any error is printed and swallowed.
            String[] insertArgs = {vid, uid, cwareId, time, "1", subjectid, "0"};
            database.execSQL("insert into History(_id,Uid,CwareID,HistoryTime,LastPlayPosition,subjectid,synstatus) values(?,?,?,?,?,?,?)", insertArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateHistoryPosition(String id, String cwareId, int position,
                                      String uid, String subjectID) {
        // A position of exactly 1, the same value insertHistory stores for a new record, is
        // ignored and leaves the row unchanged.
        if (position == 1) {
            return;
        }
        try {
            Object[] args = new Object[6];
            args[0] = DateUtil.format(new Date());
            args[1] = position;
            args[2] = id;
            args[3] = cwareId;
            args[4] = uid;
            args[5] = subjectID;

            // Sets synstatus to 0 so the row counts as unsynced for HistoryDao's loaders, which
            // select rows whose synstatus is not 1. The match uses subjectid = ?, which in SQL
            // never matches a NULL subjectid, so the row must already carry this subject.
            database.execSQL("update History set HistoryTime = ?,"+
							"LastPlayPosition = ? " +
							",synstatus=0 " +
							"where _id = ? and CwareID = ? and Uid = ? and subjectid=?",
					            args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据科目ID获取播放记录
     *
     * @param subjectid 科目ID
     * @param uid       用户ID
     * @return
     */
    public ArrayList<StudyRecord> loadPlayRecords(String subjectid, String uid) {
        String[] swhereArgs = {subjectid, uid};
        // The inner joins require a CWARE row whose cid equals the history's subjectid and a
        // cware_innerlistvideo row for the same courseware and video. History rows lacking either
        // are left out, and results come newest first.
        Cursor cursor = database.rawQuery(
                "select a._id,a.cwareid,a.historytime,a.lastplayposition,b.cwarename,c.videoname,c.length from History as a inner join CWARE as b on a.cwareid = b._id and a.subjectid = b.cid inner join cware_innerlistvideo as c on b._id = c.innercwareid and a._id =c._id where a.subjectid = ? and a.Uid = ? order by a.historytime desc",
                swhereArgs);
        StudyRecord record;
        ArrayList<StudyRecord> studyRecords = new ArrayList<>();
        while (cursor.moveToNext()) {
            record = new StudyRecord();
            // Columns map onto StudyRecord by position: history _id to completedCount, cwareid to
            // totalSeconds, historytime to lastNodeId, lastplayposition to watchedSeconds,
            // cwarename to userName, videoname to lastVideoId and video length to score.
            record.setCompletedCount(cursor.getInt(0));
            record.setTotalSeconds(cursor.getInt(1));
            record.setLastNodeId(cursor.getString(2));
            record.setWatchedSeconds(cursor.getInt(3));
            record.setUserName(cursor.getString(4));
            record.setLastVideoId(cursor.getString(5));
            record.setScore(cursor.getInt(6));
            studyRecords.add(record);
        }
        cursor.close();
        return studyRecords;
    }

    /**
     * 根据ID和科目ID，找到对应的课程信息
     *
     * @param subjectid 科目ID
     * @param nodeId    节点ID
     * @return
     */
    public CourseInfo findCware(String subjectid, String nodeId) {
        CourseInfo course = null;
        String[] swhereArgs = {subjectid, nodeId};
        Cursor cursor = database.rawQuery("select _id,CwID,CwareUrl,CwareName from CWARE where cid = ? and _id = ? ", swhereArgs);
        // Returns null when no CWARE row has this cid and _id. Otherwise the first row maps _id to
        // nodeId, CwID to videoId, CwareUrl to subtitle and CwareName to coverUrl.
        if (null != cursor && cursor.moveToNext()) {
            course = new CourseInfo();
            course.setNodeId(cursor.getString(0));
            course.setVideoId(cursor.getString(1));
            course.setSubtitle(cursor.getString(2));
            course.setCoverUrl(cursor.getString(3));
        }
        cursor.close();
        return course;
    }

}
