/*
 * Base for schema migration steps. Each subclass receives the shared database at construction and
 * makes its change in upgrade, which callers trigger through the final runUpgrade.
 */
package com.obdera.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库升级基类，子类在upgrade中修改已有的表
 */
public abstract class BaseDbUpgrader {
    protected SQLiteDatabase database;
    protected Context context;

    public BaseDbUpgrader(Context context) {
        this.context = context;
        this.database = DatabaseManager.getInstance().getDatabase();
    }

    protected abstract void upgrade() throws Exception;

    /**
     * 执行升级
     */
    public final void runUpgrade() throws Exception {
        // Any exception from upgrade reaches the caller unchanged.
        upgrade();
    }
}
