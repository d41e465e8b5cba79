/*
 * Merges server-sent settings into AppConfig's shared Properties. On each run the last stored
 * reply is applied first, and then the base Preloader may fetch a fresh one. onLoaded applies that
 * fresh reply too, so its values overwrite the cached ones key by key. Keys are only added or
 * replaced, never removed.
 */
package com.obdera.frame.account;

import android.content.Context;

import com.obdera.frame.config.AppConfig;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Properties;

/**
 * 预加载服务器下发的配置，合并进AppConfig的属性
 * 回复：{"code":"1","config":{"键":"值",...}}
 */
public class ConfigPreloader extends Preloader {
    public static final String PATH_KEY = "APP_CONFIG_INTERFACE";

    public ConfigPreloader(Context context) {
        super(context, PATH_KEY);
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        // 缓存未过期时也用上次下发的配置
        apply(getCached());
        return super.doInBackground(args);
    }

    @Override
    protected void onLoaded(JSONObject reply) {
        apply(reply);
    }

    private static void apply(JSONObject reply) {
        JSONObject config = reply == null ? null : reply.optJSONObject("config");
        if (config == null) {
            return;
        }
        Properties properties = AppConfig.getInstance().getProperties();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns each value, including numbers and booleans, into its string form.
            properties.setProperty(key, config.optString(key));
        }
    }
}
