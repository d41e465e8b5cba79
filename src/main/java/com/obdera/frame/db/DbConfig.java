/*
 * Holds the database file name, schema version and schema asset name in one lazily created shared
 * instance; only the name can be changed after creation.
 */
package com.obdera.frame.db;

/**
 * 数据库名称、版本和建表脚本
 */
public class DbConfig {
    private static DbConfig instance;
    private String dbName = "caishui.db";
    private int version = 1;
    private String schemaAsset = "schema.sql";

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each create
     * their own instance.
     */
    public static synchronized DbConfig getInstance() {
        if (instance == null) {
            instance = new DbConfig();
        }
        return instance;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getVersion() {
        return version;
    }

    public String getSchemaAsset() {
        return schemaAsset;
    }
}
