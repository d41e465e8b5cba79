// Replacement server standing in for the app's remote servers: its in-memory state, seeded from
// stubs/server/seed.json, and the calls a test may make on it (markBought, replyChat, answerFaq).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {
    final Map<String, Object> seed;
    final List<Map<String, Object>> users, majors, courses, classes, cwares, videos, centers, papers,
            categories, faqs, topics, news, chats, orders, locations, banners, apps;
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Set<String>> bought = new HashMap<>();
    final Map<String, Set<String>> carts = new HashMap<>();
    final Map<String, Set<String>> devices = new HashMap<>();
    final List<Map<String, Object>> history = new ArrayList<>();
    final List<Map<String, Object>> actions = new ArrayList<>();
    final List<Map<String, Object>> notes = new ArrayList<>();
    final List<Map<String, Object>> scores = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, Long> useTime = new HashMap<>();
    final List<String> requests = new ArrayList<>();
    final Map<String, Map<String, Object>> userData = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Map<String, Object>> trades = new HashMap<>();
    final Map<String, Long> cards = new HashMap<>();
    private int nextId = 100000;

    @SuppressWarnings("unchecked")
    State(Map<String, Object> seed) {
        this.seed = seed;
        users = list("users");
        majors = list("majors");
        courses = list("courses");
        classes = list("classes");
        cwares = list("cwares");
        videos = list("videos");
        centers = list("centers");
        papers = list("papers");
        categories = list("categories");
        faqs = list("faqs");
        topics = list("topics");
        news = list("news");
        chats = list("chats");
        orders = list("orders");
        locations = list("locations");
        banners = list("banners");
        apps = list("apps");
        Map<String, Object> seedCarts = (Map<String, Object>) seed.getOrDefault("carts", new HashMap<>());
        for (Map.Entry<String, Object> e : seedCarts.entrySet()) {
            for (Object c : (List<Object>) e.getValue()) cart(e.getKey()).add(c.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        Object v = seed.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    // ---- test hooks ----

    /** Records that the user bought the course: only a test's own call does this. */
    public synchronized void markBought(String uid, String courseId) {
        bought.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(courseId);
    }

    public synchronized boolean isBought(String uid, String courseId) {
        return uid != null && bought.getOrDefault(uid, Set.of()).contains(courseId);
    }

    /** Customer service answers the user's newest unanswered chat message; false if none. */
    public synchronized boolean replyChat(String uid, String answer) {
        for (int i = chats.size() - 1; i >= 0; i--) {
            Map<String, Object> c = chats.get(i);
            if (s(c, "uid").equals(uid) && s(c, "answer").isEmpty()) {
                c.put("answer", answer);
                c.put("replyuser", "客服");
                c.put("replytime", now());
                return true;
            }
        }
        return false;
    }

    /** A teacher answers a FAQ question; false if there is no such question. */
    public synchronized boolean answerFaq(int faqId, String teacher, String answer) {
        Map<String, Object> q = find(faqs, "id", String.valueOf(faqId));
        if (q == null) return false;
        q.put("answer", answer);
        q.put("answerer", teacher);
        q.put("answerTime", now());
        return true;
    }

    /** The payment provider reports the UnionPay trade paid (trade id = exterNalId of UNION_PAY). */
    public synchronized boolean markTradePaid(String exterNalId) {
        Map<String, Object> t = trades.get(exterNalId);
        if (t != null) t.put("paid", true);
        return t != null;
    }

    /** Issues a study (recharge) card worth value yuan; no other card is valid. */
    public synchronized void addCard(String cardNum, long value) {
        cards.put(cardNum, value);
    }

    /** The feedback messages received so far (content, contact, model, os, mid, time). */
    public synchronized List<Map<String, Object>> feedbackReceived() {
        return new ArrayList<>(feedback);
    }

    /** The paths served so far, lower-cased, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The app use time (ms) received so far for the device id (mid). */
    public synchronized long useTime(String mid) {
        return useTime.getOrDefault(mid, 0L);
    }

    // ---- lookups shared by the parts ----

    Map<String, Object> user(String uidOrName) {
        if (uidOrName == null || uidOrName.isEmpty()) return null;
        Map<String, Object> u = find(users, "uid", uidOrName);
        return u != null ? u : find(users, "name", uidOrName);
    }

    /** The user named by uid, login name or sid. */
    Map<String, Object> person(String key) {
        Map<String, Object> u = user(key);
        return u != null ? u : userBySid(key);
    }

    /** The user behind a login sid, or null. */
    Map<String, Object> userBySid(String sid) {
        return user(sessions.get(sid));
    }

    String newSid(String uid) {
        String sid = "S" + uid + "x" + (nextId++);
        sessions.put(sid, uid);
        return sid;
    }

    int newId() {
        return nextId++;
    }

    Set<String> cart(String uid) {
        return carts.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    List<String> boughtCourses(String uid) {
        return new ArrayList<>(bought.getOrDefault(uid, Set.of()));
    }

    Map<String, Object> cware(String idOrCwId) {
        Map<String, Object> c = find(cwares, "id", idOrCwId);
        return c != null ? c : find(cwares, "cwId", idOrCwId);
    }

    Map<String, Object> majorOf(String courseId) {
        for (Map<String, Object> m : majors) {
            if (strings(m.get("courses")).contains(courseId)) return m;
        }
        return null;
    }

    /** The course's videos, in cware then seed order. */
    List<Map<String, Object>> courseVideos(String courseId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : where(cwares, "course", courseId)) out.addAll(where(videos, "cware", s(c, "id")));
        return out;
    }

    // ---- small helpers ----

    static String s(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : v.toString();
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) if (s(m, key).equals(value)) return m;
        return null;
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> l, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : l) if (s(m, key).equals(value)) out.add(m);
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        if (list instanceof List) for (Object o : (List<Object>) list) out.add(String.valueOf(o));
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object list) {
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    /** An ordered map from key/value pairs, for replies. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
