/*
 * Gives subclasses the default SharedPreferences of BaseApplication.context, fetched once when the
 * object is constructed.
 */
package com.obdera.frame.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdera.frame.activity.BaseApplication;

/**
 * 共享属性基类，使用全局Context的默认SharedPreferences
 */
public class BasePreferences {
    protected SharedPreferences preferences;

    public BasePreferences() {
        // BaseApplication.context has to be set already when a subclass is created.
        preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
    }
}
