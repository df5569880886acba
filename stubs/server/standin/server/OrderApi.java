// Stand-in of the app's backend server: tOrderInfoController (orders, refunds, evaluations) and postOrderController (tracking).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.server.Server.Handler;
import standin.server.Server.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Server.err;
import static standin.server.Server.ok;
import static standin.server.Store.n;
import static standin.server.Store.objs;
import static standin.server.Store.s;

final class OrderApi {
    static final String CLOSED = "6";

    static void register(Map<String, Handler> m) {
        String c = "tOrderInfoController.do?";
        m.put(c + "saveOrderInfo", OrderApi::save);
        m.put(c + "getOrderInfo", OrderApi::list);
        m.put(c + "getOrderInfo1", OrderApi::list);
        m.put(c + "getOrderInfoById", OrderApi::byId);
        m.put(c + "getOrderByStatus", OrderApi::stats);
        m.put(c + "colseOrder", OrderApi::close);
        m.put(c + "upOrderByStatus", OrderApi::freeOrderPaid);
        m.put(c + "findGuide", r -> change(r, o -> o.addProperty("isFind", "Y")));
        m.put(c + "updateOrderInfoDelay", OrderApi::delay);
        m.put(c + "updateOrderInfoStatus", OrderApi::received);
        m.put(c + "cancelOrder", r -> refund(r, "2", "returnStatus"));
        m.put(c + "saveRefundReturn", r -> refund(r, "3", "refundStatus"));
        m.put(c + "getRefundReturn", OrderApi::refunds);
        m.put(c + "getEvaluateGoodsByUser", OrderApi::evaluations);
        m.put(c + "saveEvaluateGoods", OrderApi::evaluate);
        m.put("postOrderController.do?queryDelivery", OrderApi::tracking);
    }

    static JsonObject mine(Req r) {
        JsonObject o = Store.get().order(r.p("orderId"));
        return o != null && s(o, "userId").equals(r.uid()) ? o : null;
    }

    static List<JsonObject> items(JsonObject o) {
        return objs(o.getAsJsonArray("items"));
    }

