/*
 * Checks the shared database that DatabaseManager opens at application start: its tables against
 * the schema.sql asset, a BaseLoader built without a context, and upgraders registered on
 * BaseApplication. Two helpers read the live structure from sqlite_master and table_info and
 * lowercase the names, so comparisons ignore case.
 */
package com.obdera.frame.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.FrameTestApp;
import com.obdera.frame.activity.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameTestApp.class)
public class DatabaseManagerTest {

    /**
     * Closes the shared database at the end of every test.
     */
    @After
    public void closeDatabase() {
        DatabaseManager.getInstance().close();
    }

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<String>();
        Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0).toLowerCase());
        }
        c.close();
        return names;
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<String>();
        // The table name is pasted into the statement, so only fixed names from this class are
        // passed in.
        Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndex("name")).toLowerCase());
        }
        c.close();
        return names;
    }

    @Test
    public void newDatabaseHasEveryTableOfTheSchema() throws Exception {
        String schema = DatabaseManager.readAsset(BaseApplication.context, "schema.sql");
        // Finds each name that follows CREATE TABLE, in any case, and requires a matching table in
        // the open database.
        Matcher m = Pattern.compile("CREATE TABLE (\\w+)", Pattern.CASE_INSENSITIVE).matcher(schema);
        Set<String> present = tables(DatabaseManager.getInstance().getDatabase());
        int count = 0;
        while (m.find()) {
            assertTrue(m.group(1), present.contains(m.group(1).toLowerCase()));
            count++;
        }
        // More than 30 matches guards against a pattern that finds nothing, which would let the
        // loop pass without checking; history must also have its synstatus column.
        assertTrue(count > 30);
        assertTrue(columns(DatabaseManager.getInstance().getDatabase(), "history").contains("synstatus"));
    }

    @Test
    public void loaderWithoutContextSharesTheDatabase() {
        BaseLoader loader = new BaseLoader(null);
        // The loader built with a null context holds the manager's very database object in both db
        // and database.
        assertSame(DatabaseManager.getInstance().getDatabase(), loader.db);
        assertSame(loader.db, loader.database);
        // A row written through the loader is counted through the manager, so both use one
        // connection; the expected count of 1 means msg_push held no rows before.
        loader.db.execSQL("insert into msg_push(title,message,updateTime) values (?,?,?)",
                new Object[] {"t", "0", "2024-01-01 10:00:00"});
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery("select count(*) from msg_push", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
    }

    /** Adds a column the way DatabaseUpgrader does: only when the table lacks it. */
    static class AddColumnUpgrader extends BaseDbUpgrader {
        AddColumnUpgrader(Context context) {
            super(context);
        }

        @Override
        protected void upgrade() {
            // The column is checked first, so a second run does nothing; without the check, a
            // second ALTER would fail on the duplicate column.
            if (!columns(database, "msg_push").contains("pushid")) {
                database.execSQL("alter table msg_push add column pushid TEXT");
            }
        }
    }

    static class FailingUpgrader extends BaseDbUpgrader {
        FailingUpgrader(Context context) {
            super(context);
        }

        @Override
        protected void upgrade() {
            // Altering a table that does not exist makes SQLite raise an error inside upgrade.
            database.execSQL("alter table no_such_table add column x TEXT");
        }
    }

    @Test
    public void registeredUpgraderRunsOnTheOpenDatabase() {
        BaseApplication app = BaseApplication.getInstance();
        // It is registered twice, and the column is present straight after, so registerUpgrader
        // runs the upgrade at once on the open database and the second run changes nothing.
        app.registerUpgrader(new AddColumnUpgrader(app));
        app.registerUpgrader(new AddColumnUpgrader(app));
        assertTrue(columns(DatabaseManager.getInstance().getDatabase(), "msg_push").contains("pushid"));
    }

    @Test
    public void failingUpgraderLeavesTheDatabaseUsable() {
        BaseApplication app = BaseApplication.getInstance();
        // The test expects registerUpgrader to return normally despite the failing upgrade, and
        // the database to stay open with its tables in place.
        app.registerUpgrader(new FailingUpgrader(app));
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        assertNotNull(db);
        assertTrue(db.isOpen());
        assertTrue(tables(db).contains("user"));
    }
}
