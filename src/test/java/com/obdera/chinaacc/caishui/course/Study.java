/*
 * Shared base for the course tests. Before each test it resets the session and the network, and
 * after each test it reseeds the test server. Its helpers call the server directly, sign a user
 * in, open screens, find and tap list rows by their texts, and read or seed the app's SQLite
 * tables. Waits use Host.await with time limits because screens fill in the background. Row
 * helpers build rows from the adapter, so they see texts even in lists that are not laid out.
 */
package com.obdera.chinaacc.caishui.course;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.AppTests;
import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.ui.CwareActivity;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.frame.db.DatabaseManager;
import com.obdera.lib.crypto.CryptoUtils;
import com.obdera.lib.util.DateUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Course tests: the seed again after each test, a signed-in user, the screens as a user reaches them. */
abstract class Study {

    /**
     * Gets the shared server, resets the stored session and puts the device on Wi-Fi, so no test
     * inherits a signed-in user or an offline network.
     */
    @Before
    public void newSession() {
        Host.server();
        AppTests.resetSession();
        network(true);
    }

    @After
    public void seedAgain() {
        Host.freshServer();
    }

    static String url(String path) {
        return "http://127.0.0.1:" + Host.PORT + path;
    }

    static JSONObject get(String path) throws Exception {
        return post(path, null);
    }

    /** Sends a form (if any) as the app's posts do. */
    static JSONObject post(String path, String form) throws Exception {
        // Setting doOutput makes the HTTP connection send a POST with the form as a UTF-8 body;
        // with no form it stays a GET. The reply must be a JSON object, or the parse throws.
        URLConnection c = new URL(url(path)).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    static boolean sent(String path) {
        // The path is lower-cased and must equal a recorded entry exactly, so callers pass it
        // without a query string.
        return Host.server().state().requests().contains(path.toLowerCase());
    }

    /** Signs in on the server and keeps what the login screen keeps. */
    static void login(String name, String password) throws Exception {
        // The reply's ssouid becomes the token and its sid the session id, and the user is also
        // marked paid.
        JSONObject r = get("/user/login?username=" + name + "&passwd=" + password);
        PageExtra.setToken(r.getString("ssouid"));
        PageExtra.setSid(r.getString("sid"));
        PageExtra.saveUserName(name);
        PageExtra.setPaid(true);
    }

    /** zhangsan signed in, with the courses marked bought on the server. */
    static void buyer(String... courses) throws Exception {
        login("zhangsan", "123456");
        for (String c : courses) {
            Host.server().state().markBought("1001", c);
        }
    }

    static MainTabActivity start() {
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    static Activity tab(MainTabActivity main) {
        // The course tab runs inside the main screen, so its views are found through the local
        // activity manager's current activity.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The signed-in user's course tab, once its my-courses list came (and was stored). */
    static MainTabActivity myCourses() {
        MainTabActivity main = start();
        ListView list = tab(main).findViewById(R.id.mySubjectListView);
        // The wait ends once the list holds more than three rows. Callers then tap row 1 for the
        // bought course and row 2 for the majors menu.
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 10000));
        return main;
    }

    /** The course panel's choice (course, bought or not), then its 2024 row. */
    static CwareActivity openCwares(String course, boolean bought) {
        PageExtra.setCourseId(course);
        // The class id is "课程" followed by the course id, e.g. "课程101".
        PageExtra.setClassId("课程" + course);
        PageExtra.setVisible(bought);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CwareActivity.class).putExtra("CwYear", "2024");
        return Robolectric.buildActivity(CwareActivity.class, i).setup().get();
    }

    static boolean shows(Activity a, String... texts) {
        return Host.texts(a).containsAll(List.of(texts));
    }

    static void await(Activity a, String... texts) {
        // On failure the message carries every shown text plus the latest toast.
        boolean shown = Host.await(() -> shows(a, texts), 10000);
        assertTrue(Host.texts(a) + AppTests.toast(), shown);
    }

