/*
 * Drives the real start path end to end as one test that prints instead of asserting much. The
 * server must be up and the session cleared before SplashActivity is built. From there, next()
 * pumps the looper and its clock until the current screen starts another, and Host.follow turns
 * that intent into the next activity. print() dumps each screen's texts, and the run fails only if
 * the path does not reach MainTabActivity.
 */
package com.obdera.chinaacc.caishui.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.AppTests;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.ui.SplashActivity;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Host part: the start command (README). Starts the replacement server, then, under Robolectric,
 * ModelApplication and the launcher activity, and follows splash, first-run guide and main tab as a
 * user would, printing each screen's visible texts. Every wait is bounded, so the run ends by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() {
        Host.server();
        // as a new process has it, also after other tests in this JVM: no session, no logout flag
        AppTests.resetSession();
        AppPreferences.getInstance().setLogout(false);
        // setup() runs create, start and resume. The splash only schedules its next screen on the
        // looper clock, so nothing has opened yet.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        print(splash.get());
        Activity next = next(splash.get());
        // The splash is torn down only after follow has consumed the intent it started.
        splash.pause().stop().destroy();
        // The guide appears only when it is present in the next screen. The test then jumps to its
        // last page, prints it, clicks start_btn and follows again.
        if (next.findViewById(R.id.guide_viewpager) != null) {
            ViewPager pager = next.findViewById(R.id.guide_viewpager);
            // Example: an adapter with 3 pages selects item 2; advance(100) then lets the page
            // change settle before printing.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            Host.advance(100);
            print(next);
            next.findViewById(R.id.start_btn).performClick();
            next = next(next);
        }
        if (!(next instanceof MainTabActivity)) {
            throw new AssertionError("the start ended on " + next.getClass().getSimpleName());
        }
        final ActivityGroup main = (ActivityGroup) next;
        // the guest home's interest-major list comes from the server
        Host.await(() -> {
            Activity tab = main.getLocalActivityManager().getCurrentActivity();
            ExpandableListView majors = tab == null ? null : tab.findViewById(R.id.exlv_all_major);
            return majors != null && majors.getExpandableListAdapter() != null
                    && majors.getExpandableListAdapter().getGroupCount() > 0;
        }, 10000);
        print(main);
    }

    /** Runs the looper (its clock too: the splash waits 2 s on it) until the screen opens another. */
    private static Activity next(Activity from) {
        // Each round also advances the simulated clock by 200 ms, so the 2 s splash delay passes
        // in about ten rounds. peek leaves the intent in place for follow to consume.
        if (!Host.await(() -> {
            Host.advance(200);
            return shadowOf(from).peekNextStartedActivity() != null;
        }, 30000)) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return Host.follow(from);
    }

    private static void print(Activity a) {
        System.out.println("=== " + a.getClass().getSimpleName());
        for (String t : Host.texts(a)) {
            System.out.println("  " + t);
        }
    }
}
