// Stand-in of the app's backend server: tNewsController (news, news types, likes, collections of news and goods).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.server.Server.Handler;
import standin.server.Server.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.server.Server.err;
import static standin.server.Server.ok;
import static standin.server.Store.objs;
import static standin.server.Store.s;

final class NewsApi {
    static void register(Map<String, Handler> m) {
        String c = "tNewsController.do?";
        m.put(c + "getAllNewsByType", NewsApi::list);
        m.put(c + "getAllNewType", NewsApi::types);
        m.put(c + "whetherNews", NewsApi::whether);
        m.put(c + "count", NewsApi::feel);
        m.put(c + "collect", NewsApi::collect);
        m.put(c + "myCollection", NewsApi::collections);
        m.put(c + "deleteCollection", NewsApi::deleteCollection);
    }

    /** Adds the user's isThank ("1" liked, "0" disliked, "" none) and isCollect ("1"/"0") for a news item. */
    static void state(JsonObject into, String uid, String newsId) {
        JsonObject f = Store.byKey(Store.get().of(Store.get().newsFeels, uid), "newsId", newsId);
        into.addProperty("isThank", s(f, "feel"));
        into.addProperty("isCollect", Store.byKey(Store.get().of(Store.get().newsCollections, uid), "newsId", newsId) != null ? "1" : "0");
    }

    /** A news list row (ChageModel). */
    static JsonObject row(JsonObject nw, String uid) {
        JsonObject o = CartApi.toObj("id", s(nw, "id"), "title", s(nw, "title"), "coverPic", s(nw, "coverPic"),
                "newsType", s(nw, "newsType"), "addTime", s(nw, "addTime"));
        state(o, uid, s(nw, "id"));
        return o;
    }

    /** News of a type ("" = all), newest first. */
    static JsonObject list(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject nw : objs(Store.get().news)) if (r.opt("newsType").isEmpty() || r.opt("newsType").equals(s(nw, "newsType"))) all.add(nw);
        all.sort((a, b) -> s(b, "addTime").compareTo(s(a, "addTime")));
        JsonArray a = new JsonArray();
        for (JsonObject nw : Store.page(all, r.p("curPage"))) a.add(row(nw, r.uid()));
        JsonObject o = ok();
        o.add("list", a);
        return o;
    }

    static JsonObject types(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject t : objs(Store.get().newsTypes)) if (r.opt("code").isEmpty() || r.opt("code").equals(s(t, "code"))) all.add(t);
        JsonObject o = ok();
        o.add("list", Store.arr(Store.page(all, r.p("curPage"))));
        return o;
    }

    static JsonObject whether(Req r) {
        JsonObject nw = Store.get().news(r.p("nid"));
        if (nw == null) return err("资讯不存在");
        JsonObject o = ok("title", s(nw, "title"), "coverPic", s(nw, "coverPic"));
        state(o, r.uid(), s(nw, "id"));
        return o;
    }

    /** The user's feeling about a news item (1 like, 0 dislike); a new one replaces the old. */
    static JsonObject feel(Req r) {
        Store st = Store.get();
        if (r.user == null || st.news(r.p("nid")) == null) return err("操作失败");
        st.newsFeels.removeIf(f -> s(f, "userId").equals(r.uid()) && s(f, "newsId").equals(r.p("nid")));
        st.newsFeels.add(CartApi.toObj("userId", r.uid(), "newsId", r.p("nid"), "feel", r.p("feel")));
        return ok();
    }

    static JsonObject collect(Req r) {
        Store st = Store.get();
        JsonObject nw = st.news(r.p("nid"));
        if (r.user == null || nw == null) return err("收藏失败");
        if (Store.byKey(st.of(st.newsCollections, r.uid()), "newsId", s(nw, "id")) == null)
            st.newsCollections.add(CartApi.toObj("id", st.id(), "userId", r.uid(), "newsId", s(nw, "id"), "collectTime", Store.today()));
        return ok();
    }

    /** The user's collections, newest first: position 1 goods, 2 news. */
    static JsonObject collections(Req r) {
        Store st = Store.get();
        boolean goods = "1".equals(r.p("position"));
        List<JsonObject> all = st.of(goods ? st.goodsCollections : st.newsCollections, r.uid());
        Collections.reverse(all);
        JsonArray a = new JsonArray();
        for (JsonObject c : Store.page(all, r.p("curPage"))) {
            if (goods) {
                JsonObject g = st.goods(s(c, "goodsId"));
                a.add(CartApi.toObj("id", s(c, "id"), "goodsId", s(g, "id"), "goodsName", s(g, "goodsName"), "goodsType", s(g, "goodsType"),
                        "currentPrice", s(g, "currentPrice"), "brandName", GoodsApi.brandName(g), "picOne", GoodsApi.pic(g, 0),
                        "collectTime", s(c, "collectTime"), "isInvalid", GoodsApi.onShelf(g) ? "N" : "Y", "quantity", "1"));
            } else {
                JsonObject nw = st.news(s(c, "newsId"));
                JsonObject x = CartApi.toObj("id", s(c, "id"), "newsId", s(nw, "id"), "title", s(nw, "title"),
                        "coverPic", s(nw, "coverPic"), "newsType", s(nw, "newsType"));
                state(x, r.uid(), s(nw, "id"));
                a.add(x);
            }
        }
        JsonObject o = ok();
        o.add("list", a);
        return o;
    }

    static JsonObject deleteCollection(Req r) {
        Store st = Store.get();
        List<JsonObject> list = "1".equals(r.p("position")) ? st.goodsCollections : st.newsCollections;
        list.removeIf(c -> s(c, "userId").equals(r.uid()) && s(c, "id").equals(r.p("id")));
        return ok();
    }
}
