/*
 * Tests name this class as their Robolectric application, so each test starts only after
 * BaseApplication's onCreate and then initCore have run.
 */
package com.obdera.frame;

import com.obdera.frame.activity.BaseApplication;

/**
 * Application for the framework tests: BaseApplication with its database opened.
 */
public class FrameTestApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        initCore();
    }
}
