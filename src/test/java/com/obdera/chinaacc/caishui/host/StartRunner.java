package com.obdera.chinaacc.caishui.host;

import android.app.Activity;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host part: the start command (README). Starts the replacement server, then, under Robolectric,
 * ModelApplication and the launcher activity, and follows splash, first-run guide and main tab as a
 * user would, printing each screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() {
        Host.server();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        Host.await(() -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null, 30000);
        while (org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() == null) {
            Host.advance(1000);
        }
        Activity next = Host.follow(screen);
        print(next);
        if (next.findViewById(R.id.guide_viewpager) != null) {
            android.support.v4.view.ViewPager pager = next.findViewById(R.id.guide_viewpager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            Host.advance(100);
            next.findViewById(R.id.start_btn).performClick();
            next = Host.follow(next);
            Host.await(() -> false, 2000);
            print(next);
        }
    }

    private static void print(Activity a) {
        System.out.println("=== " + a.getClass().getSimpleName());
        for (String t : Host.texts(a)) {
            System.out.println("  " + t);
        }
    }
}
