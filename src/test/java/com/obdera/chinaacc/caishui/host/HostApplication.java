/*
 * Runs before the app's own start-up in every Robolectric test, giving each test the clean statics
 * of a new process. It first uses reflection to clear the instance fields of the listed singleton
 * classes and to reset PageExtra's session fields. Only then does it call
 * ModelApplication.onCreate, so the app starts from the cleared state.
 */
package com.obdera.chinaacc.caishui.host;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.course.ui.loader.LoaderFactory;
import com.obdera.chinaacc.caishui.course.ui.loader.RequestFactory;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.settings.DownloadSettings;
import com.obdera.frame.db.DatabaseManager;
import com.obdera.frame.db.DbConfig;
import com.obdera.frame.player.paper.PaperHelper;

import java.lang.reflect.Field;

/**
 * Host part: the application of every test and of the start (robolectric.properties). Robolectric
 * runs all tests in one JVM; this starts each as a new process would, without the singletons and
 * the session an earlier test left in static fields.
 */
public class HostApplication extends ModelApplication {

    @Override
    public void onCreate() {
        // Each listed class must declare a static field named exactly instance; if the field is
        // renamed, set throws and every test fails at application start.
        for (Class<?> c : new Class<?>[] {AppPreferences.class, AppConfig.class, DownloadSettings.class, DbConfig.class,
                DatabaseManager.class, PaperHelper.class, RequestFactory.class, LoaderFactory.class}) {
            set(c, "instance", null);
        }
        set(PageExtra.class, "token", "");
        set(PageExtra.class, "sid", "");
        // The id fields are reset to null and the two flags below to false, as a fresh process
        // would find them.
        for (String name : new String[] {"courseId", "classId", "orderId", "siteId", "schoolId"}) {
            set(PageExtra.class, name, null);
        }
        set(PageExtra.class, "paid", false);
        set(PageExtra.class, "visible", false);
        super.onCreate();
    }

    /**
     * Handles static fields only, since the receiver passed is null. A missing field, or one that
     * cannot be set, becomes an IllegalStateException.
     */
    private static void set(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
