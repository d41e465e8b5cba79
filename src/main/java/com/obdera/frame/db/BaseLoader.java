/*
 * Base for data-access classes. It gives subclasses the shared connection and the context under
 * two names each, both set from the same values, so either name can be used.
 */
package com.obdera.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据访问基类，db和database是同一个共用的数据库连接
 */
public class BaseLoader {
    protected SQLiteDatabase db;
    protected SQLiteDatabase database;
    protected Context context;
    protected Context mContext;

    public BaseLoader(Context context) {
        this.context = context;
        this.mContext = context;
        this.database = DatabaseManager.getInstance().getDatabase();
        this.db = database;
    }
}
