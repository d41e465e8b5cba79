/*
 * Gives every test one shared stub HTTP server and the helpers that drive Robolectric's paused
 * main looper. server() starts the single static StubServer lazily and, when the port is not the
 * default, rewrites the loaded AppConfig properties so requests reach it; freshServer() stops it
 * and builds a new one. await() and advance() pump the main looper, where network replies are
 * delivered, so tests call them after anything asynchronous. follow() and texts() turn a started
 * intent into a live activity and read what each screen shows.
 */
package com.obdera.chinaacc.caishui.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.frame.config.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Host part: the replacement server, the main looper and the screens as a user sees them. */
public final class Host {
    /** The settings file's port; a developer's run may take another with -Dstub.port=N. */
    public static final int PORT = Integer.getInteger("stub.port", 18080);
    /**
     * Shared by every test class in the JVM and guarded by the class lock, since both methods that
     * change it are synchronized.
     */
    private static StubServer server;

    private Host() {
    }

    /** Starts the replacement server once for the JVM and points the loaded settings at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer(PORT);
            server.start();
        }
        // Runs on every call, not only at start-up, so settings loaded since the last call are
        // rewritten too; with the default port nothing needs changing.
        if (PORT != 18080) {
            Properties p = AppConfig.getInstance().getProperties();
            for (String key : p.stringPropertyNames()) {
                p.setProperty(key, p.getProperty(key).replace("127.0.0.1:18080", "127.0.0.1:" + PORT));
            }
        }
        return server;
    }

    /** A replacement server with the seed's state again, for a test that must not see earlier writes. */
    public static synchronized StubServer freshServer() {
        // Stopping and clearing the field makes server() build a new StubServer, whose state
        // starts again from its seed.
        if (server != null) {
            server.stop();
            server = null;
        }
        return server();
    }

    /** Runs the main looper until the condition holds (Volley replies arrive on it) or the time runs out. */
    public static boolean await(BooleanSupplier done, long millis) {
        // The deadline uses wall-clock time. The 20 ms sleep gives background threads time to post
        // their replies. The last check after the loop counts a reply that landed during the final
        // sleep, and an interrupt restores the flag and reports false.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** Advances the main looper's clock, running what falls due. */
    public static void advance(long millis) {
        // Unlike await, this moves the looper's simulated clock forward, so delayed posts run
        // without any real waiting.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity the given one started last, as the system would. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call for the same start returns
        // null. The intent must name an explicit component, and setup() runs create, start and
        // resume.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next);
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible texts of a screen, embedded tab activities included. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        if (activity instanceof ActivityGroup) {
            Activity tab = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
            // The tab's decor view is walked separately only when it has no parent; a tab view
            // already attached inside the group's window was collected in the first pass and would
            // otherwise appear twice.
            if (tab != null && tab.getWindow().getDecorView().getParent() == null) {
                collect(tab.getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there without
        // visiting children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Whitespace-only texts are skipped and the rest are trimmed. Buttons and edit fields
            // are TextViews too, so their texts count.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
