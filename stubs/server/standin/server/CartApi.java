// Stand-in of the app's backend server: tUserGoodsCartController (the cart and the spec/stock matrix) and getGoodsSum.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.server.Server.Handler;
import standin.server.Server.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Server.ok;
import static standin.server.Server.result;
import static standin.server.Store.n;
import static standin.server.Store.objs;
import static standin.server.Store.s;

final class CartApi {
    static void register(Map<String, Handler> m) {
        String c = "tUserGoodsCartController.do?";
        m.put(c + "getPageGoodsCartList", CartApi::list);
        m.put(c + "delUserGoodsCart", CartApi::delete);
        m.put(c + "updateGoodsCart", CartApi::updateQuantity);
        m.put(c + "updateSize", CartApi::updateSpec);
        m.put(c + "getGoodsSize", CartApi::specMatrix);
        m.put(c + "saveOrUpdateUserGoodsCart", CartApi::add);
        m.put("tOrderInfoController.do?getGoodsSum", CartApi::specStock);
    }

    static JsonObject sku(JsonObject g, String specId) {
        return g == null ? null : Store.byKey(g.getAsJsonArray("skus"), "specId", specId);
    }

    static String specInfo(JsonObject sku) {
        List<String> v = new ArrayList<>();
        for (JsonElement e : sku.getAsJsonArray("values")) v.add(e.getAsString());
        return String.join(",", v);
    }

    /** Spec names of a goods, always three ("" = unused). */
    static String[] headers(JsonObject g) {
        String[] h = {"", "", ""};
        if (g != null && g.has("headers")) {
            JsonArray a = g.getAsJsonArray("headers");
            for (int i = 0; i < a.size() && i < 3; i++) h[i] = a.get(i).getAsString();
        }
        return h;
    }

