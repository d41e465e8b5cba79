/*
 * Preloads the subject list using the base Preloader's once-a-day cache and stored reply; it adds
 * no handling of its own.
 */
package com.obdera.frame.account;

import android.content.Context;

/**
 * 预加载科目列表
 * 回复：{"code":"1","subjects":[{"id":"...","name":"..."}]}
 */
public class SubjectPreloader extends Preloader {
    public static final String PATH_KEY = "APP_SUBJECT_INTERFACE";

    public SubjectPreloader(Context context) {
        super(context, PATH_KEY);
    }
}
