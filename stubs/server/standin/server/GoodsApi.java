// Stand-in of the app's backend server: tGoodsController (home page, goods lists, goods detail, likes, collections).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.Server.Handler;
import standin.server.Server.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.Server.ok;
import static standin.server.Server.result;
import static standin.server.Store.n;
import static standin.server.Store.objs;
import static standin.server.Store.s;

final class GoodsApi {
    static void register(Map<String, Handler> m) {
        String c = "tGoodsController.do?";
        m.put(c + "getNews", GoodsApi::home);
        m.put(c + "getGoodsByCategory", GoodsApi::thirdCategories);
        m.put(c + "getGoodsByType", GoodsApi::byType);
        m.put(c + "viewGoodsDetail", GoodsApi::detail);
        m.put(c + "count", GoodsApi::like);
        m.put(c + "collect", GoodsApi::collect);
    }

    // ---- goods helpers shared by the other endpoint files

    static boolean onShelf(JsonObject g) {
        return g != null && "Y".equals(s(g, "onShelf"));
    }

    static String pic(JsonObject g, int i) {
        JsonArray pics = g.getAsJsonArray("pics");
        return i < pics.size() ? pics.get(i).getAsString() : "";
    }

    static String brandName(JsonObject g) {
        return s(Store.get().brand(s(g, "brandId")), "brandName");
    }

