/*
 * Singleton that owns the app's one SQLiteOpenHelper and writable connection, opened lazily from
 * BaseApplication on first request. When the database is first created, the schema script from
 * assets runs statement by statement. Version upgrades are left to BaseDbUpgrader subclasses, so
 * onUpgrade does nothing. All entry points synchronize on the instance, so init, getDatabase and
 * close never interleave.
 */
package com.obdera.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 管理全应用共用的一个数据库连接，新建数据库时执行建表脚本
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private OpenHelper helper;
    private SQLiteDatabase database;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * 打开该应用的数据库，已打开时不重复打开
     */
    public synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        // Keeps the open connection only when it belongs to the same application context.
        // Otherwise the old helper is closed and a new one is opened.
        if (helper != null && helper.context == appContext && database != null && database.isOpen()) {
            return;
        }
        close();
        helper = new OpenHelper(appContext);
        // getWritableDatabase creates the database and runs onCreate on first use, so a missing
        // schema asset surfaces here as an IllegalStateException.
        database = helper.getWritableDatabase();
    }

    /**
     * 共用的数据库，没有打开时用全局Context打开
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            // Reopens after close() or after the connection was closed elsewhere, using the global
            // context.
            init(BaseApplication.context);
        }
        return database;
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        // Clearing both fields makes the next getDatabase open a fresh connection.
        database = null;
        helper = null;
    }

    /**
     * 逐条执行脚本中以分号分隔的语句，忽略以"--"开头的注释行
     */
    static void runScript(SQLiteDatabase db, String script) {
        StringBuilder text = new StringBuilder();
        // Whole comment lines are dropped before splitting. A -- that follows code on the same
        // line is kept.
        for (String line : script.split("\n")) {
            if (!line.trim().startsWith("--")) {
                text.append(line).append('\n');
            }
        }
        // Each piece is trimmed, and blank pieces, such as the text after the final semicolon, are
        // skipped.
        for (String statement : text.toString().split(";")) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement.trim());
            }
        }
    }

    static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Stops when read returns 0 or -1. Bytes are decoded only after the whole asset is
            // read, so multibyte UTF-8 characters split across buffers stay intact.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        private final Context context;

        OpenHelper(Context context) {
            // Name and version come from DbConfig. Raising the version makes SQLiteOpenHelper call
            // onUpgrade instead of onCreate for existing databases.
            super(context, DbConfig.getInstance().getDbName(), null, DbConfig.getInstance().getVersion());
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                runScript(db, readAsset(context, DbConfig.getInstance().getSchemaAsset()));
                Logger.info("DatabaseManager", "数据库已创建");
            } catch (IOException e) {
                // Wrapped in an unchecked exception because onCreate cannot declare IOException.
                throw new IllegalStateException("schema asset missing", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 表结构的升级由注册的BaseDbUpgrader完成
        }
    }
}
