// Replacement server standing in for the app's remote servers: course catalogue, my courses,
// coursewares and their chapter/video lists, media, banner, play history, study time, download
// permission, notes, and the activation/key endpoints (always refused).
package stubserver;

import static stubserver.State.map;
import static stubserver.State.s;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * The constructor binds every course route to a handler over the shared State, with addresses
 * built from the server's base, and lists are rebuilt from st.majors, st.courses and st.cwares on
 * each call. The media URLs that courseDetail hands out are served by media, which returns a tiny
 * two-box MP4 (an ftyp box, then a free box holding the video name) or that file inside a zip.
 * Play history keeps one record per uid and videoid, replaced only by one whose updateTime is not
 * older. Notes are keyed by user, cware, node and, when given, video.
 */
final class CoursePart {
    private final State st;
    private final String base;

    CoursePart(StubServer srv, State st) {
        this.st = st;
        this.base = srv.base;
        srv.on("/course/major", this::majors);
        srv.on("/course/mySubject", this::mySubjects);
        srv.on("/course/cware", this::boughtCwares);
        srv.on("/course/freeCware", r -> Reply.code("1", "cwList", cwares(r.p("courseID"))));
        srv.on("/course/cwareClass", r -> Reply.code("1", "cwareClassList", classes()));
        srv.on("/Course/getCourseDetail", this::courseDetail);
        srv.on("/analysis/banner", r -> Reply.json(map("resulturl", banners())));
        srv.on("/course/history/save", this::saveHistory);
        srv.on("/course/history/get", this::history);
        srv.on("/course/history/getBatch", this::history);
        srv.on("/course/studyAction", this::studyAction);
        srv.on("/course/downloadOpen", this::downloadOpen);
        srv.on("/Course/getViewNodeContent", this::notes);
        srv.on("/Course/saveViewNodeContent", this::saveNote);
        srv.on("/course/DeleteViewNodeContent", this::deleteNote);
        srv.on("/Course/activateCware", r -> Reply.code("0", "msg", "未激活"));
        srv.on("/Course/getDownloadKey", r -> Reply.code("0", "msg", "未授权"));
        srv.on("/media/*", this::media);
        srv.on("/page/cware/*", this::cwarePage);
    }

    /** deviceID=1 (shop) gets the XML catalogue, others the JSON one. */
    private Reply majors(Req r) {
        List<Object> json = new ArrayList<>();
        StringBuilder xml = new StringBuilder();
        int i = 0;
        for (Map<String, Object> m : st.majors) {
            List<Object> subjects = new ArrayList<>();
            xml.append("<major>").append(Reply.tags("majorID", s(m, "id"), "majorName", s(m, "name"),
                    "majorSeqence", ++i)).append("<subjectList>");
            int j = 0;
            for (String cid : State.strings(m.get("courses"))) {
                Map<String, Object> c = State.find(st.courses, "id", cid);
                subjects.add(map("eduSubjectID", cid, "", cid, "eduSubjectName", s(c, "name"),
                        "mobileTitle", s(c, "title"), "courseID", cid, "boardID", s(c, "board")));
                xml.append("<subject>").append(Reply.tags("subjectID", cid, "subjectName", s(c, "name"),
                        "subjectSeqence", ++j, "courseID", cid, "courseName", s(c, "title"))).append("</subject>");
            }
            xml.append("</subjectList></major>");
            json.add(map("courseEduID", s(m, "id"), "", s(m, "id"), "courseEduName", s(m, "name"),
                    "subjectList", subjects));
        }
        return "1".equals(r.p("deviceID")) ? Reply.xml(xml.toString()) : Reply.json(map("coursesMsg", json));
    }

    /** The courses the sid's user bought: none unless a test marked one bought. */
    private Reply mySubjects(Req r) {
        Map<String, Object> u = st.userBySid(r.p("sid"));
        if (u == null) return Reply.code("-1", "msg", "用户不存在");
        List<Object> list = new ArrayList<>();
        for (String cid : st.boughtCourses(s(u, "uid"))) {
            Map<String, Object> c = State.find(st.courses, "id", cid);
            list.add(map("courseID", cid, "eduSubjectID", cid, "dateEnd", s(c, "end"), "mobileTitle", s(c, "title"),
                    "title", s(c, "title"), "downLoad", s(c, "download"), "boardID", s(c, "board"),
                    "disporder", String.valueOf(list.size() + 1)));
        }
        return Reply.code("1", "uid", s(u, "uid"), "myCourseInfo", list);
    }

    private Reply boughtCwares(Req r) {
        Map<String, Object> u = st.userBySid(r.p("sid"));
        if (u == null) return Reply.code("-1", "msg", "用户不存在");
        if (!st.isBought(s(u, "uid"), r.p("courseID"))) return Reply.code("-2", "msg", "未购买该课程");
        return Reply.code("1", "courseID", r.p("courseID"), "uid", s(u, "uid"), "cwList", cwares(r.p("courseID")));
    }

