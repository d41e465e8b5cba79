/*
 * Signs a seeded shop user in over HTTP against Host's server: get reads a whole reply as text,
 * and login turns the login reply's ssouid and sid into the app's token and session, as the login
 * screen does.
 */
package com.obdera.chinaacc.caishui.shopping.ui;

import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.host.Host;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Shop tests: a seeded user signed in against the replacement server, as the login reply sets it. */
final class Shop {
    private Shop() {
    }

    /** The reply of a GET on the replacement server. */
    static String get(String pathAndQuery) throws Exception {
        Host.server();
        try (InputStream in = new URL("http://127.0.0.1:" + Host.PORT + pathAndQuery).openStream()) {
            // The "\A" delimiter makes the whole stream one token, so next() returns the full
            // reply; an empty reply makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Signs in through the server's login endpoint and sets the state the login screen sets. */
    static void login(String name, String password) throws Exception {
        JSONObject reply = new JSONObject(get("/user/login?username=" + name + "&passwd=" + password));
        // getString throws a JSONException if the reply lacks ssouid or sid, which fails the
        // calling test's setup.
        PageExtra.setToken(reply.getString("ssouid"));
        PageExtra.setSid(reply.getString("sid"));
        PageExtra.saveUserName(name);
        PageExtra.setPaid(true);
    }
}
