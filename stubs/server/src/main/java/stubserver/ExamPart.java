// Replacement server standing in for the app's remote servers: exam centres, papers, the
// questions of a paper and the upload of finished papers (score history).
package stubserver;

import static stubserver.State.map;
import static stubserver.State.s;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Handlers read centres and papers from the shared State, where a paper's parts hold questions.
 * Type "5" questions are shared stems: they are left out of quesNum in papers and returned apart
 * as parentQuestions, while other questions get their options lettered A, B, ... in list order.
 * saveScores appends each uploaded paper under the user's uid, skipping one whose paperScoreID and
 * createTime match a stored one.
 */
final class ExamPart {
    private final State st;

    ExamPart(StubServer srv, State st) {
        this.st = st;
        srv.on("/exam/center", this::centers);
        srv.on("/exam/paper", this::papers);
        srv.on("/exam/questions", this::questions);
        srv.on("/exam/scoreSubmit", this::saveScores);
    }

    private Reply centers(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : State.where(st.centers, "course", r.p("courseID"))) {
            out.add(map("centerID", s(c, "id"), "centerName", s(c, "name"), "siteCourseID", s(c, "course")));
        }
        return Reply.code("1", "centers", out);
    }

    private Reply papers(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : State.where(st.papers, "center", r.p("centerID"))) {
            List<Object> parts = new ArrayList<>();
            int count = 0;
            for (Map<String, Object> part : State.maps(p.get("parts"))) {
                parts.add(map("partID", s(part, "id"), "partName", s(part, "name"), "sequence", parts.size() + 1));
                for (Map<String, Object> q : State.maps(part.get("questions"))) if (!"5".equals(s(q, "type"))) count++;
            }
            out.add(map("paperID", p.get("id"), "paperName", s(p, "name"), "paperViewID", s(p, "viewId"),
                    "paperViewName", s(p, "name"), "quesNum", count, "sequence", out.size() + 1,
                    "paperOpenStatus", "1", "parts", parts));
        }
        return Reply.code("1", "papers", out);
    }

    /** The whole paper by paperViewID (or paperID): parts, questions, options A, B, ...; shared stems apart. */
    private Reply questions(Req r) {
        Map<String, Object> p = State.find(st.papers, "viewId", r.p("paperViewID"));
        if (p == null) p = State.find(st.papers, "id", r.p("paperID"));
        if (p == null) return Reply.code("0", "msg", "没有该试卷");
        List<Object> parts = new ArrayList<>(), stems = new ArrayList<>();
        for (Map<String, Object> part : State.maps(p.get("parts"))) {
            List<Object> qs = new ArrayList<>();
            for (Map<String, Object> q : State.maps(part.get("questions"))) {
                if ("5".equals(s(q, "type"))) {
                    stems.add(map("questionID", s(q, "id"), "content", s(q, "content")));
                    continue;
                }
                List<Object> options = new ArrayList<>();
                for (String text : State.strings(q.get("options"))) {
                    options.add(map("value", String.valueOf((char) ('A' + options.size())), "content", text));
                }
                qs.add(map("questionID", s(q, "id"), "parentID", s(q, "parent").isEmpty() ? "0" : s(q, "parent"),
                        "quesTypeID", q.get("type"), "score", s(q, "score"), "content", s(q, "content"),
                        "options", options, "answer", s(q, "answer"), "analysis", s(q, "resolve"),
                        "sequence", qs.size() + 1));
            }
            parts.add(map("partID", s(part, "id"), "partName", s(part, "name"), "sequence", parts.size() + 1,
                    "questions", qs));
        }
        return Reply.code("1", "paperID", p.get("id"), "paperViewID", s(p, "viewId"), "paperName", s(p, "name"),
                "parts", parts, "parentQuestions", stems);
    }

    /** scores=[{paperScoreID,siteCourseID,paperViewID,quesNum,totalScore,spendTime,createTime,questions:[{questionID,result,userAnswer,score}]}] */
    private Reply saveScores(Req r) {
        Object scores = Json.tryParse(r.p("scores"));
        String uid = r.any("userID", "uid");
        if (st.user(uid) == null || !(scores instanceof List)) return Reply.code("0", "msg", "参数错误");
        int saved = 0;
        for (Map<String, Object> paper : State.maps(scores)) {
            boolean known = false;
            for (Map<String, Object> old : State.where(st.scores, "uid", uid)) {
                known |= s(old, "paperScoreID").equals(s(paper, "paperScoreID"))
                        && s(old, "createTime").equals(s(paper, "createTime"));
            }
            if (known) continue;
            paper.put("uid", uid);
            st.scores.add(paper);
            saved++;
        }
        return Reply.code("1", "count", saved);
    }
}
