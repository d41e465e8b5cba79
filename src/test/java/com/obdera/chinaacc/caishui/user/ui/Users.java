/*
 * Sets up a user session the way the login reply leaves it, without calling the server. It also
 * offers plain HTTP GET and form POST calls on Host's server, whose JSON replies the tests read.
 * pullDown feeds a list a finger's drag from its top.
 */
package com.obdera.chinaacc.caishui.user.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.host.Host;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** The session as the login reply leaves it, a finger's pull on a list, and direct server calls. */
final class Users {
    private Users() {
    }

    static void login(String name, String uid) {
        PageExtra.saveUserName(name);
        // The uid is also used as the token, unlike Shop.login, which takes its token from the
        // server.
        PageExtra.setToken(uid);
        PageExtra.setPaid(true);
        AppPreferences.getInstance().setUid(uid);
    }

    static void logout() {
        // The uid saved in AppPreferences is left as it was.
        PageExtra.setToken("");
        PageExtra.setPaid(false);
    }

    /** Scrolls the list to its top and pulls it down as a finger does. */
    static void pullDown(ListView list) {
        list.setSelection(0);
        // The list gets 100 ms to settle at its top before the drag.
        Host.advance(100);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events come 50 ms apart at x = 50 with y at 10, 310, 610 and 610, a 600 px downward
            // drag released where the last move ended.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, 10 + Math.min(i, 2) * 300, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static String url(String path) {
        return "http://127.0.0.1:" + Host.PORT + path;
    }

    static JSONObject get(String path) throws Exception {
        return read(new URL(url(path)).openConnection());
    }

    /** Sends a form as the app's posts do. */
    static JSONObject post(String path, String form) throws Exception {
        URLConnection c = new URL(url(path)).openConnection();
        // setDoOutput must be called before getOutputStream; it also makes the request a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return read(c);
    }

    private static JSONObject read(URLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The whole body is decoded as UTF-8 and parsed as one JSON object; a reply that is
            // not an object throws JSONException.
            return new JSONObject(out.toString("UTF-8"));
        }
    }
}
