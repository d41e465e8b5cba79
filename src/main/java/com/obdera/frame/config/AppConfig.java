/*
 * Holds one process-wide Properties object, filled from asset files by load. getProperties and
 * getConfig both return that same live object for reading or changing. Callers such as
 * ConfigPreloader write into it directly, so every later reader sees their changes.
 */
package com.obdera.frame.config;

import android.content.Context;

import com.obdera.frame.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 应用配置，从assets中的属性文件读入
 */
public class AppConfig {
    private static AppConfig instance;
    private final Properties properties = new Properties();

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * 读入assets下的属性文件(UTF-8)，已有的同名键被覆盖
     */
    public void load(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            // Reading through a UTF-8 reader lets the file hold non-ASCII text as is, whereas
            // Properties.load from an InputStream reads ISO-8859-1.
            properties.load(reader);
        } catch (IOException e) {
            Logger.error("AppConfig", "读取配置失败" + assetName + ": " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public Properties getProperties() {
        return properties;
    }

    public Properties getConfig() {
        return properties;
    }
}
