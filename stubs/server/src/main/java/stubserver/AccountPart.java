// Replacement server standing in for the app's remote servers: sign-in, registration, the
// user-centre name check, the avatar address and the customer-service chat servlet.
package stubserver;

import static stubserver.State.map;
import static stubserver.State.s;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashMap;
import java.util.HashSet;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Each handler is registered on the server in the constructor and reads or writes the shared State
 * lists, so a user added by register can sign in with login, which matches name and password and
 * counts each new mid per uid against the seed's deviceLimit. Chat replies wrap everything in ret
 * and msg, and unreaddetail keeps, per uid, the lastfreshtime sent with page 0, so later pages
 * filter against that same time.
 */
final class AccountPart {
    private final State st;
    /** Each user's unread listing runs from the lastfreshtime its first page (cpage 0) was asked with. */
    private final Map<String, String> unreadSince = new HashMap<>();

    AccountPart(StubServer srv, State st) {
        this.st = st;
        srv.on("/user/login", this::login);
        srv.on("/user/register", this::register);
        srv.on("/user/registerSid", r -> Reply.code(st.sessions.containsKey(r.p("sid")) ? "1" : "0"));
        srv.on("/uc/api/index.php", this::nameCheck);
        srv.on("/user/saveAvatar", this::saveAvatar);
        srv.on("/chat/msg", this::chat);
    }

    /** Codes: 0 signed in, -1 bad request, -4 wrong password, -5 no such user, -12 too many devices. */
    private Reply login(Req r) {
        if (r.p("username").isEmpty() || r.p("passwd").isEmpty()) return Reply.code("-1", "msg", "参数错误");
        Map<String, Object> u = State.find(st.users, "name", r.p("username"));
        if (u == null) return Reply.code("-5", "msg", "用户不存在");
        if (!s(u, "password").equals(r.p("passwd"))) return Reply.code("-4", "msg", "密码错误");
        String uid = s(u, "uid");
        Set<String> known = st.devices.computeIfAbsent(uid, k -> new HashSet<>());
        if (!r.p("mid").isEmpty() && !known.contains(r.p("mid"))) {
            if (known.size() >= Integer.parseInt(s(st.seed, "deviceLimit"))) {
                return Reply.code("-12", "msg", "登录设备过多");
            }
            known.add(r.p("mid"));
        }
        return Reply.code("0", "ssouid", uid, "sid", st.newSid(uid), "fullname", s(u, "fullname"),
                "iconUrl", s(u, "icon"));
    }

    /** XML codes: 0 registered, -1 bad fields, -2 name taken. */
    private Reply register(Req r) {
        String name = r.p("username");
        if (name.length() < 4 || r.p("passwd").length() < 6 || r.p("realname").isEmpty() || r.p("mobile").isEmpty()) {
            return Reply.xml(Reply.tags("code", "-1", "msg", "注册信息不完整"));
        }
        if (State.find(st.users, "name", name) != null) return Reply.xml(Reply.tags("code", "-2", "msg", "用户名已存在"));
        String uid = String.valueOf(st.newId());
        st.users.add(map("uid", uid, "name", name, "password", r.p("passwd"), "fullname", r.p("realname"),
                "mobile", r.p("mobile"), "account", 0L, "cardBalance", 0L));
        return Reply.xml(Reply.tags("code", "0", "ssouid", uid, "sid", st.newSid(uid), "msg", "注册成功"));
    }

    /** ucChkExist: code -2 when the name is taken, 1 when it is free. */
    private Reply nameCheck(Req r) {
        if (!"ucChkExist".equals(r.p("cmd")) || r.p("username").isEmpty()) {
            return Reply.xml(Reply.tags("code", "-1", "msg", "参数错误"));
        }
        boolean taken = State.find(st.users, "name", r.p("username")) != null;
        return Reply.xml(Reply.tags("code", taken ? "-2" : "1", "msg", taken ? "用户名已存在" : "可以注册",
                "count", taken ? 1 : 0, "domainlist", ""));
    }

    private Reply saveAvatar(Req r) {
        Map<String, Object> u = st.user(r.p("uid"));
        if (u == null || r.p("imgurl").isEmpty()) return Reply.code("0", "msg", "保存失败");
        u.put("icon", r.p("imgurl"));
        return Reply.code("1");
    }

    // ---- chat servlet: cmd=gettime|unreadnums|unreaddetail|records|addrecord, reply {"ret","msg"} ----

    private Reply chat(Req r) {
        String cmd = r.p("cmd");
        if (cmd.equals("gettime")) return ret("1", State.now());
        String ssouid = r.p("ssouid");
        Map<String, Object> u = st.user(ssouid.contains("@") ? ssouid.substring(0, ssouid.indexOf('@')) : ssouid);
        if (u == null) return ret("0", "用户不存在");
        String uid = s(u, "uid");
        switch (cmd) {
            case "unreadnums":
                return ret("1", String.valueOf(unread(uid, r.p("lastfreshtime")).size()));
            case "unreaddetail":
                if (r.n("cpage", 0) == 0) unreadSince.put(uid, r.p("lastfreshtime"));
                return ret("1", page(unread(uid, unreadSince.getOrDefault(uid, r.p("lastfreshtime"))), r));
            case "records":
                return ret("1", page(mine(uid), r));
            case "addrecord":
                return addRecord(uid, r);
            default:
                return ret("0", "未知命令");
        }
    }

    private static Reply ret(String ret, Object msg) {
        return Reply.json(map("ret", ret, "msg", msg));
    }

    /** The user's messages, newest first. */
    private List<Map<String, Object>> mine(String uid) {
        List<Map<String, Object>> l = State.where(st.chats, "uid", uid);
        l.sort(Comparator.comparing((Map<String, Object> c) -> s(c, "time")).reversed());
        return l;
    }

    /** Messages answered after the client's last refresh. */
    private List<Map<String, Object>> unread(String uid, String since) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : mine(uid)) {
            if (!s(c, "answer").isEmpty() && s(c, "replytime").compareTo(since) > 0) l.add(c);
        }
        return l;
    }

    /** cpage is the offset, fnums the page size. */
    private static List<Object> page(List<Map<String, Object>> l, Req r) {
        List<Object> out = new ArrayList<>();
        int from = Math.max(0, r.n("cpage", 0));
        for (int i = from; i < l.size() && i < from + Math.max(1, r.n("fnums", 15)); i++) {
            Map<String, Object> c = l.get(i);
            out.add(map("id", s(c, "id"), "pid", "0", "title", s(c, "title"), "question", s(c, "question"),
                    "answer", s(c, "answer"), "createtime", s(c, "time"), "replyuser", s(c, "replyuser"),
                    "replytime", s(c, "replytime")));
        }
        return out;
    }

    /** ret 1 saved (msg = id), 2 same question still unanswered, 0 empty content. */
    private Reply addRecord(String uid, Req r) {
        String text = r.p("content");
        if (text.isEmpty()) return ret("0", "内容为空");
        for (Map<String, Object> c : mine(uid)) {
            if (s(c, "question").equals(text) && s(c, "answer").isEmpty()) return ret("2", "请勿重复提交");
        }
        String id = String.valueOf(st.newId());
        String title = r.p("title").isEmpty() ? text.substring(0, Math.min(19, text.length())) : r.p("title");
        st.chats.add(map("id", id, "uid", uid, "title", title, "question", text,
                "time", r.p("ptime").isEmpty() ? State.now() : r.p("ptime")));
        return ret("1", id);
    }
}