    private List<Object> cwares(String courseId) {
        Map<String, Object> c = State.find(st.courses, "id", courseId);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> w : State.where(st.cwares, "course", courseId)) {
            out.add(map("cwID", s(w, "cwId"), "cwareID", s(w, "id"), "cwareName", s(w, "name"),
                    "cwareUrl", base + "/page/cware/" + s(w, "id") + ".html",
                    "cwareImg", base + "/img/teacher" + courseId + ".png",
                    "cwareClassName", s(State.find(st.classes, "id", s(w, "class")), "name"),
                    "cwareClassID", s(w, "class"), "cYearName", s(w, "year"), "cwareTitle", s(w, "name"),
                    "cwareMobileTitle", s(w, "name"), "boardID", s(c, "board"), "updateTime", s(w, "updated"),
                    "mobileCourseOpen", s(w, "open"), "teacherName", s(c, "teacher")));
        }
        return out;
    }

    private List<Object> classes() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> k : st.classes) {
            out.add(map("cwareClassID", s(k, "id"), "classOrder", s(k, "order"), "cwareClassName", s(k, "name")));
        }
        return out;
    }

    /** Chapter/video XML. Media addresses only for trial videos unless GetType=2 and bought. */
    private Reply courseDetail(Req r) {
        Map<String, Object> w = st.cware(r.p("classid"));
        if (w == null) return Reply.xml(Reply.tags("code", "-1", "msg", "没有该课件"));
        Map<String, Object> u = st.userBySid(r.p("sid"));
        if (u == null) u = st.user(r.p("UserName"));
        boolean full = "2".equals(r.p("GetType")) && u != null && st.isBought(s(u, "uid"), s(w, "course"));
        StringBuilder b = new StringBuilder();
        Map<String, String> chapters = new LinkedHashMap<>();
        for (Map<String, Object> v : State.where(st.videos, "cware", s(w, "id"))) {
            chapters.put(s(v, "chapter"), s(v, "chapterName"));
            boolean open = full || "1".equals(s(v, "demo"));
            String m = base + "/media/" + s(v, "id") + "/";
            b.append("<courseware>").append(Reply.tags("NodeID", s(v, "id"), "chapterid", s(v, "chapter"),
                    "title", s(v, "name"), "videoname", s(v, "name"), "demotype", s(v, "demo"),
                    "videourl", open ? m + "video.mp4" : "", "videoHDurl", open ? m + "videohd.mp4" : "",
                    "audiourl", open ? m + "audio.m4a" : "", "videozipurl", open ? m + "video.zip" : "",
                    "videoHDzipurl", open ? m + "videohd.zip" : "", "audiozipurl", open ? m + "audio.zip" : "",
                    "length", s(v, "length"))).append("</courseware>");
        }
        b.append("<chapterlist>");
        chapters.forEach((id, name) -> b.append("<c>").append(Reply.tags("chapterid", id, "chaptertname", name)).append("</c>"));
        return Reply.xml(b.append("</chapterlist>").toString());
    }

    /** /media/{videoId}/{video.mp4|videohd.mp4|audio.m4a|*.zip}: a small MP4 file, zipped for downloads. */
    private Reply media(Req r) throws IOException {
        String[] p = r.rest("/media/").split("/");
        Map<String, Object> v = State.find(st.videos, "id", p[0]);
        if (v == null || p.length < 2) return Reply.missing();
        boolean audio = p[1].startsWith("audio");
        byte[] name = s(v, "name").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        box(mp4, "ftyp", (audio ? "M4A \0\0\0\0isommp41" : "isom\0\0\0\0isommp41").getBytes(StandardCharsets.ISO_8859_1));
        box(mp4, "free", name);
        if (!p[1].endsWith(".zip")) return Reply.of(200, audio ? "audio/mp4" : "video/mp4", mp4.toByteArray());
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry(audio ? "audiofile.m4a" : "videofile.mp4"));
            z.write(mp4.toByteArray());
        }
        return Reply.of(200, "application/zip", zip.toByteArray());
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] data) {
        int size = data.length + 8;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(data);
    }

    private Reply cwarePage(Req r) {
        Map<String, Object> w = st.cware(r.rest("/page/cware/").replace(".html", ""));
        if (w == null) return Reply.missing();
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> v : State.where(st.videos, "cware", s(w, "id"))) {
            b.append("<li>").append(Reply.esc(s(v, "chapterName") + " " + s(v, "name"))).append("</li>");
        }
        return Reply.html(s(w, "name"), b.append("</ul>").toString());
    }

    private List<Object> banners() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : st.banners) {
            out.add(map("imgurl", base + "/img/" + s(b, "image") + ".png", "linkurl", base + s(b, "link")));
        }
        return out;
    }

    /** history={"history":[{uid,cwareid,videoid,nextBegineTime,updateTime,cwareUrl}]}; newer records win. */
    private Reply saveHistory(Req r) {
        Object h = Json.tryParse(r.p("history"));
        if (!(h instanceof Map)) return Reply.code("0", "msg", "history 格式错误");
        int saved = 0;
        for (Map<String, Object> item : State.maps(((Map<?, ?>) h).get("history"))) {
            if (s(item, "uid").isEmpty() || s(item, "videoid").isEmpty()) continue;
            Map<String, Object> old = null;
            for (Map<String, Object> o : State.where(st.history, "uid", s(item, "uid"))) {
                if (s(o, "videoid").equals(s(item, "videoid"))) old = o;
            }
            if (old != null && s(old, "updateTime").compareTo(s(item, "updateTime")) > 0) continue;
            st.history.remove(old);
            st.history.add(map("uid", s(item, "uid"), "cwareid", s(item, "cwareid"), "videoid", s(item, "videoid"),
                    "position", s(item, "nextBegineTime"), "updateTime", s(item, "updateTime")));
            saved++;
        }
        return Reply.code("1", "count", saved);
    }

    /** The user's records, of one course when courseid is given. */
    private Reply history(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : State.where(st.history, "uid", r.p("uid"))) {
            Map<String, Object> w = st.cware(s(h, "cwareid"));
            if (!r.p("courseid").isEmpty() && !s(w, "course").equals(r.p("courseid"))) continue;
            out.add(map("uid", s(h, "uid"), "cwareid", s(h, "cwareid"), "videoid", s(h, "videoid"),
                    "nextBeginTime", s(h, "position"), "updateTime", s(h, "updateTime"),
                    "courseID", s(w, "course"), "cwid", s(w, "cwId")));
        }
        return Reply.code("1", "history", out);
    }

    /** studyKcjyTime={"kcjyStr":[{cwareID,...,"studyKcjyTime":[{videoID,studyTime,videoPlayposition,thisStudyTime}]}]} */
    private Reply studyAction(Req r) {
        Object body = Json.tryParse(r.p("studyKcjyTime"));
        if (r.p("uid").isEmpty() || !(body instanceof Map)) return Reply.code("0", "msg", "参数错误");
        int saved = 0;
        for (Map<String, Object> cw : State.maps(((Map<?, ?>) body).get("kcjyStr"))) {
            for (Map<String, Object> a : State.maps(cw.get("studyKcjyTime"))) {
                st.actions.add(map("uid", r.p("uid"), "cwareid", s(cw, "cwareID"), "videoid", s(a, "videoID"),
                        "studyTime", s(a, "studyTime"), "minutes", s(a, "thisStudyTime")));
                saved++;
            }
        }
        return Reply.code("1", "count", saved);
    }

    /** Download opens only for a bought course that allows downloads. */
    private Reply downloadOpen(Req r) {
        String cid = r.p("courseID");
        if (State.find(st.courses, "id", cid) == null) cid = s(st.cware(cid), "course");
        Map<String, Object> c = State.find(st.courses, "id", cid);
        boolean open = c != null && st.isBought(r.p("userID"), cid) && "Y".equals(s(c, "download"));
        return Reply.code("1", "courseID", cid, "downloadOpen", open ? "1" : "0");
    }

    private Reply notes(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : State.where(st.notes, "UserID", r.p("UserID"))) {
            if (s(n, "CwareID").equals(r.p("CwareID"))
                    && (r.p("VideoID").isEmpty() || s(n, "VideoID").equals(r.p("VideoID")))) {
                out.add(n);
            }
        }
        return Reply.code("1", "noteList", out);
    }

    /** Saves or replaces the note at (user, cware, video, node). */
    private Reply saveNote(Req r) {
        if (r.p("UserID").isEmpty() || r.p("CwareID").isEmpty() || r.p("NodeID").isEmpty() || r.p("NodeContent").isEmpty()) {
            return Reply.code("0", "msg", "参数错误");
        }
        String video = URLDecoder.decode(r.p("VideoID"), StandardCharsets.UTF_8);
        removeNote(r.p("UserID"), r.p("CwareID"), video, r.p("NodeID"));
        st.notes.add(map("UserID", r.p("UserID"), "CwareID", r.p("CwareID"), "VideoID", video,
                "NodeID", r.p("NodeID"), "NodeTitle", r.p("NodeTitle"), "NodeContent", r.p("NodeContent"),
                "updateTime", State.now()));
        return Reply.code("1");
    }

    /** Deletes the note; code 1 also when it was not there. */
    private Reply deleteNote(Req r) {
        removeNote(r.p("userid"), r.p("cwareid"), r.p("videoID"), r.p("NodeID"));
        return Reply.code("1");
    }

    private void removeNote(String uid, String cware, String video, String node) {
        st.notes.removeIf(n -> s(n, "UserID").equals(uid) && s(n, "CwareID").equals(cware) && s(n, "NodeID").equals(node)
                && (video.isEmpty() || s(n, "VideoID").equals(video)));
    }
}
