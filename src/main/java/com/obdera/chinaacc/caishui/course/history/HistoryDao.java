/*
 * Stores offline play history in the history table and builds JSON from lists of records.
 * Positions are stored at 1000 times the value held in HistoryRecord: the save methods multiply by
 * 1000 and the loaders divide by 1000. Saved rows get synstatus 1. The loaders return only rows
 * from the last seven days whose synstatus is not 1, keeping the newest row per courseware, and
 * buildSyncJson turns such a list into a JSON string.
 */
package com.obdera.chinaacc.caishui.course.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.frame.db.BaseLoader;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDao extends BaseLoader {

    public HistoryDao(Context context) {
        super(context);
    }

    public void markSubject(String subjectId, HistoryRecord record, String uid) {
        String[] whereArgs = {subjectId, record.getVideoId(),
                record.getCwareId(), uid};
        // This is the same conditional update as PlayHistoryDao.bindSubjectAndCheck but without
        // the follow-up check: a row is tagged only while its subjectid is null. Failures
        // propagate.
        database.execSQL("update History set subjectid = ? where _id = ? and CwareID = ? and Uid = ? and subjectid is null", whereArgs);
    }

    public void saveWithSubject(HistoryRecord record, String subjectId) {
        // A null record or an empty subjectId writes nothing.
        if (null == record || StringUtil.isEmpty(subjectId)) {
            return;
        }

        String[] swhereArgs = {record.getVideoId(), record.getCwareId(),
                record.getUid(), subjectId};
        ContentValues values = new ContentValues();
        values.put("_id", record.getVideoId());
        values.put("CwareID", record.getCwareId());
        values.put("Uid", record.getUid());
        values.put("subjectid", subjectId);
        values.put("HistoryTime", record.getHistoryTime());
        int position;
        try {
            // The position text is parsed as an integer and multiplied by 1000, so "75" is stored
            // as 75000. Non-numeric or null text raises NumberFormatException and stores 0.
            position = Integer.valueOf(record.getPlayPosition()) * 1000;
            values.put("LastPlayPosition", position);
        } catch (NumberFormatException e) {
            values.put("LastPlayPosition", 0);
            e.printStackTrace();
        }
        // synstatus 1 marks the row as synced, so loadUnsynced and loadUnsyncedBySubject skip it.
        values.put("synstatus", 1);
        // Update runs first, matching on subjectid too, and insert runs only when nothing matched.
        // A row for the same video under another subject is therefore not updated; a new row is
        // inserted instead.
        int count = database.update("history",
                values, "_id = ? and CwareID = ? and Uid = ? and subjectid=?",
                swhereArgs);
        if (count <= 0) {
            database.insert("history", null, values);
        }
    }

    /**
     * 保存离线视频播放记录
     *
     * @param record 播放记录
     */
    public void saveHistory(HistoryRecord record) {
        if (null == record) {
            return;
        }
        String[] swhereArgs = {record.getVideoId(), record.getCwareId(),
                record.getUid()};
        ContentValues values = new ContentValues();
        values.put("_id", record.getVideoId());
        values.put("CwareID", record.getCwareId());
        values.put("Uid", record.getUid());
        values.put("HistoryTime", record.getHistoryTime());
        values.put("subjectid", record.getSubjectId());
        int position;
        try {
            position = Integer.valueOf(record.getPlayPosition()) * 1000;
            values.put("LastPlayPosition", position);
        } catch (NumberFormatException e) {
            values.put("LastPlayPosition", 0);
            e.printStackTrace();
        }
        values.put("synstatus", 1);
        // The match leaves out subjectid, so an existing row's subject is overwritten with the
        // record's subjectId, which may be null.
        int count = database.update("history", values,
                "_id = ? and CwareID = ? and Uid = ?", swhereArgs);
        if (count <= 0) {
            database.insert("history", null, values);
        }
    }

    // 一周内的播放历史，将同步状态设置为已同步
    public void resetRecentSyncStatus() {
        ContentValues values = new ContentValues();
        values.put("synstatus", 1);
        // The julianday difference is measured in days, so rows whose HistoryTime is less than 7
        // days before local now are set to synced, and older rows keep their status. Example: a
        // row played 3.5 days ago gives 3.5 < 7 and is updated.
        database.update("history", values, "julianday(datetime('now','localtime'))-julianday(HistoryTime) <7", null);
    }

    public String buildSyncJson(List<HistoryRecord> historyList) {
        // Returns an empty string for a null list; an empty list gives {"history":[]}.
        String json = "";
        if (null != historyList) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArr = new JSONArray();
            JSONObject listMapJson;
            try {
                int size = historyList.size();
                for (int i = 0; i < size; i++) {
                    listMapJson = new JSONObject();
                    listMapJson.put("uid", historyList.get(i).getUid());
                    listMapJson.put("cwareid", historyList.get(i).getCwareId());
                    listMapJson.put("videoid", historyList.get(i).getVideoId());
                    // The position goes out under the key nextBegineTime, in the unit
                    // HistoryRecord holds, which is the loaders' value after division by 1000.
                    listMapJson.put("nextBegineTime", historyList.get(i)
                            .getPlayPosition());
                    listMapJson.put("updateTime", historyList.get(i)
                            .getHistoryTime());
                    listMapJson.put("cwareUrl", historyList.get(i).getCwareUrl());
                    jsonArr.put(i, listMapJson);
                }
                jsonObject.put("history", jsonArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            json = jsonObject.toString();
        }
        return json;
    }

    public ArrayList<HistoryRecord> loadUnsyncedBySubject(String uid, String subjectId) {
        ArrayList<HistoryRecord> historys = null;
        // Returns null rather than a list when subjectId is empty; otherwise it returns a list,
        // possibly empty.
        if (!StringUtil.isEmpty(subjectId)) {
            String[] swhereArgs = {uid, subjectId};
            // Ordering by CwareID and then by HistoryTime descending places each courseware's rows
            // together, newest first.
            Cursor cursor = database.rawQuery("select a._id,a.CwareID,a.Uid,a.HistoryTime,a.LastPlayPosition,b.cwareurl from history as a inner join cware as b on a.cwareid = b._id where a.synstatus <>1 and  a.Uid = ? and a.subjectid = ? and julianday(datetime('now','localtime'))-julianday(a.HistoryTime) <7 order by a.CwareID,a.HistoryTime desc",
                    swhereArgs);
            HistoryRecord history;
            historys = new ArrayList<>();
            String lastCwareID = "";
            while (cursor.moveToNext()) {
                // Only the first row of each courseware group, its latest play, is kept. Example:
                // rows (A, t3), (A, t1), (B, t2) yield records A/t3 and B/t2.
                if (!lastCwareID.equals(cursor.getString(1))) {
                    lastCwareID = cursor.getString(1);
                    history = new HistoryRecord();
                    history.setVideoId(cursor.getString(0));
                    history.setCwareId(lastCwareID);
                    history.setUid(cursor.getString(2));
                    history.setHistoryTime(cursor.getString(3));
                    // Integer division turns the stored value back into the record's unit, so
                    // 75500 becomes "75" and the remainder is dropped.
                    history.setPlayPosition(cursor.getInt(4) / 1000 + "");
                    history.setCwareUrl(cursor.getString(5));
                    historys.add(history);
                }
            }
            cursor.close();
        }
        return historys;
    }

    public List<HistoryRecord> loadUnsynced(String uid) {
        List<HistoryRecord> historys = null;
        // Works the same as loadUnsyncedBySubject but across all of the user's subjects. It
        // returns null when uid is empty.
        if (!StringUtil.isEmpty(uid)) {
            String[] swhereArgs = {uid};
            Cursor cursor = database.rawQuery(
                    "select a._id,a.CwareID,a.Uid,a.HistoryTime,a.LastPlayPosition,b.cwareurl from history as a inner join cware as b on a.cwareid = b._id where a.synstatus <>1 and  a.Uid = ? and julianday(datetime('now','localtime'))-julianday(a.HistoryTime) <7 order by a.CwareID,a.HistoryTime desc",
                    swhereArgs);
            HistoryRecord history;
            historys = new ArrayList<>();
            String lastCwareID = "";
            while (cursor.moveToNext()) {
                if (!lastCwareID.equals(cursor.getString(1))) {
                    lastCwareID = cursor.getString(1);
                    history = new HistoryRecord();
                    history.setVideoId(cursor.getString(0));
                    history.setCwareId(lastCwareID);
                    history.setUid(cursor.getString(2));
                    history.setHistoryTime(cursor.getString(3));
                    history.setPlayPosition(cursor.getInt(4) / 1000 + "");
                    history.setCwareUrl(cursor.getString(5));
                    historys.add(history);
                }
            }
            cursor.close();
        }
        return historys;
    }
}
