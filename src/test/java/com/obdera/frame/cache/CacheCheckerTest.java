/*
 * Exercises CacheChecker's expiry rule by stamping keys through markUpdated, or by writing
 * backdated times straight into its preferences file, and then asking isExpired with periods given
 * in days.
 */
package com.obdera.frame.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obdera.frame.FrameTestApp;
import com.obdera.frame.activity.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameTestApp.class)
public class CacheCheckerTest {
    /**
     * Declared long so that 30 * DAY_MS, 2,592,000,000, is computed past int's maximum of
     * 2,147,483,647 without wrapping.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private void stamp(String key, long millisAgo) {
        // commit writes synchronously, so the next isExpired call already reads the backdated
        // stamp.
        BaseApplication.context.getSharedPreferences(CacheChecker.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong(key, System.currentTimeMillis() - millisAgo).commit();
    }

    @Test
    public void keyNeverMarkedIsExpiredAndFreshOnceMarked() {
        assertTrue(CacheChecker.isExpired(3, "upgrade"));
        CacheChecker.markUpdated("upgrade");
        assertFalse(CacheChecker.isExpired(3, "upgrade"));
        assertFalse(CacheChecker.isExpired(1, "upgrade"));
    }

    @Test
    public void stampOlderThanThePeriodIsExpired() {
        // Two days old is expired for a 1-day period but still fresh for 3 days; 30 days plus 1 s
        // is past a 30-day period.
        stamp("centers", 2 * DAY_MS);
        assertTrue(CacheChecker.isExpired(1, "centers"));
        assertFalse(CacheChecker.isExpired(3, "centers"));
        stamp("centers", 30 * DAY_MS + 1000);
        assertTrue(CacheChecker.isExpired(30, "centers"));
    }

    @Test
    public void clearExpiresEveryKey() {
        CacheChecker.markUpdated("a");
        CacheChecker.markUpdated("b");
        CacheChecker.init(BaseApplication.context);
        CacheChecker.clear();
        assertTrue(CacheChecker.isExpired(7, "a"));
        assertTrue(CacheChecker.isExpired(7, "b"));
    }
}
