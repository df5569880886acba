// Stand-in of the app's backend server: baseBrandController (brands, brand goods, scenes) and categoryController (category tree, brand types).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.server.Server.Handler;
import standin.server.Server.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Server.ok;
import static standin.server.Store.objs;
import static standin.server.Store.s;

final class BrandApi {
    static void register(Map<String, Handler> m) {
        String b = "baseBrandController.do?", c = "categoryController.do?";
        m.put(b + "getAllBaseBrand", BrandApi::brands);
        m.put(b + "getBaseBrandByGoods", BrandApi::brandGoods);
        m.put(b + "getSceneList", BrandApi::scenes);
        m.put(c + "listSubList", BrandApi::brandTypes);
        m.put(c + "getListGoodsByType", BrandApi::categoryTree);
    }

    static JsonObject brands(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject x : Store.page(objs(Store.get().brands), r.p("curPage")))
            a.add(CartApi.toObj("id", s(x, "id"), "brandName", s(x, "brandName"), "brandPic", s(x, "brandPic"),
                    "bigPic", s(x, "bigPic"), "flag", s(x, "flag")));
        JsonObject o = ok();
        o.add("voList", a);
        return o;
    }

    /** Goods by brand, brand type and name part (each optional), paged. */
    static JsonObject brandGoods(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : GoodsApi.shelf()) {
            if (!r.opt("brandId").isEmpty() && !r.opt("brandId").equals(s(g, "brandId"))) continue;
            if (!r.opt("typeId").isEmpty() && !r.opt("typeId").equals(s(g, "typeId"))) continue;
            if (!s(g, "goodsName").contains(r.p("name").trim())) continue;
            all.add(g);
        }
        JsonObject o = ok();
        o.add("goodsList", GoodsApi.rows(Store.page(all, r.p("curPage"))));
        return o;
    }

    static JsonObject scenes(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject sc : Store.page(objs(Store.get().scenes), r.p("curPage")))
            a.add(CartApi.toObj("id", s(sc, "id"), "title", s(sc, "title"), "coverPic", s(sc, "coverPic"), "content", s(sc, "content")));
        JsonObject o = ok();
        o.add("list", a);
        return o;
    }

    static JsonObject brandTypes(Req r) {
        JsonObject br = Store.get().brand(r.p("brandId"));
        JsonObject o = ok();
        o.add("resultList", br == null ? new JsonArray() : br.getAsJsonArray("types").deepCopy());
        return o;
    }

    /** Top categories with their sub-categories. */
    static JsonObject categoryTree(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject top : objs(Store.get().categories)) {
            JsonObject t = CartApi.toObj("id", s(top, "id"), "name", s(top, "name"), "imgUrl", s(top, "imgUrl"));
            JsonArray subs = new JsonArray();
            for (JsonObject sub : objs(top.getAsJsonArray("subs"))) subs.add(CartApi.toObj("id", s(sub, "id"), "name", s(sub, "name")));
            t.add("list", subs);
            a.add(t);
        }
        JsonObject o = ok();
        o.add("resultList", a);
        return o;
    }
}
