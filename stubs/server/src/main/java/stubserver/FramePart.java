// Replacement server standing in for the app's remote servers: the framework's calls (version
// check, remote settings, domains, subjects, use time, user data, feedback) and recommended apps.
package stubserver;

import static stubserver.State.map;
import static stubserver.State.s;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class FramePart {
    private final State st;
    private final String base;

    @SuppressWarnings("unchecked")
    FramePart(StubServer srv, State st) {
        this.st = st;
        this.base = srv.base;
        Map<String, Object> version = (Map<String, Object>) st.seed.get("version");
        srv.on("/frame/upgrade", r -> Reply.code("1", "versionCode", s(version, "code"), "versionName", s(version, "name"),
                "url", base + "/frame/caishui.apk", "content", s(version, "content")));
        srv.on("/frame/config", r -> Reply.code("1", "config", st.seed.get("config")));
        srv.on("/frame/domains", r -> Reply.code("1", "domains", st.seed.get("domains")));
        srv.on("/frame/subjects", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : st.courses) out.add(map("id", s(c, "id"), "name", s(c, "name")));
            return Reply.code("1", "subjects", out);
        });
        srv.on("/frame/usetime", this::useTime);
        srv.on("/frame/userdata", this::userData);
        srv.on("/frame/registered", r -> Reply.code(st.user(r.p("uid")) != null ? "1" : "-1"));
        srv.on("/frame/feedback", this::feedback);
        srv.on("/analysis/recommend", this::recommend);
        srv.on("/page/app/*", r -> {
            Map<String, Object> a = State.find(st.apps, "package", r.rest("/page/app/").replace(".html", ""));
            return a == null ? Reply.missing() : Reply.html(s(a, "name"), s(a, "description"));
        });
    }

    /** Adds the milliseconds sent to the device's total. */
    private Reply useTime(Req r) {
        if (!r.p("useTime").matches("\\d+")) return Reply.code("-1", "msg", "useTime 无效");
        st.useTime.merge(r.p("mid"), Long.parseLong(r.p("useTime")), Long::sum);
        return Reply.code("1");
    }

    private Reply userData(Req r) {
        if (r.p("uid").isEmpty()) return Reply.code("-1", "msg", "uid 为空");
        st.userData.put(r.p("uid"), map("model", r.p("model"), "os", r.p("os"), "mid", r.p("mid"), "time", State.now()));
        return Reply.code("1");
    }

    private Reply feedback(Req r) {
        if (r.p("content").isEmpty()) return Reply.code("-1", "msg", "内容为空");
        st.feedback.add(map("content", r.p("content"), "contact", r.p("contact"), "model", r.p("model"),
                "os", r.p("os"), "mid", r.p("mid"), "time", State.now()));
        return Reply.code("1");
    }

    private Reply recommend(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : st.apps) {
            out.add(map("name", s(a, "name"), "description", s(a, "description"),
                    "iconUrl", base + "/img/app-" + s(a, "package") + ".png", "packageName", s(a, "package"),
                    "downloadUrl", base + "/page/app/" + s(a, "package") + ".html"));
        }
        return Reply.code("1", "apps", out);
    }
}