    /** An order as the lists read it (TOrderInfoEntity with its items under detailVOList). */
    static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("items");
        v.remove("userId");
        JsonArray d = new JsonArray();
        for (JsonObject it : items(o)) {
            JsonObject x = it.deepCopy();
            if (!x.has("orderStatus")) x.addProperty("orderStatus", s(o, "orderStatus"));
            d.add(x);
        }
        v.add("detailVOList", d);
        return v;
    }

    /** Creates an order from the lines the app sent, priced from the store; uses the coupon and empties those cart lines. */
    static JsonObject save(Req r) {
        Store st = Store.get();
        if (r.user == null) return err("请先登录");
        JsonObject addr = r.opt("addressVO").isEmpty() ? null : JsonParser.parseString(r.p("addressVO")).getAsJsonObject();
        if (addr == null || s(addr, "name").isEmpty()) return err("请选择收货地址");
        List<JsonObject> lines = r.opt("list").isEmpty() ? new ArrayList<>() : objs(JsonParser.parseString(r.p("list")).getAsJsonArray());
        if (lines.isEmpty()) return err("请选择商品");
        Map<String, Long> need = new HashMap<>();
        for (JsonObject l : lines) {
            JsonObject g = st.goods(s(l, "goodsId"));
            JsonObject k = CartApi.sku(g, s(l, "specId"));
            if (!GoodsApi.onShelf(g)) return err((g == null ? "商品" : s(g, "goodsName")) + "已下架");
            if (k == null) return err("请选择" + s(g, "goodsName") + "的规格");
            need.merge(s(k, "specId"), Math.max(1, n(l, "quantity")), Long::sum);
            if (need.get(s(k, "specId")) > n(k, "stock")) return err(s(g, "goodsName") + "库存不足");
        }
        String orderNo = Store.now().replaceAll("\\D", "") + st.id();
        JsonObject o = new JsonObject();
        String orderId = st.id();
        long goodsAmount = 0, fareAmount = 0, quantity = 0;
        Map<String, Long> perGoods = new HashMap<>();
        for (JsonObject l : lines) {
            JsonObject g = st.goods(s(l, "goodsId"));
            long q = Math.max(1, n(l, "quantity"));
            perGoods.merge(s(g, "id"), price(g, l) * q, Long::sum);
        }
        JsonArray items = new JsonArray();
        Map<String, Boolean> tierStarted = new HashMap<>();
        int i = 0;
        for (JsonObject l : lines) {
            JsonObject g = st.goods(s(l, "goodsId"));
            JsonObject k = CartApi.sku(g, s(l, "specId"));
            long q = Math.max(1, n(l, "quantity")), p = price(g, l), fare = n(g, "fare"), pref = n(g, "goodsFarePreferential");
            long first = "0".equals(s(g, "fareType")) ? 0 : q * fare, charged = first;
            if (first > 0 && "1".equals(s(g, "farePreferentialType")) && perGoods.get(s(g, "id")) >= pref) charged = 0;
            if (first > 0 && "2".equals(s(g, "farePreferentialType")))
                charged = tierStarted.put(s(g, "id"), true) == null ? fare + pref * (q - 1) : pref * q;
            goodsAmount += p * q;
            fareAmount += charged;
            quantity += q;
            JsonObject it = CartApi.toObj("orderId", orderId, "subOrderNo", orderNo + "-" + (++i), "orderNo", orderNo,
                    "goodsId", s(g, "id"), "goodsName", s(g, "goodsName"), "goodsPic", GoodsApi.pic(g, 0),
                    "priceNow", String.valueOf(p), "priceOriginal", s(g, "originalPrice"), "quantity", String.valueOf(q),
                    "specId", s(k, "specId"), "specInfo", CartApi.specInfo(k), "fare", String.valueOf(charged),
                    "fareFirst", String.valueOf(first), "evaluationStatus", "0", "scores", "", "comment", "",
                    "refundStatus", "0", "returnStatus", "0", "delayDays", "0", "deliveryCode", "", "deliveryNo", "",
                    "deliveryName", "", "name", s(addr, "name"));
            items.add(it);
        }
        long discount = 0;
        JsonObject ticket = null;
        if (!r.opt("ticketDetailId").isEmpty()) {
            ticket = TicketApi.usable(r.uid(), r.p("ticketDetailId"), goodsAmount + fareAmount);
            if (ticket == null) return err("优惠券不可用");
            discount = Math.min(n(TicketApi.coupon(ticket), "discount"), goodsAmount);
        }
        for (JsonObject it : objs(items)) {
            JsonObject k = CartApi.sku(st.goods(s(it, "goodsId")), s(it, "specId"));
            k.addProperty("stock", n(k, "stock") - n(it, "quantity"));
        }
        String[] head = {"id", orderId, "orderNo", orderNo, "userId", r.uid(), "orderTime", Store.now(), "orderStatus", "1",
                "goodsAmount", String.valueOf(goodsAmount), "fareAmount", String.valueOf(fareAmount),
                "orderAmount", String.valueOf(goodsAmount + fareAmount - discount), "quantityAmount", String.valueOf(quantity),
                "orderMessage", r.p("orderMessage"), "reciverName", s(addr, "name"), "reciverPhone", s(addr, "phoneNo"),
                "reciverProvince", s(addr, "provinceId"), "reciverCity", s(addr, "cityId"), "reciverRegion", s(addr, "area"),
                "reciverDetailInfo", s(addr, "address"), "payNo", "", "payTime", "", "finishedTime", "", "isFind", "N", "isGive", "N"};
        for (int x = 0; x < head.length; x += 2) o.addProperty(head[x], head[x + 1]);
        if (ticket != null) {
            ticket.addProperty("used", "Y");
            ticket.addProperty("orderId", orderId);
            JsonObject c = TicketApi.coupon(ticket);
            o.addProperty("ticketId", s(c, "ticketId"));
            o.addProperty("ticketDetailId", s(ticket, "ticketDetailId"));
            o.addProperty("ticketCode", s(c, "ticketCode"));
            o.addProperty("ticketDiscount", s(c, "discount"));
            o.addProperty("ticketPreferential", String.valueOf(discount));
        }
        o.add("items", items);
        st.orders.add(o);
        for (JsonObject l : lines) {
            JsonObject c = Store.byKey(st.of(st.carts, r.uid()), "id", s(l, "id"));
            if (c != null) st.carts.remove(c);
        }
        JsonObject vo = new JsonObject();
        for (String k : new String[]{"id", "orderNo", "orderTime", "orderMessage", "orderAmount", "goodsAmount", "fareAmount", "quantityAmount"})
            vo.addProperty(k, s(o, k));
        JsonArray d = new JsonArray();
        for (JsonObject it : objs(items)) {
            JsonObject x = new JsonObject();
            for (String k : new String[]{"goodsName", "specInfo", "quantity", "fare", "goodsPic", "priceNow", "priceOriginal"}) x.addProperty(k, s(it, k));
            d.add(x);
        }
        vo.add("detailVOList", d);
        JsonObject out = ok();
        out.add("ios", vo);
        return out;
    }

    /** A line's unit price: the goods' combination price when the app bought it as a combination, else its price. */
    private static long price(JsonObject g, JsonObject line) {
        return !s(line, "currentPrice").isEmpty() && n(line, "currentPrice") == n(g, "groupPrice") ? n(g, "groupPrice") : n(g, "currentPrice");
    }

    /** The user's orders, newest first; position = status ("" = all; "0" = unpaid, as the app's ConstantApi says: stored as "1"). */
    static JsonObject list(Req r) {
        List<JsonObject> all = new ArrayList<>();
        String position = "0".equals(r.opt("position")) ? "1" : r.opt("position");
        for (JsonObject o : Store.get().of(Store.get().orders, r.uid()))
            if (position.isEmpty() || position.equals(s(o, "orderStatus"))) all.add(o);
        Collections.reverse(all);
        JsonArray a = new JsonArray();
        for (JsonObject o : Store.page(all, r.p("curPage"))) a.add(view(o));
        JsonObject out = ok();
        out.add("list", a);
        return out;
    }

    static JsonObject byId(Req r) {
        JsonObject o = mine(r);
        JsonArray a = new JsonArray();
        if (o != null) a.add(view(o));
        JsonObject out = ok();
        out.add("list", a);
        return out;
    }

    /** Badge counts: 1 unpaid, 2 to ship, 3 shipped, 4 completed, 5 completed with goods still to evaluate. */
    static JsonObject stats(Req r) {
        int[] count = new int[6];
        for (JsonObject o : Store.get().of(Store.get().orders, r.uid())) {
            int st = (int) n(o, "orderStatus");
            if (st >= 1 && st <= 4) count[st]++;
            if (st == 4) for (JsonObject it : items(o)) if (!"1".equals(s(it, "evaluationStatus"))) { count[5]++; break; }
        }
        JsonArray a = new JsonArray();
        for (int i = 1; i <= 5; i++) a.add(CartApi.toObj("order_status", String.valueOf(i), "num", String.valueOf(count[i])));
        JsonObject out = ok();
        out.add("List", a);
        return out;
    }

    interface Change {
        void apply(JsonObject order);
    }

    private static JsonObject change(Req r, Change c) {
        JsonObject o = mine(r);
        if (o == null) return err("订单不存在");
        c.apply(o);
        return ok();
    }

    /** Cancels an unpaid order ("1", or "0": placed by the butler, see ButlerFragment): stock and coupon come back. */
    static JsonObject close(Req r) {
        JsonObject o = mine(r);
        if (o == null || !"1".equals(s(o, "orderStatus")) && !"0".equals(s(o, "orderStatus"))) return err("订单不能取消");
        o.addProperty("orderStatus", CLOSED);
        for (JsonObject it : items(o)) {
            JsonObject k = CartApi.sku(Store.get().goods(s(it, "goodsId")), s(it, "specId"));
            if (k != null) k.addProperty("stock", n(k, "stock") + n(it, "quantity"));
        }
        for (JsonObject t : Store.get().tickets)
            if (s(t, "orderId").equals(s(o, "id"))) {
                t.addProperty("used", "N");
                t.remove("orderId");
            }
        return ok();
    }

    /** An order of amount 0 needs no payment: it becomes paid. */
    static JsonObject freeOrderPaid(Req r) {
        JsonObject o = mine(r);
        if (o == null || !"1".equals(s(o, "orderStatus")) || n(o, "orderAmount") != 0) return err("订单需要支付");
        o.addProperty("orderStatus", "2");
        o.addProperty("payTime", Store.now());
        o.addProperty("payNo", "0-" + s(o, "orderNo"));
        return ok();
    }

    static JsonObject delay(Req r) {
        JsonObject o = mine(r);
        if (o == null || !"3".equals(s(o, "orderStatus"))) return err("订单不能延长收货");
        for (JsonObject it : items(o))
            if ((r.opt("deliveryNo").isEmpty() || r.opt("deliveryNo").equals(s(it, "deliveryNo"))) && "0".equals(s(it, "delayDays")))
                it.addProperty("delayDays", "7");
        return ok();
    }

    static JsonObject received(Req r) {
        JsonObject o = mine(r);
        if (o == null || !"3".equals(s(o, "orderStatus"))) return err("订单不能确认收货");
        o.addProperty("orderStatus", "4");
        o.addProperty("finishedTime", Store.now());
        return ok();
    }

    /** A refund of one item of a paid (2) or shipped (3) order; the item shows "8" (refunding). */
    static JsonObject refund(Req r, String orderStatus, String statusKey) {
        JsonObject o = mine(r);
        JsonObject it = o == null ? null : Store.byKey(items(o), "subOrderNo", r.p("subOrderNo"));
        if (it == null || !orderStatus.equals(s(o, "orderStatus")) || "8".equals(s(it, "orderStatus"))) return err("该商品不能退款");
        it.addProperty(statusKey, "1");
        it.addProperty("orderStatus", "8");
        it.addProperty("comment", "退款中");
        JsonObject f = CartApi.toObj("refundNo", "T" + s(it, "subOrderNo"), "userId", r.uid(), "orderId", s(o, "id"),
                "subOrderNo", s(it, "subOrderNo"), "refundAmount", String.valueOf(n(it, "priceNow") * n(it, "quantity") + n(it, "fare")),
                "refundStatus", "1", "createDate", Store.now(), "guideTime", "", "goodsName", s(it, "goodsName"),
                "goodsPic", s(it, "goodsPic"), "goodsNum", s(it, "quantity"), "priceNow", s(it, "priceNow"),
                "specInfo", s(it, "specInfo"), "fare", s(it, "fare"));
        Store.get().refunds.add(f);
        return ok();
    }

    static JsonObject refunds(Req r) {
        List<JsonObject> all = Store.get().of(Store.get().refunds, r.uid());
        Collections.reverse(all);
        JsonObject out = ok();
        out.add("volist", Store.arr(Store.page(all, r.p("curPage"))));
        return out;
    }

    static JsonObject evaluations(Req r) {
        List<JsonObject> all = Store.get().of(Store.get().evaluations, r.uid());
        Collections.reverse(all);
        JsonObject out = ok();
        out.add("list", Store.arr(Store.page(all, r.p("curPage"))));
        out.addProperty("count", String.valueOf(all.size()));
        return out;
    }

    /** Stores evaluations of completed items (scores rounded to whole numbers) and marks the items evaluated. */
    static JsonObject evaluate(Req r) {
        Store st = Store.get();
        if (r.user == null || r.opt("json").isEmpty()) return err("没有评价内容");
        for (JsonObject e : objs(JsonParser.parseString(r.p("json")).getAsJsonArray())) {
            JsonObject o = st.order(s(e, "gevalOrderId"));
            if (o == null || !s(o, "userId").equals(r.uid()) || !"4".equals(s(o, "orderStatus"))) continue;
            JsonObject it = Store.byKey(items(o), "subOrderNo", s(e, "gevalOrderno"));
            if (it == null || "1".equals(s(it, "evaluationStatus"))) continue;
            int score = Math.round(Float.parseFloat(s(e, "gevalScores").isEmpty() ? "0" : s(e, "gevalScores")));
            st.evaluations.add(CartApi.toObj("userId", r.uid(), "gevalGoodsid", s(it, "goodsId"), "gevalGoodsname", s(it, "goodsName"),
                    "gevalGoodsprice", s(it, "priceNow"), "gevalGoodsimage", s(it, "goodsPic"), "gevalScores", String.valueOf(score),
                    "gevalContent", s(e, "gevalContent"), "gevalOrderno", s(it, "subOrderNo"), "gevalOrderId", s(o, "id"),
                    "gevalAddtime", Store.now()));
            it.addProperty("evaluationStatus", "1");
            it.addProperty("scores", String.valueOf(score));
        }
        return ok();
    }

    /** Tracking of a shipment, latest entry first. */
    static JsonObject tracking(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject d : objs(Store.get().deliveries))
            if (s(d, "deliveryCode").equals(r.p("deliveryCode")) && s(d, "deliveryNo").equals(r.p("deliveryNo"))) {
                List<JsonElement> traces = new ArrayList<>();
                d.getAsJsonArray("traces").forEach(traces::add);
                Collections.reverse(traces);
                for (JsonElement t : traces)
                    data.add(CartApi.toObj("time", t.getAsJsonArray().get(0).getAsString(), "context", t.getAsJsonArray().get(1).getAsString()));
            }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }
}