    /** Taps the list's row showing the text (once shown); returns the screen it opened, if any. */
    static Activity tap(Activity a, int listId, String text) {
        AdapterView<?> list = a.findViewById(listId);
        // The row is looked up again after the wait because the adapter may have changed in
        // between. The click passes a fresh row view, with the index as both position and id.
        assertTrue(text, Host.await(() -> row(list, text) >= 0, 10000));
        int at = row(list, text);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        return Host.follow(a);
    }

    static int row(AdapterView<?> list, String text) {
        // The adapter is checked on every pass. With no adapter or no match the result is -1, and
        // when texts repeat the first row wins.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (rowTexts(list, i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of a list's row as bound now. */
    static String rowText(AdapterView<?> list, String text) {
        int at = row(list, text);
        // A missing row gives an empty text; otherwise the row's texts are joined by spaces.
        return at < 0 ? "" : String.join(" ", rowTexts(list, at));
    }

    static List<String> rowTexts(AdapterView<?> list, int i) {
        List<String> out = new ArrayList<>();
        // Passing a null convertView makes the adapter build a new row, so the texts are the ones
        // it binds now, whether or not the row is on screen.
        collect(list.getAdapter().getView(i, null, list), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Walks depth-first in child order. Buttons and edit boxes count too, because they are
        // TextViews.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Pulls the list down from its top as a finger does. */
    static void pullDown(ListView list) {
        // Sends four events 50 ms apart at x 50: down at y 10, moves to 310 and 610, and up at
        // 610, because Math.min caps the step at 2. That makes a 600 px downward drag, and each
        // event is recycled once dispatched.
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, 10 + Math.min(i, 2) * 300, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static Cursor query(String sql) {
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(sql, null);
        // The cursor is placed on the first row so callers can read columns at once; with no rows,
        // reading a column throws. The caller must close it.
        c.moveToFirst();
        return c;
    }

    static int count(String sql) {
        try (Cursor c = query(sql)) {
            return c.getCount();
        }
    }

    /** The device on Wi-Fi (where videos play while the play check is on), or offline. */
    static void network(boolean wifi) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Wi-Fi gives a connected TYPE_WIFI network, while offline leaves no active network at
        // all.
        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Videos 3001-3002 of cware 2001 (course 101) as stored by its chapter list; 3001 watched 65 s in. */
    static void watched(String uid) throws Exception {
        // Only 3001 gets a stored media url, and it is encrypted with the app key.
        String media = CryptoUtils.encrypt(AppConstants.appKey, url("/media/3001/video.mp4"));
        // The rows link by id: cware 2001 belongs to course 101 and to CwID c2001, and both videos
        // sit in part 11 of cware 2001, with lengths 12 and 15. The history row is stamped now and
        // left unsynced (synstatus 0), so it is the newest record and the one waiting to be
        // uploaded.
        String[] sql = {"insert into CWARE(_id,cid,CwareName,CwID,CwareUrl,mobileopen) values ('2001','101','会计基础精讲班','c2001','',1)",
            "insert into cware_detail(CwID,CwYear,CwClassName,teacherName,boardid,cwareClassID) values ('c2001','2024','精讲班','王老师','501',1)",
            "insert into video_part(CwareID,PartID,PartName) values ('2001','11','第一章 总论')",
            "insert into cware_innerlistvideo(_id,VideoName,InnerCwareID,length,videourl,partid,demotype,Type,IsDownload)"
                + " values ('3001','1.1 会计的概念','2001',12,'" + media + "','11','1','0',0)",
            "insert into cware_innerlistvideo(_id,VideoName,InnerCwareID,length,partid,demotype,Type,IsDownload)"
                + " values ('3002','1.2 会计的职能','2001',15,'11','0','0',0)",
            "insert into history(_id,CwareID,Uid,HistoryTime,LastPlayPosition,subjectid,synstatus) values ('3001','2001','"
                + uid + "','" + DateUtil.format(new Date()) + "',65000,'101',0)"};
        for (String s : sql) {
            DatabaseManager.getInstance().getDatabase().execSQL(s);
        }
    }
}
