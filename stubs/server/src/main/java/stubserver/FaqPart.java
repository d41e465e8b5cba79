// Replacement server standing in for the app's remote servers: the question-and-answer board
// (boards, categories, my questions, answers, questions of an exam question, picture upload, ask).
package stubserver;

import static stubserver.State.map;
import static stubserver.State.s;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Questions live in st.faqs and are tied to a course through its board. page filters them, sorts
 * them newest first by time and then id, starts after the row whose id equals updateFaqID and
 * returns at most count rows; myQuestions and examQuestions both use it. ask accepts a question
 * only from a known user on a bought course, and answers returns the stored answer for each
 * requested faqID that has one.
 */
final class FaqPart {
    private final State st;
    private final String base;

    FaqPart(StubServer srv, State st) {
        this.st = st;
        this.base = srv.base;
        srv.on("/faq/board", this::boards);
        srv.on("/faq/category", this::categories);
        srv.on("/faq/myQuestions", this::myQuestions);
        srv.on("/faq/answers", this::answers);
        srv.on("/faq/examQuestions", r -> Reply.json(map("queList", page(r, q -> s(q, "siteCourse").equals(r.p("siteCourseID"))
                && s(q, "qno").equals(r.p("QNo"))))));
        srv.on("/faq/picture", this::picture);
        srv.on("/faq/ask", r -> ask(r, s(board(r.p("boardID")), "id"), ""));
        srv.on("/faq/askExam", r -> ask(r, r.p("siteCourseID"), r.p("QNo")));
        srv.on("/faq/askLecture", r -> ask(r, r.p("siteCourseID"), r.p("QNo")));
    }

    private Map<String, Object> board(String boardId) {
        return State.find(st.courses, "board", boardId);
    }

    /** Boards of the courses the user bought. */
    private Reply boards(Req r) {
        List<Object> out = new ArrayList<>();
        for (String cid : st.boughtCourses(r.p("uid"))) {
            Map<String, Object> c = State.find(st.courses, "id", cid);
            out.add(map("boardID", Long.valueOf(s(c, "board")), "boardName", s(c, "name") + "答疑板"));
        }
        return Reply.json(map("result", out));
    }

    private Reply categories(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> k : State.where(st.categories, "board", r.p("boardID"))) {
            out.add(map("categoryID", Long.valueOf(s(k, "id")), "categoryName", s(k, "name"),
                    "boardID", Long.valueOf(s(k, "board"))));
        }
        return Reply.json(map("myQueList", out));
    }

    private Reply myQuestions(Req r) {
        if (st.user(r.p("uid")) == null) return Reply.code("-1", "msg", "用户不存在");
        return Reply.code("1", "myQueList", page(r, q -> s(q, "uid").equals(r.p("uid"))));
    }

    /** Newest first; after updateFaqID when the client pages on; at most count rows. */
    private List<Object> page(Req r, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> q : st.faqs) if (which.test(q)) l.add(q);
        l.sort(Comparator.comparing((Map<String, Object> q) -> s(q, "time")).thenComparing(q -> s(q, "id")).reversed());
        int from = 0;
        for (int i = 0; i < l.size(); i++) if (s(l.get(i), "id").equals(r.p("updateFaqID"))) from = i + 1;
        List<Object> out = new ArrayList<>();
        for (int i = from; i < l.size() && out.size() < r.n("count", 15); i++) {
            Map<String, Object> q = l.get(i);
            boolean answered = !s(q, "answer").isEmpty();
            out.add(map("isAnswer", answered ? 1 : 0, "faqID", Long.valueOf(s(q, "id")), "boardID", s(q, "board"),
                    "title", s(q, "title"), "createTime", s(q, "time"),
                    "majorID", s(st.majorOf(s(board(s(q, "board")), "id")), "id"), "content", s(q, "content"),
                    "topicID", s(q, "qno"), "categoryID", s(q, "category"),
                    "answererName", answered ? s(q, "answerer") : "null"));
        }
        return out;
    }

    /** faqStr={"<faqID>":"",...}: the answers given so far. */
    private Reply answers(Req r) {
        String text = r.p("faqStr");
        if (text.startsWith("%")) text = URLDecoder.decode(text, StandardCharsets.UTF_8);
        Object ids = Json.tryParse(text);
        List<Object> out = new ArrayList<>();
        if (ids instanceof Map) {
            for (Object id : ((Map<?, ?>) ids).keySet()) {
                Map<String, Object> q = State.find(st.faqs, "id", String.valueOf(id));
                if (q == null || s(q, "answer").isEmpty()) continue;
                out.add(map("faqID", Long.valueOf(s(q, "id")), "answer", s(q, "answer"), "answerTime", s(q, "answerTime"),
                        "answererName", s(q, "answerer"), "faqScore", ""));
            }
        }
        return Reply.json(map("sonFaqList", out));
    }

    /** Stores the uploaded picture; code 1 with its address, -1 without a file. */
    private Reply picture(Req r) {
        if (r.files.isEmpty()) return Reply.code("-1", "msg", "没有图片");
        String name = "pic" + st.newId() + ".jpg";
        st.files.put(name, r.files.values().iterator().next());
        return Reply.code("1", "result", base + "/files/" + name);
    }

    /** Saves a question on a bought course; the reply's data object and id keys are "" as the app reads them. */
    private Reply ask(Req r, String courseId, String questionNo) {
        Map<String, Object> c = State.find(st.courses, "id", courseId);
        if (st.user(r.p("uid")) == null || r.p("content").isEmpty() || c == null) return Reply.code("0", "msg", "参数错误");
        if (!st.isBought(r.p("uid"), courseId)) return Reply.code("0", "msg", "未购买该课程");
        String id = String.valueOf(st.newId()), time = State.now();
        st.faqs.add(map("id", id, "uid", r.p("uid"), "board", s(c, "board"), "category", r.p("categoryID"),
                "title", r.p("title"), "content", r.p("content"), "time", time, "siteCourse", questionNo.isEmpty() ? "" : courseId,
                "qno", questionNo));
        Map<String, Object> data = map("createTime", time, "", id);
        if (!questionNo.isEmpty()) data.put("topicID", questionNo);
        return Reply.code("1", "", data);
    }
}
