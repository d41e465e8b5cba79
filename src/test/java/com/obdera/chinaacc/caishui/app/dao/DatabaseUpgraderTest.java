/*
 * Tests that the application start upgrades a version-1 database. The app's own caishui.db is
 * replaced by a bare old schema, and a copy on the card holds one download record. A video folder
 * on the card has no record at all. After onCreate the test checks the new columns in four tables.
 * It also checks that download holds both the copied row and a row rebuilt from the folder, each
 * for the saved uid 1001.
 */
package com.obdera.chinaacc.caishui.app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.ui.ModelApplication;
import com.obdera.frame.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The upgrade the application registers at start, run on a database an older release left. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgraderTest {

    /**
     * Lays out four tables the way an older release did and stamps user_version 1, so the upgrader
     * sees an old database. The parent folder is made first because SQLite cannot create a file in
     * a missing directory.
     */
    private static SQLiteDatabase oldDatabase(File file) {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE USER (_id TEXT, UserName TEXT, UserPsw TEXT, LastLoginTime TEXT)");
        db.execSQL("CREATE TABLE history (_id TEXT, CwareID TEXT, Uid TEXT, HistoryTime TEXT, LastPlayPosition INTEGER)");
        db.execSQL("CREATE TABLE course_user_course (uid TEXT, courseid TEXT, downloadOpen INTEGER)");
        db.execSQL("CREATE TABLE download (_id TEXT, CwareID TEXT, uid TEXT, Type INTEGER, isDownload INTEGER, Path TEXT, UpdateTime TEXT)");
        db.setVersion(1);
        return db;
    }

    private static String columns(SQLiteDatabase db, String table) {
        // limit 0 returns no rows but still carries the column names in table order, so the join
        // gives "_id,UserName,UserPsw,LastLoginTime" for the old USER table.
        Cursor c = db.rawQuery("select * from " + table + " limit 0", null);
        try {
            return String.join(",", c.getColumnNames());
        } finally {
            c.close();
        }
    }

    @Test
    public void startUpgradesOldDatabaseAndRestoresDownloads() throws Exception {
        ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPreferences.getInstance().setUid("1001");
        File sd = Environment.getExternalStorageDirectory();
        // The app database of the older release.
        DatabaseManager.getInstance().close();
        File dbFile = app.getDatabasePath("caishui.db");
        dbFile.delete();
        oldDatabase(dbFile).close();
        // A copy on the storage card with one downloaded video, and one video folder with no record.
        SQLiteDatabase copy = oldDatabase(new File(sd, "chinaacc/db/caishui.db"));
        // Only the card copy gets size and downloadSize. The test later reads size 100 from the
        // app database, so the value must be carried over.
        copy.execSQL("alter table download add column size NUMERIC");
        copy.execSQL("alter table download add column downloadSize NUMERIC");
        copy.execSQL("insert into download (_id,CwareID,uid,Type,isDownload,Path,downloadSize,size) values "
                + "('3001','2001','1001',0,1,'/sd/2001/3001',100,100)");
        copy.close();
        // This folder holds both video files but no record, and must become a row with CwareID
        // 2002 and _id 3003.
        File video = new File(sd, "chinaacc/download/2002/3003");
        video.mkdirs();
        assertTrue(new File(video, "videofile.dat").createNewFile() && new File(video, "videofile.mp4").createNewFile());

        app.onCreate();

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // contains on the joined string checks names that sit next to each other, so each added
        // pair must be adjacent and in this order, e.g. CourseName directly before CourseID.
        assertTrue(columns(db, "USER").contains("CourseName,CourseID"));
        assertTrue(columns(db, "history").contains("subjectid,synstatus"));
        assertTrue(columns(db, "course_user_course").contains("enddate,boardid"));
        // The app table spells it downloadsize, while the card copy used downloadSize.
        assertTrue(columns(db, "download").contains("size,downloadsize"));
        Cursor c = db.rawQuery("select CwareID,_id,uid,size from download order by _id", null);
        // Exactly two rows: the copied record and the rebuilt folder, ordered by _id, 3001 then
        // 3003.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // The copied row keeps its uid and its size of 100.
        assertEquals("2001/3001/1001/100", c.getString(0) + "/" + c.getString(1) + "/" + c.getString(2) + "/" + c.getInt(3));
        c.moveToNext();
        // Only the ids and uid of the rebuilt row are checked, not its size.
        assertEquals("2002/3003/1001", c.getString(0) + "/" + c.getString(1) + "/" + c.getString(2));
        c.close();
    }
}
