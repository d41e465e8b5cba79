// Replacement server standing in for the app's remote servers: the study report of a user and a
// course, worked out from the uploaded play history, study time and exam results.
package stubserver;

import static stubserver.State.map;
import static stubserver.State.s;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class ReportPart {
    private final State st;
    private final String base;

    ReportPart(StubServer srv, State st) {
        this.st = st;
        this.base = srv.base;
        srv.on("/report/composite", this::composite);
        srv.on("/report/question", this::accuracy);
        srv.on("/report/questionProgress", r -> progress(r, "doQuestionPercent", "做题进度", this::answered));
        srv.on("/report/questionAssign", this::questionAssign);
        srv.on("/report/courseProgress", r -> progress(r, "studyTimePercent", "听课进度", this::listened));
        srv.on("/report/hearCourse", this::hearCourse);
    }

    private Reply composite(Req r) {
        String uid = r.p("uid"), cid = r.p("courseID");
        Map<String, Object> c = State.find(st.courses, "id", cid);
        if (c == null) return Reply.code("0", "msg", "没有该课程");
        double score = 50 * (listened(uid, cid) + accuracy(uid, cid));
        return Reply.code("1", "score", f(score), "lecturePrompt", "听课进度" + band(listened(uid, cid)),
                "teacherName", s(c, "teacher"), "imgurl", base + "/img/teacher" + cid + ".png",
                "prompt", "综合得分" + band(score / 100));
    }

    private Reply accuracy(Req r) {
        String uid = r.p("uid"), cid = r.p("courseID");
        double sum = 0;
        int n = 0;
        for (Map<String, Object> u : st.users) {
            if (!done(s(u, "uid"), cid).isEmpty()) {
                sum += accuracy(s(u, "uid"), cid);
                n++;
            }
        }
        double rightShare = questions(cid).isEmpty() ? 0 : (double) right(uid, cid).size() / questions(cid).size();
        return Reply.code("1", "accuracy", f(accuracy(uid, cid)), "avgaccuracy", f(n == 0 ? 0 : sum / n),
                "accuracyPrompt", "正确率" + band(accuracy(uid, cid)),
                "situation", "已做" + done(uid, cid).size() + "题，共" + questions(cid).size() + "题",
                "proficiency", f(rightShare), "proficiencyPrompt", "掌握程度" + band(rightShare));
    }

    /** A figure of a user in a course, 0..1. */
    private interface Figure {
        double of(String uid, String courseId);
    }

    /** The user's figure, the share of classmates below it, and a prompt. */
    private Reply progress(Req r, String key, String label, Figure figure) {
        double mine = figure.of(r.p("uid"), r.p("courseID"));
        return Reply.code("1", key, f(mine),
                "beatPeoplepPercent", f(beat(r.p("uid"), u -> figure.of(s(u, "uid"), r.p("courseID")))),
                "prompt", label + band(mine));
    }

    /** Share of the user's answered questions per paper. */
    private Reply questionAssign(Req r) {
        String uid = r.p("uid"), cid = r.p("courseID");
        Set<String> done = done(uid, cid);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> p : paperQuestions(cid).entrySet()) {
            long n = p.getValue().stream().filter(done::contains).count();
            list.add(map("courseName", p.getKey(), "percentage", f(done.isEmpty() ? 0 : (double) n / done.size())));
        }
        return Reply.code("1", "currentpercent", f(answered(uid, cid)), "coursePrompt", "各试卷做题分布",
                "currentPrompt", "做题进度" + band(answered(uid, cid)), "studyList", list);
    }

    /** Listening per cware (studyList) and per video in seconds (smallList). */
    private Reply hearCourse(Req r) {
        String uid = r.p("uid"), cid = r.p("courseID");
        List<Object> cwares = new ArrayList<>(), videos = new ArrayList<>();
        for (Map<String, Object> w : State.where(st.cwares, "course", cid)) {
            double heard = 0, total = 0;
            for (Map<String, Object> v : State.where(st.videos, "cware", s(w, "id"))) {
                double all = 0;
                for (Map<String, Object> u : st.users) all += heard(s(u, "uid"), v);
                heard += heard(uid, v);
                total += seconds(v);
                videos.add(map("smallName", s(v, "name"), "coursTime", String.valueOf((int) seconds(v)),
                        "hearCoursTime", String.valueOf((int) heard(uid, v)),
                        "hearCoursAvgTime", String.valueOf((int) (all / Math.max(1, st.users.size())))));
            }
            cwares.add(map("courseID", s(w, "id"), "courseName", s(w, "name"), "percentage", f(total == 0 ? 0 : heard / total)));
        }
        return Reply.code("1", "coursePrompt", "各课件听课分布", "currentpercent", f(listened(uid, cid)),
                "currentPrompt", "听课进度" + band(listened(uid, cid)), "studyList", cwares, "smallList", videos);
    }

    // ---- figures ----

    private static double seconds(Map<String, Object> video) {
        return Double.parseDouble(s(video, "length")) * 60;
    }

    /** Seconds heard: the furthest play position or the study time sent, whichever is more. */
    private double heard(String uid, Map<String, Object> video) {
        double position = 0, studied = 0;
        for (Map<String, Object> h : State.where(st.history, "uid", uid)) {
            if (s(h, "videoid").equals(s(video, "id"))) position = Math.max(position, number(s(h, "position")));
        }
        for (Map<String, Object> a : State.where(st.actions, "uid", uid)) {
            if (s(a, "videoid").equals(s(video, "id"))) studied += number(s(a, "minutes")) * 60;
        }
        return Math.min(seconds(video), Math.max(position, studied));
    }

    private double listened(String uid, String cid) {
        double heard = 0, total = 0;
        for (Map<String, Object> v : st.courseVideos(cid)) {
            heard += heard(uid, v);
            total += seconds(v);
        }
        return total == 0 ? 0 : heard / total;
    }

    /** Question ids of each paper of the course (stems without an answer left out). */
    private Map<String, Set<String>> paperQuestions(String cid) {
        Map<String, Set<String>> out = new LinkedHashMap<>();
        for (Map<String, Object> center : State.where(st.centers, "course", cid)) {
            for (Map<String, Object> p : State.where(st.papers, "center", s(center, "id"))) {
                Set<String> ids = new LinkedHashSet<>();
                for (Map<String, Object> part : State.maps(p.get("parts"))) {
                    for (Map<String, Object> q : State.maps(part.get("questions"))) {
                        if (!"5".equals(s(q, "type"))) ids.add(s(q, "id"));
                    }
                }
                out.put(s(p, "name"), ids);
            }
        }
        return out;
    }

    private Set<String> questions(String cid) {
        Set<String> all = new LinkedHashSet<>();
        paperQuestions(cid).values().forEach(all::addAll);
        return all;
    }

    /** Questions of the course the user answered; the latest answer decides right or wrong. */
    private Set<String> done(String uid, String cid) {
        return results(uid, cid).keySet();
    }

    private Set<String> right(String uid, String cid) {
        Set<String> out = new LinkedHashSet<>();
        results(uid, cid).forEach((q, result) -> {
            if ("1".equals(result)) out.add(q);
        });
        return out;
    }

    private Map<String, String> results(String uid, String cid) {
        Set<String> course = questions(cid);
        Map<String, String> out = new LinkedHashMap<>();
        for (Map<String, Object> paper : State.where(st.scores, "uid", uid)) {
            for (Map<String, Object> q : State.maps(paper.get("questions"))) {
                if (course.contains(s(q, "questionID"))) out.put(s(q, "questionID"), s(q, "result"));
            }
        }
        return out;
    }

    private double accuracy(String uid, String cid) {
        int done = done(uid, cid).size();
        return done == 0 ? 0 : (double) right(uid, cid).size() / done;
    }

    private double answered(String uid, String cid) {
        int all = questions(cid).size();
        return all == 0 ? 0 : (double) done(uid, cid).size() / all;
    }

    /** Share of the other users whose figure is below the user's. */
    private double beat(String uid, ToDoubleFunction<Map<String, Object>> figure) {
        Map<String, Object> me = st.user(uid);
        if (me == null || st.users.size() < 2) return 0;
        double mine = figure.applyAsDouble(me);
        long below = st.users.stream().filter(u -> u != me && figure.applyAsDouble(u) < mine).count();
        return (double) below / (st.users.size() - 1);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String band(double share) {
        return share < 0.3 ? "偏低，需要加油" : share < 0.7 ? "良好，继续保持" : "优秀";
    }

    private static String f(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
