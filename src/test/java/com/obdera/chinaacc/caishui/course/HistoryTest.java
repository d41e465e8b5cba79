/*
 * Checks the history screen of course 101 against the test server: records in the local history
 * table are uploaded, the server's records are fetched back and stored, and the merged list is
 * shown newest first. The bought flag decides whether any syncing happens; an unbought course only
 * shows what is stored on the device.
 */
package com.obdera.chinaacc.caishui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.ui.HistoryActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.chinaacc.caishui.player.PlayController;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Study history of a course: the local records, uploaded, and the server's fetched back. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends Study {

    /**
     * Sets the course and the bought flag where the screen reads them, then runs the activity
     * through create, start and resume.
     */
    static HistoryActivity open(boolean bought) {
        PageExtra.setCourseId("101");
        PageExtra.setVisible(bought);
        return Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    @Test
    public void historyUploadsLocalRecordsAndShowsTheServersToo() throws Exception {
        buyer("101");
        watched("1001");
        // video 3002 was watched on another device
        post("/course/history/save", "history={\"history\":[{\"uid\":\"1001\",\"cwareid\":\"2001\",\"videoid\":\"3002\","
                + "\"nextBegineTime\":\"90\",\"updateTime\":\"2024-05-01 10:00:00\"}]}");
        // Local 3001 at 65 s plus the server's 3002 at 90 s are the two records the list should
        // end up with.
        HistoryActivity history = open(true);
        ListView list = history.findViewById(R.id.listviewHistory);
        // header, two records, footer
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 10000));
        // The upload sends positions in seconds, so the local 65000 ms appears on the server as
        // 65.
        JSONArray server = get("/course/history/get?uid=1001&courseid=101").getJSONArray("history");
        assertEquals(2, server.length());
        assertTrue(server.toString(), server.toString().contains("\"videoid\":\"3001\",\"nextBeginTime\":\"65\""));
        // The fetched record is converted the other way, from seconds to milliseconds, so 90 is
        // stored as 90000.
        try (Cursor c = query("select LastPlayPosition,synstatus from history where _id='3002' and Uid='1001' and subjectid='101'")) {
            assertEquals(90000, c.getInt(0));
        }
        // newest first: the video watched here today, 65 s of its 12 minutes
        assertTrue(Host.texts(history).toString(), shows(history, "9 %", "1.1 会计的概念", "1.2 会计的职能"));
        // Row 1, just below the header, is the newest record: 3001 at 65 of 720 seconds, shown as
        // 9 % (65 / 720 ≈ 0.09). Tapping it starts the player on cware 2001.
        list.performItemClick(null, 1, 0);
        Intent play = Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
        assertEquals("2001", play.getStringExtra("cwareID"));
        assertEquals(1, play.getIntExtra("index", -1));
    }

    @Test
    public void unboughtCourseShowsLocalHistoryWithoutSyncing() throws Exception {
        login("zhangsan", "123456");
        watched("1001");
        HistoryActivity history = open(false);
        // The condition is always false, so this only lets queued work run for 200 ms; any request
        // the screen would send has time to reach the server before the check.
        Host.await(() -> false, 200);
        assertTrue(shows(history, "1.1 会计的概念") && !sent("/course/history/save") && !sent("/course/history/get"));
    }
}
