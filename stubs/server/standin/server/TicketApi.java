// Stand-in of the app's backend server: tTicketInfoController (coupons), tMsgOrderController (messages) and the billing service (payment always answers unpaid).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.server.Server.Handler;
import standin.server.Server.Req;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.Server.err;
import static standin.server.Server.ok;
import static standin.server.Store.n;
import static standin.server.Store.s;

final class TicketApi {
    static void register(Map<String, Handler> m) {
        m.put("tTicketInfoController.do?getTticketByUser", TicketApi::tickets);
        m.put("tMsgOrderController.do?viewFriend", TicketApi::friendNotices);
        m.put("tOrderInfoController.do?getPayMethod", TicketApi::payMethods);
        for (String pay : new String[]{"tOrderInfoController.do?directPay",
                "tOrderInfoController.do?settlementAlipay", "topayController.do?weChatpay"}) m.put(pay, TicketApi::unpaid);
    }

    static JsonObject coupon(JsonObject ticket) {
        return Store.byKey(Store.get().coupons, "ticketId", s(ticket, "ticketId"));
    }

    private static boolean expired(JsonObject c) {
        return s(c, "endTime").compareTo(Store.today()) < 0;
    }

    private static boolean usableFor(JsonObject c, BigDecimal money) {
        return s(c, "beginTime").compareTo(Store.today()) <= 0 && (money == null || new BigDecimal(n(c, "leastMoney")).compareTo(money) <= 0);
    }

    /** The user's unused, current coupon for an amount, or null. */
    static JsonObject usable(String uid, String ticketDetailId, long money) {
        JsonObject t = Store.byKey(Store.get().of(Store.get().tickets, uid), "ticketDetailId", ticketDetailId);
        JsonObject c = coupon(t);
        return t != null && "N".equals(s(t, "used")) && !expired(c) && usableFor(c, BigDecimal.valueOf(money)) ? t : null;
    }

    /** flag N: unused current coupons (available for `money` when given); flag Y: used or expired ones. */
    static JsonObject tickets(Req r) {
        BigDecimal money = null;
        try {
            if (!r.opt("money").isEmpty()) money = new BigDecimal(r.opt("money"));
        } catch (NumberFormatException ignored) {
        }
        boolean old = "Y".equals(r.p("flag"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : Store.get().of(Store.get().tickets, r.uid())) {
            JsonObject c = coupon(t);
            boolean gone = "Y".equals(s(t, "used")) || expired(c);
            if (gone != old) continue;
            rows.add(CartApi.toObj("ticketId", s(c, "ticketId"), "ticketDetailId", s(t, "ticketDetailId"), "ticketCode", s(c, "ticketCode"),
                    "discount", s(c, "discount"), "leastMoney", s(c, "leastMoney"), "beginTime", s(c, "beginTime"),
                    "endTime", s(c, "endTime"), "remark", s(c, "remark"), "available", !gone && usableFor(c, money) ? "Y" : "N",
                    "flag", s(t, "used"), "overdue", expired(c) ? "Y" : "N"));
        }
        if ("1".equals(r.p("sort"))) rows.sort(Comparator.comparing(x -> s(x, "beginTime")));
        if ("2".equals(r.p("sort"))) rows.sort(Comparator.comparing(x -> s(x, "endTime")));
        JsonObject o = ok();
        o.add("list", Store.arr(Store.page(rows, r.p("curPage"))));
        return o;
    }

    /** The user's notices: the spaces of the people he follows, latest update first. */
    static JsonObject friendNotices(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : Store.get().of(Store.get().follows, r.uid())) {
            JsonObject p = Store.get().person(s(f, "personId"));
            if (p == null || !p.has("space")) continue;
            JsonObject sp = p.getAsJsonObject("space");
            rows.add(CartApi.toObj("title", s(p, "name"), "msg", "更新了空间：" + s(sp, "spaceTitle"), "addTime", s(sp, "updateTime")));
        }
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "addTime")).reversed());
        JsonObject o = ok();
        o.add("list", Store.arr(Store.page(rows, r.p("curPage"))));
        return o;
    }

    /** The ways to pay (ids as the pay screen sends them back); the order is reported as it stands, unpaid. */
    static JsonObject payMethods(Req r) {
        JsonArray a = new JsonArray();
        a.add(CartApi.toObj("id", "1", "name", "余额支付"));
        a.add(CartApi.toObj("id", "2", "name", "微信支付"));
        a.add(CartApi.toObj("id", "3", "name", "支付宝"));
        JsonObject o = ok("orderId", r.p("orderId"), "orderStatus", s(OrderApi.mine(r), "orderStatus"));
        o.add("voList", a);
        return o;
    }

    /** The billing service's stand-in: no payment is made, the order stays unpaid. */
    static JsonObject unpaid(Req r) {
        JsonObject order = OrderApi.mine(r);
        JsonObject o = err("订单未支付");
        o.addProperty("orderId", r.p("orderId"));
        o.addProperty("orderStatus", s(order, "orderStatus"));
        return o;
    }
}
