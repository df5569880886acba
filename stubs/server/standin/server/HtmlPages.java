// Stand-in of the app's backend server: the HTML pages the app's WebViews load, calling the app's JavaScript bridges.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.Server.Handler;
import standin.server.Server.Req;

import java.util.Map;

import static standin.server.Store.s;

final class HtmlPages {
    static void register(Map<String, Handler> m) {
        m.put("tGoodsController.do?viewDesc", HtmlPages::goodsDescription);
        m.put("tNewsController.do?viewNewsContent", HtmlPages::newsArticle);
        m.put("baseBrandController.do?goBrandAdPage", HtmlPages::brandPage);
        m.put("baseBrandController.do?goSceneDetails", HtmlPages::scenePage);
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String js(String bridgeCall, String label) {
        return "<a href=\"javascript:void(0)\" onclick=\"" + bridgeCall + "\">" + esc(label) + "</a>";
    }

    /** Goods description: text, parameters and pictures; a tapped picture goes to demo.getImgSrc. */
    static String goodsDescription(Req r) {
        JsonObject g = Store.get().goods(r.p("goodsId"));
        if (g == null) return page("商品不存在", "<p>商品不存在</p>");
        StringBuilder b = new StringBuilder("<h3>").append(esc(s(g, "goodsName"))).append("</h3><p>").append(esc(s(g, "description"))).append("</p>");
        if (g.has("params")) {
            b.append("<table>");
            for (JsonElement e : g.getAsJsonArray("params"))
                b.append("<tr><td>").append(esc(e.getAsJsonArray().get(0).getAsString())).append("</td><td>")
                        .append(esc(e.getAsJsonArray().get(1).getAsString())).append("</td></tr>");
            b.append("</table>");
        }
        for (JsonElement e : g.getAsJsonArray("pics"))
            b.append("<p><img width=\"100%\" src=\"").append(esc(e.getAsString())).append("\" onclick=\"window.demo.getImgSrc(this.src)\"></p>");
        return page(s(g, "goodsName"), b.toString());
    }

    /** News article: author (info.goToAuthor), picture (amplification.getImgSrc), text, linked goods (demo.clickOnAndroid). */
    static String newsArticle(Req r) {
        JsonObject nw = Store.get().news(r.p("nid"));
        if (nw == null) return page("资讯不存在", "<p>资讯不存在</p>");
        StringBuilder b = new StringBuilder("<h3>").append(esc(s(nw, "title"))).append("</h3>");
        JsonObject author = Store.get().person(s(nw, "author"));
        if (author != null)
            b.append("<p>作者：").append(js("info.goToAuthor('" + s(author, "id") + "','" + s(author, "type") + "')", s(author, "name"))).append("</p>");
        b.append("<p><img width=\"100%\" src=\"").append(esc(s(nw, "coverPic"))).append("\" onclick=\"amplification.getImgSrc(this.src)\"></p>");
        b.append("<p>").append(esc(s(nw, "content"))).append("</p>");
        JsonObject g = Store.get().goods(s(nw, "goodsId"));
        if (g != null) b.append("<p>推荐商品：").append(js("demo.clickOnAndroid('" + s(g, "id") + "')", s(g, "goodsName"))).append("</p>");
        return page(s(nw, "title"), b.toString());
    }

    /** Brand page: introduction, its single goods (BrandCommodity.clickOnAndroid) and all its goods (Brand.getBrandGoods). */
    static String brandPage(Req r) {
        JsonObject br = Store.get().brand(r.p("brandId"));
        if (br == null) return page("品牌不存在", "<p>品牌不存在</p>");
        String name = s(br, "brandName");
        StringBuilder b = new StringBuilder("<h3>").append(esc(name)).append("</h3>");
        b.append("<p><img width=\"100%\" src=\"").append(esc(s(br, "bigPic"))).append("\"></p><p>").append(esc(s(br, "intro"))).append("</p><ul>");
        for (JsonObject g : GoodsApi.shelf())
            if (s(g, "brandId").equals(s(br, "id")) && !"2".equals(s(g, "goodsType")))
                b.append("<li>").append(js("BrandCommodity.clickOnAndroid('" + s(g, "id") + "')", s(g, "goodsName") + " ¥" + s(g, "currentPrice"))).append("</li>");
        b.append("</ul><p>").append(js("Brand.getBrandGoods('" + s(br, "id") + "','" + esc(name) + "')", "查看全部商品")).append("</p>");
        return page(name, b.toString());
    }

    /** Scene page: text and its goods, single goods through demo.clickOnAndroid, combinations through combination.clickOnAndroid. */
    static String scenePage(Req r) {
        JsonObject sc = Store.byKey(Store.get().scenes, "id", r.p("id"));
        if (sc == null) return page("场景不存在", "<p>场景不存在</p>");
        StringBuilder b = new StringBuilder("<h3>").append(esc(s(sc, "title"))).append("</h3><p><img width=\"100%\" src=\"")
                .append(esc(s(sc, "coverPic"))).append("\"></p><p>").append(esc(s(sc, "content"))).append("</p><ul>");
        for (JsonElement e : sc.getAsJsonArray("goods")) {
            JsonObject g = Store.get().goods(e.getAsString());
            if (!GoodsApi.onShelf(g)) continue;
            String bridge = "2".equals(s(g, "goodsType")) ? "combination" : "demo";
            b.append("<li>").append(js(bridge + ".clickOnAndroid('" + s(g, "id") + "')", s(g, "goodsName") + " ¥" + s(g, "currentPrice"))).append("</li>");
        }
        return page(s(sc, "title"), b.append("</ul>").toString());
    }
}
