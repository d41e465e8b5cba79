/*
 * Shared base of the FAQ tests: it gives each test a fresh stub server and the steps a user takes
 * through the app, from the guest main tab through login to the FAQ tab, course and category lists
 * and the compose screen. It also has probes that read screen state the way a user would: the
 * latest toast's text, visible row texts, dialogs and rows of the app's database. Navigation
 * helpers chain through Host.follow, which opens the screen the previous click started, so they
 * must be called in the order the screens open. Lists are awaited until loaded before any click.
 */
package com.obdera.chinaacc.caishui.faq;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.course.ui.MainTabActivity;
import com.obdera.chinaacc.caishui.faq.ui.FaqAskPortraitActivity;
import com.obdera.chinaacc.caishui.host.Host;
import com.obdera.frame.db.DatabaseManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** FAQ part: the user's way in (login, the FAQ tab) and what the screens show. */
abstract class FaqFlow {
    /**
     * Replaced before every test; subclasses stop and start it to simulate the server going down.
     */
    StubServer server;

    /** Each test talks to a server with the seed's state. */
    @Before
    public void fresh() {
        server = Host.freshServer();
    }

    /** The guest's main tab; its FAQ tab opens the login screen, where the user logs in. */
    static MainTabActivity loginFromTab(String name, String password) {
        // Built as a guest, so tapping the FAQ tab starts the login screen rather than the FAQ
        // screen.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.faqText).performClick();
        Activity login = Host.follow(main);
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(name);
        ((EditText) login.findViewById(R.id.pswEditText)).setText(password);
        login.findViewById(R.id.login_btn_submit).performClick();
        // Login is done once the app's paid flag is set; the extra fixed 500 ms lets the work that
        // follows settle.
        Host.await(PageExtra::isPaid, 10000);
        Host.await(() -> false, 500);
        // Each call removes one started intent, so the queue ends empty and later checks such as a
        // null next activity see only what happens after login.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // the screens the login opened are left to the system; the user is back on the main tab
        }
        return main;
    }

    /** The main tab with its FAQ tab clicked; returns the embedded FAQ screen. */
    static Activity faqTab(MainTabActivity main) {
        main.findViewById(R.id.faqText).performClick();
        // A 10 ms step of the clock lets the tab switch run before the embedded activity is looked
        // up.
        Host.advance(10);
        // The FAQ screen lives inside the main tab's LocalActivityManager under the id "faq".
        return main.getLocalActivityManager().getActivity("faq");
    }

    /** zhangsan, who bought course 101, on the FAQ tab with his questions loaded. */
    Activity myQuestions() {
        server.state().markBought("1001", "101");
        Activity faq = faqTab(loginFromTab("zhangsan", "123456"));
        ListView list = faq.findViewById(R.id.faq_main_grid);
        // The extra null entries mean a count above 2 is needed before the two data rows are in.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 15000);
        Host.await(() -> false, 500);
        return faq;
    }

    /** 提问 on the FAQ tab, the first course, its first category: the compose screen. */
    static FaqAskPortraitActivity compose(Activity faq) {
        faq.findViewById(R.id.rightButton).performClick();
        Activity courses = Host.follow(faq);
        Activity categories = clickFirst(courses, R.id.faq_course_grid);
        // The category screen's first row opens the portrait compose screen, hence the cast.
        return (FaqAskPortraitActivity) clickFirst(categories, R.id.faq_course_grid);
    }

    /** Taps the first row of the screen's list once it is loaded; returns the screen it opens. */
    static Activity clickFirst(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 15000);
        // Position 0 is taken by a null entry, so 1 is the first data row.
        list.performItemClick(null, 1, 0);
        return Host.follow(screen);
    }

    /** Types the question and presses 发送, then waits for the reply to be handled. */
    static void send(Activity ask, String text) {
        ((EditText) ask.findViewById(ask instanceof FaqAskPortraitActivity ? R.id.faq_ask_content : R.id.faq_from_content)).setText(text);
        ask.findViewById(R.id.rightButton).performClick();
        // The screen finishes once the reply is handled; for refused input it stays open and the
        // wait runs its full 15 s.
        Host.await(ask::isFinishing, 15000);
    }

    /** A GET on the replacement server, its reply body. */
    static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + Host.PORT + path).openStream()) {
            // The whole body is read and decoded as UTF-8, so Chinese text in the JSON compares
            // directly.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The condition; if it does not hold yet, the clock moves on so that delayed reloads run. */
    static boolean later(boolean done) {
        // Returning the condition unchanged lets it wrap an await condition, while each miss moves
        // the clock 200 ms on so delayed reloads run.
        if (!done) {
            Host.advance(200);
        }
        return done;
    }

    /** A pull-down on the list, far enough to refresh. */
    static void pullDown(ListView list) {
        // Down at y=0, a move to y=900 and up at y=900 make a 900-pixel drag, enough for the
        // list's refresh; event times 0, 10 and 20 keep the sequence in order.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 900, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 900, 0));
    }

    /** True while some dialog is still showing. */
    static boolean dialogUp() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /** Rows of the app's database that the query finds. */
    static int count(String sql, String... args) {
        // Only the number of matching rows is used; the cursor is closed in finally even if
        // counting throws.
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(sql, args);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Returns null when no toast was shown, and otherwise its text; for a toast with a custom
     * view, the visible texts of that view are joined with spaces.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if ((text == null || text.isEmpty()) && t.getView() != null) {
            List<String> out = new ArrayList<>();
            collect(t.getView(), out);
            text = String.join(" ", out);
        }
        return text;
    }

    /** Texts of the list's rows as bound now. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Entries with null items are the list's extra non-data entries and are skipped, so only
        // question rows are returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == null) {
                continue;
            }
            List<String> texts = new ArrayList<>();
            // Each row is built fresh from the adapter, and its texts are joined with spaces, e.g.
            // "核算和监督怎么区分？ 2024-03-06 11:00:00".
            collect(list.getAdapter().getView(i, null, list), texts);
            out.add(String.join(" ", texts));
        }
        return out;
    }

    /**
     * Walks the view tree depth first in child order; a view that is not VISIBLE hides its whole
     * subtree, and empty TextViews add nothing.
     */
    static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
