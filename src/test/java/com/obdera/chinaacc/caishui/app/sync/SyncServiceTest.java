/*
 * Robolectric tests of SyncService against the local stub server. Each test starts the service,
 * waits until it stops itself, then checks the requests it sent and the local history rows. setUp
 * makes user 1001 a paid session through PageExtra. tearDown restores the server's seed, so
 * history written here does not leak into other tests.
 */
package com.obdera.chinaacc.caishui.app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.app.AppTests;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.frame.db.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Background study sync against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        Host.server();
        // The service reads this token and paid flag. The second test clears the paid flag to show
        // the service then sends nothing.
        PageExtra.setToken("1001");
        PageExtra.setPaid(true);
        db = DatabaseManager.getInstance().getDatabase();
    }

    /** Later tests see the seed again, not these writes. */
    @After
    public void tearDown() {
        Host.freshServer();
    }

    private SyncService runSync() {
        // Only create is called, with no start command, and the test relies on the service
        // stopping itself within 15000 once its work is done.
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        assertTrue(Host.await(() -> Shadows.shadowOf(service).isStoppedBySelf(), 15000));
        return service;
    }

    private String one(String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        try {
            // Returns the first column of the first row, or null when the query finds nothing.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Another device's record, as the server keeps it. */
    private static void serverHistory(String json) throws Exception {
        // Posts straight to the stub server as another device would, bypassing the app. The body
        // is form-encoded as history=<json>.
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT
                + "/course/history/save").openConnection();
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(("history=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
        }
        // Any status other than 200 fails here, before the response stream is opened and closed.
        assertEquals(200, con.getResponseCode());
        con.getInputStream().close();
    }

    @Test
    public void uploadsLocalAndFetchesServerHistoryThenStops() throws Exception {
        AppTests.seedHistory("1001", "101", "2099-12-31");
        // One pending study action of user 1001 for video 3001; the sync must send it and leave
        // none behind.
        db.insert("user_study_action", null, AppTests.values("cwareID", "2001", "studyTime", "2024-05-01 10:00:00",
                "videoPlayposition", "65", "duration", "130", "videoID", "3001", "jyID", "1", "user_id", "1001"));
        // A server-side record for video 3005 of courseware 2003 that does not exist locally.
        // nextBegineTime is 120 seconds.
        serverHistory("{\"history\":[{\"uid\":\"1001\",\"cwareid\":\"2003\",\"videoid\":\"3005\","
                + "\"nextBegineTime\":\"120\",\"updateTime\":\"2024-05-01 09:00:00\"}]}");
        runSync();
        assertTrue(Host.server().state().requests().contains("/course/studyaction"));
        // Sent actions are deleted locally, so the count for the user drops to 0.
        assertEquals("0", one("select count(*) from user_study_action where user_id=?", "1001"));
        // The local record was accepted and is marked synced; the server's record is now local.
        assertEquals("1", one("select synstatus from history where _id='3001' and Uid='1001'"));
        // 120 s from the server is stored as LastPlayPosition 120000.
        assertEquals("120000", one("select LastPlayPosition from history where _id='3005' and CwareID='2003'"));
        // Records fetched from the server are stored as already synced.
        assertEquals("1", one("select synstatus from history where _id='3005'"));
        // The uploaded position (65 s) came back from the server too.
        assertEquals("65000", one("select LastPlayPosition from history where _id='3001'"));
    }

    @Test
    public void stopsWithNothingToSendOrNoSession() {
        runSync();
        // Even with nothing local to send, the service still fetches history from the server.
        assertTrue(Host.server().state().requests().contains("/course/history/getbatch"));
        assertTrue(!Host.server().state().requests().contains("/course/studyaction"));
        // Without a paid session the service stops without any request, so the request count stays
        // the same.
        PageExtra.setPaid(false);
        int served = Host.server().state().requests().size();
        runSync();
        assertEquals(served, Host.server().state().requests().size());
    }
}
