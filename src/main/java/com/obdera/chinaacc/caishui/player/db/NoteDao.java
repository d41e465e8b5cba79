/*
 * Local store for video notes in the video_note table. Reads return one user's notes for one
 * video, ordered by nodeid. Every write goes through addNote, which deletes the row with the same
 * courseware, video, node and user before inserting. Null ids are stored and queried as empty
 * strings, so reads and writes agree.
 */
package com.obdera.chinaacc.caishui.player.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.course.model.Note;
import com.obdera.frame.db.BaseLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频笔记的本地缓存(表 video_note)，一个用户在一个视频的一个节点上只有一条笔记
 */
public class NoteDao extends BaseLoader {

    public NoteDao(Context context) {
        super(context);
    }

    /**
     * 某用户某视频的笔记，按节点排序
     */
    public List<Note> getNotes(String cwareId, String videoId, String userId) {
        List<Note> notes = new ArrayList<Note>();
        Cursor cursor = database.rawQuery("select cwareid,videoid,nodeid,title,content,userid from video_note"
                + " where cwareid = ? and videoid = ? and userid = ? order by nodeid",
                new String[]{nvl(cwareId), nvl(videoId), nvl(userId)});
        // Columns come in select-list order: cwareid, videoid, nodeid, title, content, userid.
        while (cursor.moveToNext()) {
            notes.add(new Note(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        return notes;
    }

    /**
     * 保存服务器返回的笔记，同一节点的旧笔记被替换
     */
    public void saveNotes(List<Note> notes) {
        // A null list writes nothing; an empty list commits an empty transaction.
        if (notes == null) {
            return;
        }
        // One transaction for the batch: an exception in any addNote ends it without
        // setTransactionSuccessful, so none of the batch is kept.
        database.beginTransaction();
        try {
            for (Note note : notes) {
                addNote(note);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 保存一条笔记，替换同一节点已有的笔记
     */
    public void addNote(Note note) {
        // Notes without a node id are skipped, since the node is part of the key that addNote
        // replaces by.
        if (note == null || note.getNodeId() == null) {
            return;
        }
        deleteNote(note);
        ContentValues values = new ContentValues();
        values.put("cwareid", nvl(note.getCwareId()));
        values.put("videoid", nvl(note.getVideoId()));
        values.put("nodeid", note.getNodeId());
        // Title and content are stored as given, null included.
        values.put("title", note.getTitle());
        values.put("content", note.getContent());
        values.put("userid", nvl(note.getUserId()));
        database.insert("video_note", null, values);
    }

    public void deleteNote(Note note) {
        if (note == null) {
            return;
        }
        // Uses the same nvl on all four keys as addNote, so the delete matches the row addNote
        // wrote.
        database.delete("video_note", "cwareid = ? and videoid = ? and nodeid = ? and userid = ?",
                new String[]{nvl(note.getCwareId()), nvl(note.getVideoId()), nvl(note.getNodeId()),
                        nvl(note.getUserId())});
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }
}
