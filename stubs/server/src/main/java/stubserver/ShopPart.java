// Replacement server standing in for the app's remote servers: the course shop (course lists,
// recruit plans, cart, promotion notice, order summary) and payment, which never completes unless
// a test's own call marks a trade paid, sends the Alipay notification or issues a study card.
package stubserver;

import static stubserver.State.map;
import static stubserver.State.s;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class ShopPart {
    private final State st;
    private final String base;

    ShopPart(StubServer srv, State st) {
        this.st = st;
        this.base = srv.base;
        for (Map<String, Object> o : st.orders) {
            o.putIfAbsent("orderID", String.valueOf(st.newId()));
            o.putIfAbsent("discount", price(State.strings(o.get("courses"))));
            o.putIfAbsent("payMoney", o.get("discount"));
        }
        srv.on("/shop/courses", this::courses);
        srv.on("/shop/recruitPlan", this::recruitPlan);
        srv.on("/page/plan/*", this::planPage);
        srv.on("/shop/cart/sync", this::syncCart);
        srv.on("/shop/cart/delete", this::deleteFromCart);
        srv.on("/shop/promotion", this::promotion);
        srv.on("/shop/order", this::order);
        srv.on("/shop/openCourse", this::openCourse);
        srv.on("/shop/alipay/sign", this::alipaySign);
        srv.on("/shop/alipay/notify", this::alipayNotify);
        srv.on("/shop/unionpay/order", this::unionPay);
        srv.on("/shop/unionpay/notify", this::unionNotify);
        srv.on("/shop/rechargeCard", this::rechargeCard);
    }

    private static List<String> ids(String commaList) {
        List<String> out = new ArrayList<>();
        for (String id : commaList.split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }

    private Reply courses(Req r) {
        List<Object> out = new ArrayList<>();
        for (String sid : ids(r.p("subjectIDs"))) {
            Map<String, Object> c = State.find(st.courses, "id", sid);
            if (c == null) continue;
            out.add(map("courseid", sid, "closeDate", s(c, "end"), "dispOrder", out.size() + 1,
                    "eduSubjectID", Long.valueOf(sid), "price", c.get("price"), "mobileTitle", s(c, "title")));
        }
        return Reply.code("1", "courseList", out);
    }

    private Reply recruitPlan(Req r) {
        Map<String, Object> m = State.find(st.majors, "id", r.p("courseEduID"));
        if (m == null) return Reply.code("0", "msg", "暂无招生方案");
        List<Object> urls = new ArrayList<>();
        for (int i = 0; i < State.strings(m.get("plans")).size(); i++) {
            urls.add(map("url", base + "/page/plan/" + s(m, "id") + "/" + i + ".html"));
        }
        return Reply.code("1", "classURL", urls);
    }

    private Reply planPage(Req r) {
        String[] p = r.rest("/page/plan/").replace(".html", "").split("/");
        Map<String, Object> m = State.find(st.majors, "id", p[0]);
        List<String> plans = State.strings(m == null ? null : m.get("plans"));
        int i = p.length > 1 && p[1].matches("\\d+") ? Integer.parseInt(p[1]) : -1;
        if (i < 0 || i >= plans.size()) return Reply.missing();
        StringBuilder b = new StringBuilder("<ul>");
        for (String cid : State.strings(m.get("courses"))) {
            Map<String, Object> c = State.find(st.courses, "id", cid);
            b.append("<li>").append(Reply.esc(s(c, "title") + " " + s(c, "price") + "元")).append("</li>");
        }
        return Reply.html(s(m, "name") + plans.get(i), b.append("</ul>").toString());
    }

    /** Adds the sent ids (known, not bought) to the user's cart and returns the whole cart. */
    private Reply syncCart(Req r) {
        Map<String, Object> u = st.person(r.p("uid"));
        if (u == null) return Reply.code("-1", "msg", "用户不存在");
        String uid = s(u, "uid");
        for (String id : ids(r.p("selectCourse"))) {
            if (State.find(st.courses, "id", id) != null && !st.isBought(uid, id)) st.cart(uid).add(id);
        }
        List<Object> out = new ArrayList<>();
        for (String id : st.cart(uid)) {
            Map<String, Object> c = State.find(st.courses, "id", id);
            out.add(map("courseid", id, "coursePrice", c.get("price"), "selCourseTitle", s(c, "title"),
                    "selEduSubjectName", s(c, "name"), "courseEduName", s(st.majorOf(id), "name")));
        }
        return Reply.code("1", "selectCourse", out);
    }

    private Reply deleteFromCart(Req r) {
        Map<String, Object> u = st.person(r.p("uid"));
        if (u == null) return Reply.code("-1", "msg", "用户不存在");
        List<String> gone = ids(r.p("courseids"));
        int before = st.cart(s(u, "uid")).size();
        st.cart(s(u, "uid")).removeAll(gone);
        return Reply.code("1", "count", before - st.cart(s(u, "uid")).size());
    }

    /** code 1 with the notice when a chosen course has one, else -1 (straight to the order). */
    private Reply promotion(Req r) {
        StringBuilder b = new StringBuilder();
        for (String id : ids(r.p("courseIDs"))) b.append(s(State.find(st.courses, "id", id), "promo"));
        return b.length() > 0 ? Reply.code("1", "content", b.toString()) : Reply.code("-1", "msg", "");
    }

    /** The order summary (XML); it becomes the user's pending order. */
    private Reply order(Req r) {
        Map<String, Object> u = st.person(r.p("uid"));
        List<String> chosen = ids(r.p("courseids"));
        chosen.removeIf(id -> State.find(st.courses, "id", id) == null);
        double price = price(chosen);
        if (u == null || chosen.isEmpty()) return Reply.xml(Reply.tags("code", "0", "msg", "没有可结算的课程"));
        boolean card = !s(u, "card").isEmpty();
        double agio = card ? Double.parseDouble(s(u, "agio")) : 10;
        double discount = price * agio / 10;
        double account = Double.parseDouble(s(u, "account")), balance = Double.parseDouble(s(u, "cardBalance"));
        double pay = Math.max(0, discount - account - balance);
        st.orders.removeIf(o -> s(o, "uid").equals(s(u, "uid")) && !Boolean.TRUE.equals(o.get("paid")));
        String orderId = String.valueOf(st.newId());
        st.orders.add(map("uid", s(u, "uid"), "courses", chosen, "discount", discount, "payMoney", pay,
                "orderID", orderId, "paid", false));
        return Reply.xml(Reply.tags("code", "1", "orderID", orderId, "cousesMoney", money(price),
                "discountMoney", money(discount), "account", money(account), "cardbalance", money(balance),
                "payMoney", money(pay), "zk", card ? "1" : "0", "agio", card ? s(u, "agio") : "10", "cardName", s(u, "card")));
    }

    private double price(List<String> courseIds) {
        double sum = 0;
        for (String id : courseIds) sum += Double.parseDouble(s(State.find(st.courses, "id", id), "price"));
        return sum;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private Map<String, Object> pending(Map<String, Object> u) {
        for (Map<String, Object> o : st.orders) {
            if (u != null && s(o, "uid").equals(s(u, "uid")) && !Boolean.TRUE.equals(o.get("paid"))) return o;
        }
        return null;
    }

    /** The order is paid: balances it used are spent and its courses are bought. */
    private void complete(Map<String, Object> order) {
        Map<String, Object> u = st.user(s(order, "uid"));
        double left = Double.parseDouble(s(order, "discount"));
        for (String balance : Arrays.asList("account", "cardBalance")) {
            double have = Double.parseDouble(s(u, balance)), used = Math.min(have, left);
            u.put(balance, have - used);
            left -= used;
        }
        for (String cid : State.strings(order.get("courses"))) {
            st.markBought(s(u, "uid"), cid);
            st.cart(s(u, "uid")).remove(cid);
        }
        order.put("paid", true);
    }

    /** Free checkout: only an order whose amount due is 0. */
    private Reply openCourse(Req r) {
        Map<String, Object> o = pending(st.person(r.p("uid")));
        if (o == null) return Reply.code("0", "msg", "没有待支付的订单");
        if (Double.parseDouble(s(o, "payMoney")) > 0) return Reply.code("0", "msg", "订单未支付");
        complete(o);
        return Reply.code("1");
    }

    /** The (unsigned) order text for the Alipay plugin; signing pays nothing. */
    private Reply alipaySign(Req r) {
        Map<String, Object> o = pending(st.person(r.p("uid")));
        if (o == null) return Reply.code("0", "msg", "没有待支付的订单");
        o.put("signed", true);
        return Reply.code("1", "orderInfo", "out_trade_no=" + s(o, "orderID") + "&subject=" + r.p("subject")
                + "&total_fee=" + money(Double.parseDouble(s(o, "payMoney"))) + "&notify_url=" + r.p("notifyUrl"));
    }

    /**
     * The payment service's notification (out_trade_no, trade_status) that a signed order is paid;
     * only that call (here a test's own) pays it.
     */
    private Reply alipayNotify(Req r) {
        Map<String, Object> o = State.find(st.orders, "orderID", r.p("out_trade_no"));
        if (o == null || !Boolean.TRUE.equals(o.get("signed")) || !r.p("trade_status").matches("TRADE_SUCCESS|TRADE_FINISHED")) {
            return Reply.code("0", "msg", "订单未支付");
        }
        if (!Boolean.TRUE.equals(o.get("paid"))) complete(o);
        return Reply.code("1");
    }

    /** Opens an unpaid UnionPay trade for the user's pending order (orderID, when sent, must name it). */
    private Reply unionPay(Req r) {
        Map<String, Object> u = st.person(r.p("sid"));
        Map<String, Object> o = pending(u);
        String id = r.p("orderID");
        if (o == null || !(id.isEmpty() || id.equals(s(o, "orderID")))) return Reply.code("0", "msg", "没有待支付的订单");
        String trade = String.valueOf(st.newId());
        st.trades.put(trade, map("uid", s(u, "uid"), "orderID", s(o, "orderID"), "paid", false));
        return Reply.code("1", "tn", "TN" + trade, "exterNalId", trade);
    }

    private Reply unionNotify(Req r) {
        Map<String, Object> t = st.trades.get(r.p("exterNalId"));
        Map<String, Object> u = st.person(r.p("sid"));
        if (t == null || u == null || !s(t, "uid").equals(s(u, "uid")) || !Boolean.TRUE.equals(t.get("paid"))) {
            return Reply.code("0", "msg", "订单未支付");
        }
        Map<String, Object> o = State.find(st.orders, "orderID", s(t, "orderID"));
        if (o != null && !Boolean.TRUE.equals(o.get("paid"))) complete(o);
        return Reply.code("1");
    }

    /** Only a test-issued card is valid; it pays the pending order or tops up the card balance. */
    private Reply rechargeCard(Req r) {
        Map<String, Object> u = st.person(r.p("uid"));
        Long value = st.cards.get(r.p("cardNum"));
        if (u == null || value == null) return Reply.code("0", "msg", "学习卡无效");
        st.cards.remove(r.p("cardNum"));
        u.put("cardBalance", Double.parseDouble(s(u, "cardBalance")) + value);
        Map<String, Object> o = pending(u);
        if (o == null || Double.parseDouble(s(o, "payMoney")) > value) return Reply.code("1", "paid", "0");
        complete(o);
        return Reply.code("1", "paid", "1");
    }
}
