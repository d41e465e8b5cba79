// Replacement server standing in for the app's remote servers: news and its subjects, and the
// positions of nearby classmates and their courses.
package stubserver;

import static stubserver.State.map;
import static stubserver.State.s;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class UserPart {
    private final State st;
    private final String base;

    UserPart(StubServer srv, State st) {
        this.st = st;
        this.base = srv.base;
        srv.on("/news/list", this::news);
        srv.on("/page/news/*", r -> {
            Map<String, Object> n = State.find(st.news, "id", r.rest("/page/news/").replace(".html", ""));
            return n == null ? Reply.missing() : Reply.html(s(n, "title"), "<p>" + s(n, "time") + "</p>" + s(n, "body"));
        });
        srv.on("/news/subjects", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : st.topics) out.add(map("subjectName", s(t, "name"), "subjectID", s(t, "id"), "subscribeFlag", 1));
            return Reply.code("1", "sublectList", out);
        });
        srv.on("/user/courses", this::userCourses);
        srv.on("/location/update", this::updateLocation);
        srv.on("/location/list", this::nearby);
    }

    /** News of the subscribed subjects (all when none is sent), newest first, items startIndex..endIndex. */
    private Reply news(Req r) {
        List<String> wanted = new ArrayList<>();
        for (String id : r.p("subjectIDs").split(",")) if (!id.trim().isEmpty()) wanted.add(id.trim());
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> n : st.news) if (wanted.isEmpty() || wanted.contains(s(n, "topic"))) l.add(n);
        l.sort(Comparator.comparing((Map<String, Object> n) -> s(n, "time")).reversed());
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(1, r.n("startIndex", 1)) - 1; i < l.size() && i < r.n("endIndex", 20); i++) {
            Map<String, Object> n = l.get(i);
            out.add(map("title", s(n, "title"), "uptime", s(n, "time"), "filepath", base + "/page/news/" + s(n, "id") + ".html",
                    "classname", s(State.find(st.topics, "id", s(n, "topic")), "name")));
        }
        return Reply.code("1", "subscribeDetaiList", out);
    }

    /** The courses a classmate bought. */
    private Reply userCourses(Req r) {
        if (st.user(r.p("uid")) == null) return Reply.code("0", "msg", "用户不存在");
        List<Object> out = new ArrayList<>();
        for (String cid : st.boughtCourses(s(st.user(r.p("uid")), "uid"))) {
            out.add(map("title", s(State.find(st.courses, "id", cid), "title"), "courseID", cid));
        }
        return Reply.code("1", "courseList", out);
    }

    private Reply updateLocation(Req r) {
        Map<String, Object> u = st.user(r.p("uid"));
        if (u == null || Double.isNaN(number(r.p("latitude"))) || Double.isNaN(number(r.p("longitude")))) {
            return Reply.code("0", "msg", "参数错误");
        }
        st.locations.removeIf(l -> s(l, "uid").equals(s(u, "uid")));
        st.locations.add(map("uid", s(u, "uid"), "lat", number(r.p("latitude")), "lng", number(r.p("longitude")),
                "time", r.p("time").isEmpty() ? State.now() : r.p("time"), "enable", "1".equals(r.p("enable")) ? "1" : "0"));
        if (!r.p("iconUrl").isEmpty()) u.put("icon", r.p("iconUrl"));
        return Reply.code("1", "msg", "ok");
    }

    /** Other users by distance (metres) from the given point; items pagestart..pageend. */
    private Reply nearby(Req r) {
        double lat = number(r.p("latitude")), lng = number(r.p("longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) return Reply.code("-1", "msg", "位置无效");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> p : st.locations) {
            Map<String, Object> u = st.user(s(p, "uid"));
            if (u == null || s(u, "uid").equals(r.p("uid"))) continue;
            long metres = Math.round(distance(lat, lng, number(s(p, "lat")), number(s(p, "lng"))));
            l.add(map("createtime", s(p, "time"), "username", s(u, "fullname").isEmpty() ? s(u, "name") : s(u, "fullname"),
                    "location", String.valueOf(metres), "enable", s(p, "enable"), "userid", s(u, "uid"), "iconUrl", s(u, "icon")));
        }
        l.sort(Comparator.comparingLong(m -> Long.parseLong(s(m, "location"))));
        int from = Math.max(1, r.n("pagestart", 1)) - 1, to = Math.min(l.size(), r.n("pageend", 20));
        return Reply.code("1", "listLocation", from < to ? new ArrayList<Object>(l.subList(from, to)) : new ArrayList<>());
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
