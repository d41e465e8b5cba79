/*
 * Covers the nearby-classmates screen, opened from the personal page as user 1001 with the GPS
 * provider enabled. One test waits for the two-cell grid, checks the server now lists 1001 to
 * another user, confirms time alone adds no cells, then replays a drag whose end-of-list request
 * yields a single toast. The other marks two courses bought for user 1002, opens that classmate's
 * dialog and follows a course into the study report.
 */
package com.obdera.chinaacc.caishui.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.CourseResource;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.report.BaoGaoActivity;
import com.obdera.frame.config.AppConfig;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;

import stubserver.State;

/** Nearby classmates: own position uploaded, classmates by distance, a classmate's study report. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    private State server;

    @Before
    public void setUp() {
        server = Host.freshServer().state();
        Users.login("zhangsan", "1001");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider enabled, the activity can get the position fix that it uploads.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static NearbyUserActivity open() {
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        page.findViewById(R.id.rl_near).performClick();
        return (NearbyUserActivity) Host.follow(page);
    }

    private static String cell(GridView grid, int position, int id) {
        // Unlike ChatTest.row, there is no header offset here, so grid positions map directly to
        // adapter positions.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    @Test
    public void positionIsUploadedAndClassmatesListedByDistance() throws Exception {
        NearbyUserActivity nearby = open();
        GridView grid = nearby.findViewById(R.id.pull_refresh_grid);
        assertTrue(Host.await(() -> grid.getAdapter().getCount() == 2, 10000));
        assertEquals("李四", cell(grid, 0, R.id.user_name));
        assertEquals("王五", cell(grid, 1, R.id.user_name));
        // the server now places zhangsan near lisi
        JSONArray seen = Users.get("/location/list?uid=1002&latitude=39.91&longitude=116.4").getJSONArray("listLocation");
        assertEquals("1001", seen.getJSONObject(0).getString("userid"));
        // one fix, one search: the list does not grow by itself
        Host.advance(5000);
        // A condition that is never true just lets queued work run for 500 ms after the 5 s clock
        // advance.
        Host.await(() -> false, 500);
        assertEquals(2, grid.getAdapter().getCount());
        // a pull up from a classmate's cell at the grid's end asks for more: there are no more
        View cell = grid.getChildAt(0);
        // y is the first cell's vertical centre in the parent's coordinates, where the touch
        // events are dispatched.
        int y = grid.getTop() + cell.getTop() + cell.getHeight() / 2;
        int shown = ShadowToast.shownToastCount();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The events run at t, t+50, t+100 and t+150 with y, y-100, y-200 and y-200, since
            // min(i, 2) caps the drag at 200 px; that is an upward pull.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], cell.getWidth() / 2, y - Math.min(i, 2) * 100, 0);
            ((View) grid.getParent()).dispatchTouchEvent(e);
            e.recycle();
        }
        // Exactly one new toast is expected, the notice that there is nothing more to load.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aClassmatesCourseOpensTheStudyReport() {
        server.markBought("1002", "101");
        // Two bought courses give the classmate's dialog its two rows.
        server.markBought("1002", "201");
        Properties p = AppConfig.getInstance().getProperties();
        String domain = p.getProperty("domain");
        p.setProperty("domain", "@site-alpha.example"); // the main site offers this
        try {
            NearbyUserActivity nearby = open();
            GridView grid = nearby.findViewById(R.id.pull_refresh_grid);
            assertTrue(Host.await(() -> grid.getAdapter().getCount() == 2, 10000));
            grid.performItemClick(grid, 0, 0);
            // The dialog appears only after the classmate's courses load, so it is polled.
            assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null, 10000));
            ListView courses = ShadowDialog.getLatestDialog().findViewById(R.id.nearby_listview);
            assertEquals(2, courses.getAdapter().getCount());
            CourseResource course = (CourseResource) courses.getItemAtPosition(1);
            courses.performItemClick(courses, 1, 1);
            // Clicking row 1 starts the report directly from the nearby activity, so its next
            // started intent carries the extras.
            Intent report = shadowOf(nearby).getNextStartedActivity();
            assertEquals(BaoGaoActivity.class.getName(), report.getComponent().getClassName());
            assertEquals("1002", report.getStringExtra("uid"));
            assertEquals(course.getResourceName(), report.getStringExtra("courseId"));
            assertEquals(course.getResourceUrl(), report.getStringExtra("courseName"));
        } finally {
            p.setProperty("domain", domain);
        }
    }
}