    /** Goods on shelf, in seed order. */
    static List<JsonObject> shelf() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : objs(Store.get().goods)) if (onShelf(g)) out.add(g);
        return out;
    }

    /** A goods list row (the app's TGoodsEntity). */
    static JsonObject row(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(g, "id"));
        o.addProperty("goodsName", s(g, "goodsName"));
        o.addProperty("goodsType", s(g, "goodsType"));
        o.addProperty("picOne", pic(g, 0));
        o.addProperty("currentPrice", s(g, "currentPrice"));
        o.addProperty("originalPrice", s(g, "originalPrice"));
        o.addProperty("bandName", brandName(g));
        return o;
    }

    static JsonArray rows(List<JsonObject> goods) {
        JsonArray a = new JsonArray();
        for (JsonObject g : goods) a.add(row(g));
        return a;
    }

    /** [top, sub] category ids of a third-level category. */
    static String[] parents(String third) {
        for (JsonObject top : objs(Store.get().categories))
            for (JsonObject sub : objs(top.getAsJsonArray("subs")))
                for (JsonObject t : objs(sub.getAsJsonArray("thirds")))
                    if (s(t, "id").equals(third)) return new String[]{s(top, "id"), s(sub, "id")};
        return new String[]{"", ""};
    }

    static boolean collected(String uid, String goodsId) {
        for (JsonObject c : Store.get().of(Store.get().goodsCollections, uid)) if (s(c, "goodsId").equals(goodsId)) return true;
        return false;
    }

    static String descUrl(String goodsId) {
        return Store.BASE + "/tGoodsController.do?viewDesc&goodsId=" + goodsId;
    }

    // ---- endpoints

    /** Home page: the activity tiles and the banner. */
    static JsonObject home(Req r) {
        JsonObject o = ok();
        JsonArray tiles = new JsonArray();
        for (JsonObject a : objs(Store.get().activities))
            tiles.add(CartApi.toObj("id", s(a, "id"), "name", s(a, "name"), "imgUrl", s(a, "imgUrl")));
        o.add("voList", tiles);
        o.add("list", Store.get().banners.deepCopy());
        return o;
    }

    /** Third-level categories under a sub-category, or those of an activity's goods. */
    static JsonObject thirdCategories(Req r) {
        Set<String> ids = new LinkedHashSet<>();
        String sub = r.opt("subCategoryId"), act = r.opt("activityId");
        for (JsonObject g : shelf()) {
            String[] p = parents(s(g, "cat"));
            if (!sub.isEmpty() ? p[1].equals(sub) : !act.isEmpty() && Store.contains(g.getAsJsonArray("act"), act)) ids.add(s(g, "cat"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject top : objs(Store.get().categories))
            for (JsonObject sc : objs(top.getAsJsonArray("subs")))
                for (JsonObject t : objs(sc.getAsJsonArray("thirds")))
                    if (ids.contains(s(t, "id")) || s(sc, "id").equals(sub))
                        list.add(CartApi.toObj("id", s(t, "id"), "thridCategoryId", s(t, "id"), "name", s(t, "name")));
        JsonObject o = ok();
        o.add("voList", list);
        return o;
    }

    /** Goods filtered by category / activity / third category, sorted by whereStr, paged. */
    static JsonObject byType(Req r) {
        String top = r.opt("topCategoryId"), sub = r.opt("subCategoryId"), act = r.opt("activityId"), third = r.opt("thridCategoryId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : shelf()) {
            String[] p = parents(s(g, "cat"));
            if (!top.isEmpty() && !"0".equals(top) && !p[0].equals(top)) continue;
            if (!sub.isEmpty() && !p[1].equals(sub)) continue;
            if (!act.isEmpty() && !Store.contains(g.getAsJsonArray("act"), act)) continue;
            if (!third.isEmpty() && !s(g, "cat").equals(third)) continue;
            list.add(g);
        }
        Comparator<JsonObject> order = null;
        switch (r.p("whereStr")) {
            case "1": order = Comparator.comparingLong(g -> -n(g, "salesVolume")); break;
            case "2": order = Comparator.comparingLong(g -> -n(g, "goodsStar")); break;
            case "3": order = Comparator.comparingLong(g -> -n(g, "currentPrice")); break;
            case "4": order = Comparator.comparingLong(g -> n(g, "currentPrice")); break;
            case "5": order = Comparator.comparing(g -> s(g, "goodsType")); break;
            case "6": order = Comparator.comparing(g -> "2".equals(s(g, "goodsType")) ? 0 : 1); break;
        }
        if (order != null) list.sort(order);
        JsonObject o = ok();
        o.add("goodsList", rows(Store.page(list, r.p("curPage"))));
        return o;
    }

    /** Goods detail; records the user's footprint. A combination answers itself, then its members. */
    static JsonObject detail(Req r) {
        Store st = Store.get();
        JsonObject g = st.goods(r.p("goodsId"));
        JsonObject o = ok();
        if (!onShelf(g)) {
            o.addProperty("flag", "0");
            return o;
        }
        o.addProperty("flag", "1");
        String id = s(g, "id"), uid = r.uid();
        if (r.user != null) PersonApi.footprint(uid, id);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "goodsName", "goodsType", "currentPrice", "originalPrice", "groupPrice", "brandId",
                "description", "goodsStar", "salesVolume", "tGoodsAttrDetails", "fare", "fareType", "farePreferentialType",
                "goodsFarePreferential"}) d.addProperty(k, s(g, k));
        JsonObject b = st.brand(s(g, "brandId"));
        d.addProperty("brandName", s(b, "brandName"));
        d.addProperty("brandPic", s(b, "brandPic"));
        d.addProperty("bigPic", s(b, "bigPic"));
        String[] names = {"picOne", "picTwo", "picThree", "picFour", "picFive"};
        for (int i = 0; i < names.length; i++) d.addProperty(names[i], pic(g, i));
        d.add("picList", g.getAsJsonArray("pics").deepCopy());
        int collects = 0;
        for (JsonObject c : st.goodsCollections) if (s(c, "goodsId").equals(id)) collects++;
        d.addProperty("goodsCollect", String.valueOf(n(g, "goodsCollect") + collects));
        d.addProperty("isCollect", collected(uid, id) ? "1" : "0");
        if (Store.byKey(st.of(st.goodsLikes, uid), "goodsId", id) != null) d.addProperty("isThank", "1");
        d.addProperty("url", descUrl(id));
        JsonArray vo = new JsonArray();
        vo.add(d);
        if (g.has("members")) {
            for (JsonElement e : g.getAsJsonArray("members")) {
                JsonObject mg = st.goods(e.getAsString());
                JsonObject mo = new JsonObject();
                for (String k : new String[]{"id", "goodsName", "goodsType", "currentPrice", "groupPrice", "fare", "fareType",
                        "farePreferentialType", "goodsFarePreferential"}) mo.addProperty(k, s(mg, k));
                mo.addProperty("picOne", pic(mg, 0));
                mo.addProperty("isCollect", collected(uid, s(mg, "id")) ? "1" : "0");
                vo.add(mo);
            }
        } else {
            JsonArray params = new JsonArray();
            if (g.has("params")) for (JsonElement e : g.getAsJsonArray("params"))
                params.add(CartApi.toObj("careCode", e.getAsJsonArray().get(0).getAsString(), "careValue", e.getAsJsonArray().get(1).getAsString()));
            o.add("paramList", params);
            o.add("sysList", related(g));
            JsonArray guides = new JsonArray();
            for (JsonObject p : objs(st.persons))
                if (p.has("space") && Store.contains(p.getAsJsonObject("space").getAsJsonArray("goods"), id))
                    guides.add(CartApi.toObj("picUrl", s(p, "photo"), "userName", s(p, "name")));
            o.add("guideList", guides);
        }
        o.add("voList", vo);
        return o;
    }

    /** Up to four other goods of the same top category, same third category first. */
    private static JsonArray related(JsonObject g) {
        String cat = s(g, "cat"), top = parents(cat)[0];
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : shelf())
            if (x != g && "1".equals(s(x, "goodsType")) && parents(s(x, "cat"))[0].equals(top)) list.add(x);
        list.sort(Comparator.comparing(x -> s(x, "cat").equals(cat) ? 0 : 1));
        JsonArray a = new JsonArray();
        for (JsonObject x : list.subList(0, Math.min(4, list.size())))
            a.add(CartApi.toObj("recmdGoodsId", s(x, "id"), "goodsName", s(x, "goodsName"), "picUrl", pic(x, 0),
                    "currentPrice", s(x, "currentPrice")));
        return a;
    }

    /** A like, once per user and goods. */
    static JsonObject like(Req r) {
        Store st = Store.get();
        String id = r.p("goodsId");
        if (r.user == null || st.goods(id) == null || Store.byKey(st.of(st.goodsLikes, r.uid()), "goodsId", id) != null)
            return result(false);
        st.goodsLikes.add(CartApi.toObj("userId", r.uid(), "goodsId", id, "feel", r.p("feel")));
        return result(true);
    }

    /** Collects each goods of goodsIdStr; answers how many were new. */
    static JsonObject collect(Req r) {
        Store st = Store.get();
        int added = 0;
        if (r.user != null) for (String id : r.p("goodsIdStr").split(",")) {
            id = id.trim();
            if (st.goods(id) == null || collected(r.uid(), id)) continue;
            st.goodsCollections.add(CartApi.toObj("id", st.id(), "userId", r.uid(), "goodsId", id, "collectTime", Store.today()));
            added++;
        }
        JsonObject o = ok();
        o.addProperty("result", String.valueOf(added));
        return o;
    }
}