    /** A cart line as the app reads it (TGoodsCartEntity), from the goods as they are now. */
    static JsonObject line(JsonObject c) {
        JsonObject g = Store.get().goods(s(c, "goodsId"));
        JsonObject k = sku(g, s(c, "specId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(c, "id"));
        o.addProperty("goodsId", s(c, "goodsId"));
        o.addProperty("goodsName", s(g, "goodsName"));
        o.addProperty("goodsType", s(g, "goodsType"));
        o.addProperty("picOne", g == null ? "" : GoodsApi.pic(g, 0));
        o.addProperty("currentPrice", s(g, "currentPrice"));
        o.addProperty("originalPrice", s(g, "originalPrice"));
        o.addProperty("quantity", s(c, "quantity"));
        o.addProperty("specId", s(c, "specId"));
        o.addProperty("specInfo", s(c, "specInfo"));
        o.addProperty("storeNum", k == null ? "0" : s(k, "stock"));
        o.addProperty("isInvalid", GoodsApi.onShelf(g) && k != null ? "N" : "Y");
        o.addProperty("fare", s(g, "fare"));
        o.addProperty("farePre", s(g, "fare"));
        o.addProperty("fareType", s(g, "fareType"));
        o.addProperty("farePreferentialType", s(g, "farePreferentialType"));
        o.addProperty("goodsFarePreferential", s(g, "goodsFarePreferential"));
        o.addProperty("brandName", g == null ? "" : GoodsApi.brandName(g));
        return o;
    }

    private static JsonObject mine(Req r, String id) {
        JsonObject c = Store.byKey(Store.get().carts, "id", id);
        return c != null && s(c, "userId").equals(r.uid()) ? c : null;
    }

    static JsonObject list(Req r) {
        List<JsonObject> all = Store.get().of(Store.get().carts, r.uid());
        Collections.reverse(all);
        JsonArray vo = new JsonArray();
        for (JsonObject c : Store.page(all, r.p("curPage"))) vo.add(line(c));
        JsonObject o = ok();
        o.addProperty("size", String.valueOf(all.size()));
        o.add("voList", vo);
        return o;
    }

    static JsonObject delete(Req r) {
        for (String id : r.p("idStr").split(",")) {
            JsonObject c = mine(r, id.trim());
            if (c != null) Store.get().carts.remove(c);
        }
        return result(true);
    }

    /** Sets a line's quantity (and spec); refused above the spec's stock. */
    static JsonObject updateQuantity(Req r) {
        JsonObject c = mine(r, r.p("id"));
        if (c == null) return result(false);
        String specId = r.opt("specId").isEmpty() ? s(c, "specId") : r.opt("specId");
        JsonObject k = sku(Store.get().goods(s(c, "goodsId")), specId);
        long q = Store.num(r.p("quantity"));
        if (k == null || q < 1 || q > n(k, "stock")) return result(false);
        c.addProperty("quantity", String.valueOf(q));
        c.addProperty("specId", specId);
        c.addProperty("specInfo", specInfo(k));
        return result(true);
    }

    static JsonObject updateSpec(Req r) {
        JsonObject c = mine(r, r.p("id"));
        JsonObject k = c == null ? null : sku(Store.get().goods(s(c, "goodsId")), r.p("specId"));
        if (k == null) return result(false);
        c.addProperty("specId", r.p("specId"));
        c.addProperty("specInfo", r.p("specInfo").isEmpty() ? specInfo(k) : r.p("specInfo"));
        return result(true);
    }

    /** Stock in total and per spec value, with the spec names. */
    static JsonObject specMatrix(Req r) {
        JsonObject g = Store.get().goods(r.p("goodsId"));
        String[] h = headers(g);
        long sum = 0;
        List<Map<String, Long>> perValue = Arrays.asList(new LinkedHashMap<>(), new LinkedHashMap<>(), new LinkedHashMap<>());
        for (JsonObject k : g == null ? new ArrayList<JsonObject>() : objs(g.getAsJsonArray("skus"))) {
            long stock = n(k, "stock");
            sum += stock;
            JsonArray v = k.getAsJsonArray("values");
            for (int i = 0; i < v.size() && i < 3; i++) perValue.get(i).merge(v.get(i).getAsString(), stock, Long::sum);
        }
        JsonObject o = ok();
        o.addProperty("sum", String.valueOf(sum));
        o.add("headers", toObj("headerOne", h[0], "headerTwo", h[1], "headerThree", h[2]));
        String[] keys = {"oneVoList", "twoVoList", "threevoList"};
        for (int i = 0; i < 3; i++) {
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Long> e : perValue.get(i).entrySet())
                a.add(toObj("headerValue", e.getKey(), "num", String.valueOf(e.getValue())));
            o.add(keys[i], a);
        }
        return o;
    }

    /** The stock and id of the spec row whose values the app sent, each under its spec name. */
    static JsonObject specStock(Req r) {
        JsonObject g = Store.get().goods(r.p("goodsId"));
        String[] h = headers(g);
        JsonObject found = null;
        if (g != null) for (JsonObject k : objs(g.getAsJsonArray("skus"))) {
            JsonArray v = k.getAsJsonArray("values");
            boolean match = true;
            for (int i = 0; i < v.size() && i < 3; i++) match &= v.get(i).getAsString().equals(r.p(h[i]));
            if (match) found = k;
        }
        JsonObject o = ok();
        o.addProperty("sum", found == null ? "0" : s(found, "stock"));
        o.addProperty("specId", s(found, "specId"));
        return o;
    }

    /** Adds one line (goodsId, specId, specInfo, quantity) or the lines of `json`; same goods and spec add up. */
    static JsonObject add(Req r) {
        List<JsonObject> items = new ArrayList<>();
        if (!r.p("json").isEmpty()) items.addAll(objs(JsonParser.parseString(r.p("json")).getAsJsonArray()));
        else items.add(toObj("goodsId", r.p("goodsId"), "specId", r.p("specId"), "specInfo", r.p("specInfo"), "quantity", r.p("quantity")));
        Store st = Store.get();
        boolean all = r.user != null;
        for (JsonObject it : items) {
            JsonObject g = st.goods(s(it, "goodsId"));
            JsonObject k = sku(g, s(it, "specId"));
            long q = Math.max(1, n(it, "quantity"));
            if (r.user == null || !GoodsApi.onShelf(g) || k == null) {
                all = false;
                continue;
            }
            JsonObject c = null;
            for (JsonObject x : st.of(st.carts, r.uid()))
                if (s(x, "goodsId").equals(s(g, "id")) && s(x, "specId").equals(s(k, "specId"))) c = x;
            if (c == null) {
                c = toObj("id", st.id(), "userId", r.uid(), "goodsId", s(g, "id"), "specId", s(k, "specId"), "specInfo", specInfo(k), "quantity", "0");
                st.carts.add(c);
            }
            c.addProperty("quantity", String.valueOf(n(c, "quantity") + q));
        }
        return result(all);
    }

    static JsonObject toObj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
