/*
 * Robolectric tests of the launch path against a stub server whose State records request paths.
 * launch builds SplashActivity, moves the looper on until the splash starts another screen, tears
 * the splash down and returns that intent. Each test starts from a cleared session; saveUser and
 * seedHistory then decide whether the start is a first run, an auto-login or an offline restore.
 * Request lists are sliced from a size noted before launch, so only requests from this start
 * count.
 */
package com.obdera.chinaacc.caishui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.dao.UserDao;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.sync.SyncService;
import com.obdera.chinaacc.caishui.app.ui.GuideActivity;
import com.obdera.chinaacc.caishui.app.ui.SplashActivity;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.db.DatabaseManager;
import com.obdera.lib.crypto.CryptoUtils;
import com.obdera.lib.util.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;
import java.util.Properties;

import stubserver.State;

/** The start path from the launcher: guide, auto-login, offline restore, start-time uploads, app start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Accumulates every request path the app sends; tests compare only entries added after a size
     * they note first.
     */
    private State server;
    private Context app;

    @Before
    public void setUp() {
        server = Host.server().state();
        app = RuntimeEnvironment.getApplication();
        // as a new process has it: no session, and the logout flag unset
        AppTests.resetSession();
        AppPreferences.getInstance().setLogout(false);
    }

    /** Starts the launcher as a user does; returns the screen it opens, and the splash ends. */
    private Intent launch() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = c.get();
        // the splash waits for the version check, then 2 s on the looper's clock
        assertTrue(Host.await(() -> {
            // Each poll moves the looper clock 200 ms, so the 2 s wait alone takes ten polls.
            Host.advance(200);
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 15000));
        // getNextStartedActivity consumes the intent peeked above, so each launch returns exactly
        // the screen its own splash opened.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Ends the splash's lifecycle before the caller builds the next screen or launches again.
        c.pause().stop().destroy();
        return next;
    }

    /** The account a former login stored: user row with the device-encrypted password, prefs uid. */
    private void saveUser(String password) throws Exception {
        // Uid 1001 and zhangsan match the token and name the login tests assert. The password is
        // stored encrypted with AppConstants.appKey, as a login would leave it.
        new UserDao(app).insertUser("1001", "zhangsan", CryptoUtils.encrypt(AppConstants.appKey, password));
        AppPreferences.getInstance().setUid("1001");
        // Marks the guide as seen, so these starts go past GuideActivity.
        AppPreferences.getInstance().setShowGuide(false);
    }

    @Test
    public void firstStartShowsGuideOnceThenMainTab() {
        // A cleared session with default preferences is a first start, so the splash opens the
        // guide.
        Intent first = launch();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, first).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        // Jumps to the last page, which holds start_btn; 100 ms on the looper lets the page change
        // run before the click.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        Host.advance(100);
        guide.findViewById(R.id.start_btn).performClick();
        Activity main = Host.follow(guide);
        assertTrue(main instanceof MainTabActivity);
        // the guest home: site name, login button, the interest-major list from the server
        assertTrue(Host.await(() -> Host.texts(main).contains("会计从业资格"), 10000));
        List<String> texts = Host.texts(main);
        assertTrue(texts.toString(), texts.contains("财税课堂") && texts.contains("登录") && texts.contains("会计基础"));
        // A second launch, with the guide already seen, goes straight to MainTabActivity.
        assertEquals(MainTabActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void laterStartLogsInTheSavedUserAndRestoresTheCourse() throws Exception {
        saveUser("123456");
        AppTests.seedHistory("1001", "101", "2030-12-31");
        int before = server.requests().size();
        Intent opened = launch();
        assertEquals(MainTabActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(server.requests().subList(before, server.requests().size()).contains("/user/login"));
        // the user data of the logged-in user goes to the server
        assertTrue(Host.await(() -> server.requests().subList(before, server.requests().size()).contains("/frame/userdata"), 10000));
        assertTrue(opened.getBooleanExtra("fromSplash", false));
        // The session auto-login built: the token is the saved uid, the name comes from the user
        // row and course 101 from the seeded purchase.
        assertEquals("1001", PageExtra.getToken());
        assertTrue(PageExtra.isPaid());
        assertEquals("zhangsan", PageExtra.getUserName());
        // the sid of the server's login reply, kept (not overwritten by the course check)
        assertTrue(PageExtra.getSid(), PageExtra.getSid().startsWith("S1001"));
        assertEquals("101", PageExtra.getCourseId());
        assertTrue(PageExtra.isVisible());
        // The start also launches SyncService.
        assertEquals(SyncService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wrongSavedPasswordOpensMainTabUnlogged() throws Exception {
        // A password other than the 123456 the successful tests use makes the login fail. The
        // session stays empty while the main tab still opens.
        saveUser("654321");
        assertEquals(MainTabActivity.class.getName(), launch().getComponent().getClassName());
        assertFalse(PageExtra.isPaid());
        assertEquals("", PageExtra.getToken());
    }

    @Test
    public void startWithoutNetworkRestoresTheSession() throws Exception {
        saveUser("123456");
        AppTests.seedHistory("1001", "101", "2030-12-31");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a disconnected Wi-Fi network, so the start restores the session from
        // local rows instead of logging in.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        int before = server.requests().size();
        Intent opened = launch();
        assertEquals(MainTabActivity.class.getName(), opened.getComponent().getClassName());
        List<String> sent = server.requests().subList(before, server.requests().size());
        // Offline, neither the login nor the version check is sent.
        assertFalse(sent.toString(), sent.contains("/user/login") || sent.contains("/frame/upgrade"));
        assertTrue(opened.getBooleanExtra("fromSplash", false));
        // These are the same fields as in the online test except the sid, which only a login reply
        // supplies.
        assertEquals("1001", PageExtra.getToken());
        assertTrue(PageExtra.isPaid());
        assertEquals("zhangsan", PageExtra.getUserName());
        assertEquals("101", PageExtra.getCourseId());
        assertTrue(PageExtra.isVisible());
    }

    @Test
    public void startSendsVersionCheckPreloadsAndTheUseTimeOfTheLastRun() throws Exception {
        // With no saved user, the start goes to the main tab as a guest without the guide.
        AppPreferences.getInstance().setShowGuide(false);
        int first = server.requests().size();
        Intent opened = launch();
        // The preload requests may arrive after the main screen opens, so all four are polled for
        // together.
        assertTrue(Host.await(() -> server.requests().subList(first, server.requests().size()).containsAll(List.of(
                "/frame/upgrade", "/frame/config", "/frame/domains", "/frame/subjects")), 10000));
        Thread.sleep(50); // the user stays a while
        // leaves through the home tab's exit path: back, and back again within 2 s
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, opened).setup().get();
        for (int i = 0; i < 2; i++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        // The tab's current child activity finishing shows the exit path ran.
        assertTrue(main.getLocalActivityManager().getCurrentActivity().isFinishing());
        nextStartUploadsTheUseTime();
    }

    @Test
    public void leavingFromTheFaqTabStoresTheUseTime() throws Exception {
        saveUser("123456");
        // Marks course 101 as bought by user 1001 on the stub server only; no local rows are
        // seeded.
        server.markBought("1001", "101");
        Intent opened = launch();
        Thread.sleep(50); // the user stays a while
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, opened).setup().get();
        main.findViewById(R.id.faqText).performClick();
        // A 10 ms advance lets the tab switch create the child activity registered as "faq".
        Host.advance(10);
        Activity faq = main.getLocalActivityManager().getActivity("faq");
        ListView questions = faq.findViewById(R.id.faq_main_grid);
        // The question list loads from the server, so the test polls until it has more than two
        // rows.
        assertTrue(Host.await(() -> questions.getAdapter() != null && questions.getAdapter().getCount() > 2, 15000));
        // The back keys reach the FAQ screen only while it holds focus, so that screen's exit path
        // is the one tested.
        assertTrue(questions.requestFocus()); // the keys go to the FAQ screen
        for (int i = 0; i < 2; i++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(faq.isFinishing());
        nextStartUploadsTheUseTime();
    }

    /** The next start uploads a use time of at least the 50 ms the user stayed. */
    private void nextStartUploadsTheUseTime() {
        // A null device id is sent as the empty string, so the server's stored use time is read
        // under the same key.
        String mid = DeviceInfo.getDeviceId(app) == null ? "" : DeviceInfo.getDeviceId(app);
        // The total is read before the next launch, so growth is measured: 1200 before needs at
        // least 1250 after.
        long useTime = server.useTime(mid);
        int before = server.requests().size();
        launch();
        assertTrue(Host.await(() -> server.requests().subList(before, server.requests().size()).contains("/frame/usetime"), 10000));
        assertTrue(server.useTime(mid) >= useTime + 50);
    }

    @Test
    public void applicationStartMakesDirectoriesOpensDatabaseAndRunsUpgrader() throws Exception {
        // Mounted storage lets onCreate create its directories on the shadow card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Properties p = AppConfig.getInstance().getProperties();
        File card = Environment.getExternalStorageDirectory();
        // a download a former install left on the card, found by the upgrader for the saved user
        File video = new File(card, p.getProperty("downloadpath") + "/101/3001");
        video.mkdirs();
        assertTrue(new File(video, "videofile.dat").createNewFile() && new File(video, "videofile.mp4").createNewFile());
        AppPreferences.getInstance().setUid("1001");
        // Runs onCreate again on the application Robolectric already created, now with the card
        // mounted and a uid saved.
        RuntimeEnvironment.getApplication().onCreate();
        for (String key : new String[] {"rootpath", "dbpath", "downloadpath", "imagepath", "zippath",
                "imagenomediapath", "downloadnomediapath", "audiopath"}) {
            assertTrue(key, new File(card, p.getProperty(key)).isDirectory());
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // The database lives in the app's private database folder, not under dbpath on the card.
        assertEquals(app.getDatabasePath("caishui.db").getPath(), db.getPath());
        Cursor c = db.rawQuery("select uid,isDownload from download where CwareID='101' and _id='3001'", null);
        assertTrue(c.moveToFirst());
        assertEquals("1001", c.getString(0));
        // The row the upgrader built from the folder has isDownload 1 and belongs to the saved uid
        // 1001.
        assertEquals(1, c.getInt(1));
        c.close();
    }
}
