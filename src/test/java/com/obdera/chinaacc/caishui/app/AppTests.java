/*
 * Shared Robolectric test helpers. resetSession clears the static session in PageExtra and drops
 * the cached AppPreferences singleton. seedHistory writes local rows for a course with unsynced
 * watch history. values builds ContentValues from alternating keys and values, and toast reads the
 * text of the latest toast.
 */
package com.obdera.chinaacc.caishui.app;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.frame.db.DatabaseManager;

import java.lang.reflect.Field;

/** Shared set-up of the app part's tests: a signed-out session, local rows as earlier use leaves them, the latest toast. */
public final class AppTests {
    private AppTests() {
    }

    /** No session, and the preferences read from this test's application. */
    public static void resetSession() {
        PageExtra.setToken("");
        PageExtra.saveUserName("");
        PageExtra.setSid("");
        PageExtra.setCourseId("");
        PageExtra.setVisible(false);
        try {
            // Nulls the private static instance field by reflection, so the next getInstance
            // cannot return the object an earlier test cached. A renamed field fails the test with
            // IllegalStateException.
            Field f = AppPreferences.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PageExtra.setPaid(false);
    }

    /** A course the user bought (end date) with video 3001 of courseware 2001 watched just now, not yet synced. */
    public static void seedHistory(String uid, String courseId, String endDate) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Courseware 2001 belongs to courseId and shares CwID c2001 with the cware_detail row.
        // History row 3001 points at it through CwareID, which links the tables.
        db.insert("CWARE", null, values("_id", "2001", "cid", courseId, "CwID", "c2001",
                "CwareUrl", "http://127.0.0.1/cw/2001"));
        db.insert("cware_detail", null, values("CwID", "c2001", "boardid", "501"));
        db.insert("SUBJECT", null, values("cid", courseId, "name", "会计基础"));
        // LastPlayPosition 65000 is the value SyncServiceTest expects back from the server as 65
        // s. synstatus 0 leaves the row unsent.
        db.insert("history", null, values("_id", "3001", "CwareID", "2001", "Uid", uid,
                "HistoryTime", com.obdera.lib.util.DateUtil.format(new java.util.Date()), "LastPlayPosition", "65000", "synstatus", "0"));
        // A null endDate leaves out the purchase row, giving watch history without a bought
        // course.
        if (endDate != null) {
            db.insert("course_user_course", null, values("uid", uid, "courseid", courseId, "enddate", endDate,
                    "boardid", "501", "downloadOpen", "1"));
        }
    }

    public static ContentValues values(String... kv) {
        ContentValues v = new ContentValues();
        // Reads pairs two at a time, so values("a","1","b","2") puts a=1 and b=2. An odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            v.put(kv[i], kv[i + 1]);
        }
        return v;
    }

    /** The texts of the latest toast, plain or built on a view. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // With no toast, or a toast without a view, it falls back to the shadow's plain text.
        if (t == null || t.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        StringBuilder b = new StringBuilder();
        collect(t.getView(), b);
        return b.toString();
    }

    /**
     * Appends the text of every TextView depth-first in child order. Nested layouts give their
     * texts joined with no separator.
     */
    private static void collect(android.view.View v, StringBuilder b) {
        if (v instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) v).getText());
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            collect(((android.view.ViewGroup) v).getChildAt(i), b);
        }
    }
}
