/*
 * Keeps last-exam values as strings in a private preferences file named "last_exam". save uses
 * commit, so the write is finished when it returns.
 */
package com.obdera.chinaacc.caishui.exam.task;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 上次做题记录（键值存储）
 */
public class LastExamStore {

    private SharedPreferences preferences;

    public LastExamStore(Context context) {
        preferences = context.getSharedPreferences("last_exam", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /** null when nothing was saved under the key. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
