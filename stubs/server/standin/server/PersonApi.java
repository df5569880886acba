// Stand-in of the app's backend server: tPersonController (stewards, experts, masters, follows, binding, profile, footprints, special days, search).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.Server.Handler;
import standin.server.Server.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static standin.server.Server.err;
import static standin.server.Server.ok;
import static standin.server.Store.n;
import static standin.server.Store.objs;
import static standin.server.Store.s;

final class PersonApi {
    static void register(Map<String, Handler> m) {
        String c = "tPersonController.do?";
        m.put(c + "getListGate", r -> people(r, stewards(r, "")));
        m.put(c + "getAllPersonLikeName", r -> people(r, stewards(r, r.p("name").trim())));
        m.put(c + "getAllListGate", PersonApi::allPeople);
        m.put(c + "getMasterAndExpert", PersonApi::followed);
        m.put(c + "follow", PersonApi::follow);
        m.put(c + "updateMasterAndExpert", PersonApi::unfollow);
        m.put(c + "listHelperInfo", r -> ok("flag", follows(r.uid(), r.p("touserid")) ? "1" : "0"));
        m.put(c + "getGuideById", PersonApi::one);
        m.put(c + "getPerson2", PersonApi::byImName);
        m.put(c + "getSpeList", PersonApi::certificates);
        m.put(c + "listTOnlineSpace", PersonApi::space);
        m.put(c + "listReadOnlineSpace", PersonApi::spaceRead);
        m.put(c + "bindShoppingGuide", PersonApi::bind);
        m.put(c + "cancelBindShoppingGuide", PersonApi::unbind);
        m.put(c + "findGuide", r -> ok());
        m.put(c + "getTUserFootprintByUser", PersonApi::footprints);
        m.put(c + "delTUserFootprintByUser", PersonApi::deleteFootprints);
        m.put(c + "getDetailData", PersonApi::profile);
        m.put(c + "updateCustomerInfo", PersonApi::updateProfile);
        m.put(c + "uploadPhoto", PersonApi::uploadPhoto);
        m.put(c + "listContact", PersonApi::contacts);
        m.put(c + "getTSpecialDayByUser", PersonApi::specialDates);
        m.put(c + "listTSpecialDay", PersonApi::specialDaysOn);
        m.put(c + "saveTSpecialDayByUser", PersonApi::saveSpecialDay);
        m.put(c + "getLikeList", PersonApi::search);
    }

    static boolean follows(String uid, String personId) {
        for (JsonObject f : Store.get().of(Store.get().follows, uid)) if (s(f, "personId").equals(personId)) return true;
        return false;
    }

    /** A person as the app reads it (PersonHelperVO): for stewards userId is the steward, for others the user when followed. */
    static JsonObject vo(JsonObject p, String uid) {
        JsonObject o = new JsonObject();
        String id = s(p, "id");
        for (String k : new String[]{"id", "name", "photo", "type", "signature", "speHobby", "honor", "imUserName",
                "professionalCode", "topCategoryId", "provinceId", "cityId"}) o.addProperty(k, s(p, k));
        int fans = 0;
        for (JsonObject f : Store.get().follows) if (s(f, "personId").equals(id)) fans++;
        o.addProperty("fans", String.valueOf(n(p, "fans") + fans));
        o.addProperty("touserId", id);
        o.addProperty("userId", "3".equals(s(p, "type")) ? id : follows(uid, id) ? uid : "");
        o.addProperty("tagCode", s(p, "type"));
        o.addProperty("helperType", s(p, "type"));
        return o;
    }

    private static JsonObject people(Req r, List<JsonObject> all) {
        JsonArray a = new JsonArray();
        for (JsonObject p : Store.page(all, r.p("curPage"))) a.add(vo(p, r.uid()));
        JsonObject o = ok();
        o.add("list", a);
        return o;
    }

    /** Stewards serving a province (the one sent, else the user's; all when none is known), by name part. */
    private static List<JsonObject> stewards(Req r, String name) {
        String province = r.opt("provinceId").isEmpty() ? s(r.user, "provinceId") : r.opt("provinceId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : objs(Store.get().persons))
            if ("3".equals(s(p, "type")) && (province.isEmpty() || province.equals(s(p, "provinceId"))) && s(p, "name").contains(name))
                out.add(p);
        return out;
    }

    /** Experts, masters and the stewards of the user's region, filtered by profession / category. */
    static JsonObject allPeople(Req r) {
        String prof = r.opt("professionalCode"), top = r.opt("topCategoryId"), province = s(r.user, "provinceId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : objs(Store.get().persons)) {
            if ("3".equals(s(p, "type")) && !province.isEmpty() && !province.equals(s(p, "provinceId"))) continue;
            if (!prof.isEmpty() && !prof.equals(s(p, "professionalCode"))) continue;
            if (!top.isEmpty() && !top.equals(s(p, "topCategoryId"))) continue;
            out.add(p);
        }
        return people(r, out);
    }

    static JsonObject followed(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Store.get().of(Store.get().follows, r.uid())) {
            JsonObject p = Store.get().person(s(f, "personId"));
            if (p != null && s(p, "type").equals(r.p("type"))) out.add(p);
        }
        return people(r, out);
    }

    static JsonObject follow(Req r) {
        JsonObject p = Store.get().person(r.p("touserid"));
        if (r.user == null || p == null) return err("关注失败");
        if (!follows(r.uid(), s(p, "id")))
            Store.get().follows.add(CartApi.toObj("userId", r.uid(), "personId", s(p, "id"), "type", s(p, "type"), "toname", s(p, "name")));
        return ok();
    }

    static JsonObject unfollow(Req r) {
        Store.get().follows.removeIf(f -> s(f, "userId").equals(r.uid()) && s(f, "personId").equals(r.p("touserid")));
        return ok();
    }

    static JsonObject one(Req r) {
        JsonObject p = Store.get().person(r.p("touserid"));
        JsonArray a = new JsonArray();
        if (p != null) a.add(vo(p, r.uid()));
        JsonObject o = ok();
        o.add("list", a);
        return o;
    }

    static JsonObject byImName(Req r) {
        JsonObject p = Store.byKey(Store.get().persons, "imUserName", r.p("imUserName"));
        if (p == null) return err("该用户不存在");
        JsonObject o = ok();
        o.addProperty("tagCode", s(p, "type"));
        o.addProperty("userId", s(p, "id"));
        o.addProperty("name", s(p, "name"));
        o.addProperty("photo", s(p, "photo"));
        return o;
    }

    static JsonObject certificates(Req r) {
        JsonObject p = Store.get().person(r.p("touserid"));
        List<String> urls = new ArrayList<>();
        if (p != null) for (JsonElement e : p.getAsJsonArray("certs")) urls.add(e.getAsString());
        JsonObject o = ok();
        o.addProperty("picUrlStr", String.join(",", urls));
        return o;
    }

    /** A person's online space: title, goods and news, the news with this user's like/collect state. */
    static JsonObject space(Req r) {
        JsonObject p = Store.get().person(r.p("touserid"));
        if (p == null) return err("该用户不存在");
        JsonObject sp = p.has("space") ? p.getAsJsonObject("space") : new JsonObject();
        JsonArray goods = new JsonArray(), news = new JsonArray();
        if (sp.has("goods")) for (JsonElement e : sp.getAsJsonArray("goods")) {
            JsonObject g = Store.get().goods(e.getAsString());
            goods.add(CartApi.toObj("goodsId", s(g, "id"), "picOne", GoodsApi.pic(g, 0), "goodsType", s(g, "goodsType")));
        }
        if (sp.has("news")) for (JsonElement e : sp.getAsJsonArray("news")) {
            JsonObject nw = Store.get().news(e.getAsString());
            JsonObject x = CartApi.toObj("newsId", s(nw, "id"), "coverPic", s(nw, "coverPic"), "title", s(nw, "title"), "newsType", s(nw, "newsType"));
            NewsApi.state(x, r.uid(), s(nw, "id"));
            news.add(x);
        }
        JsonObject o = ok();
        o.addProperty("spaceId", s(sp, "spaceId"));
        o.addProperty("spaceTitle", s(sp, "spaceTitle"));
        o.add("productVoList", goods);
        o.add("newsVoList", news);
        return o;
    }

    static JsonObject spaceRead(Req r) {
        if (r.user != null && !r.p("spaceId").isEmpty())
            Store.get().spaceReads.add(CartApi.toObj("userId", r.uid(), "personId", r.p("id"), "spaceId", r.p("spaceId"), "readTime", Store.now()));
        return ok();
    }

    static JsonObject bind(Req r) {
        JsonObject p = Store.get().person(r.p("touserid"));
        if (r.user == null || p == null || !"3".equals(s(p, "type"))) return err("绑定失败");
        r.user.addProperty("toGuideId", s(p, "id"));
        r.user.addProperty("isBind", "1");
        JsonObject o = ok();
        o.addProperty("photo", s(p, "photo"));
        o.addProperty("imUserName", s(p, "imUserName"));
        o.addProperty("name", s(p, "name"));
        return o;
    }

    static JsonObject unbind(Req r) {
        if (r.user == null || !s(r.user, "toGuideId").equals(r.p("touserid"))) return err("未绑定该管家");
        r.user.addProperty("toGuideId", "");
        r.user.addProperty("isBind", "0");
        return ok();
    }

    /** Records that the user viewed a goods today (one entry per goods and day). */
    static void footprint(String uid, String goodsId) {
        Store st = Store.get();
        st.footprints.removeIf(f -> s(f, "userId").equals(uid) && s(f, "goodsId").equals(goodsId) && s(f, "addTime").equals(Store.today()));
        st.footprints.add(CartApi.toObj("id", st.id(), "userId", uid, "goodsId", goodsId, "addTime", Store.today()));
    }

    static JsonObject footprints(Req r) {
        List<JsonObject> all = Store.get().of(Store.get().footprints, r.uid());
        Collections.reverse(all);
        JsonArray a = new JsonArray();
        for (JsonObject f : Store.page(all, r.p("curPage"))) {
            JsonObject g = Store.get().goods(s(f, "goodsId"));
            a.add(CartApi.toObj("id", s(f, "id"), "goodsId", s(g, "id"), "goodsName", s(g, "goodsName"), "goodsType", s(g, "goodsType"),
                    "picOne", GoodsApi.pic(g, 0), "currpentPrice", s(g, "currentPrice"), "addTime", s(f, "addTime"),
                    "brandName", GoodsApi.brandName(g)));
        }
        JsonObject o = ok();
        o.add("list", a);
        return o;
    }

    static JsonObject deleteFootprints(Req r) {
        for (String id : r.p("id").split(","))
            Store.get().footprints.removeIf(f -> s(f, "userId").equals(r.uid()) && s(f, "id").equals(id.trim()));
        return ok();
    }

    static JsonObject profile(Req r) {
        JsonObject o = ok();
        if (r.user != null) o.add("object", CartApi.toObj("name", s(r.user, "name"), "photo", s(r.user, "photo"),
                "sex", s(r.user, "sex"), "phoneNo", s(r.user, "phoneNo")));
        return o;
    }

    /** Name and sex; an empty or absent field stays as it was. */
    static JsonObject updateProfile(Req r) {
        if (r.user == null) return err("请先登录");
        for (String k : new String[]{"name", "sex"}) if (!r.opt(k).isEmpty()) r.user.addProperty(k, r.opt(k));
        return ok();
    }

    /** Keeps the uploaded picture, serves it under /upload/ and makes it the user's photo. */
    static JsonObject uploadPhoto(Req r) {
        if (r.user == null || r.file == null || r.file.length == 0) return err("上传失败");
        String name = r.uid() + "-" + Store.get().id() + ".jpg";
        Store.get().uploads.put(name, r.file);
        String url = Store.BASE + "/upload/" + name;
        r.user.addProperty("photo", url);
        JsonObject o = ok();
        o.addProperty("url", url);
        return o;
    }

    /** The bound steward and the followed persons. */
    static JsonObject contacts(Req r) {
        Map<String, JsonObject> people = new LinkedHashMap<>();
        String guide = s(r.user, "toGuideId");
        JsonObject g = Store.get().person(guide);
        if (g != null) people.put(guide, g);
        for (JsonObject f : Store.get().of(Store.get().follows, r.uid())) {
            JsonObject p = Store.get().person(s(f, "personId"));
            if (p != null) people.putIfAbsent(s(p, "id"), p);
        }
        JsonArray a = new JsonArray();
        for (JsonObject p : people.values())
            a.add(CartApi.toObj("id", s(p, "id"), "userId", s(p, "id"), "name", s(p, "name"), "photo", s(p, "photo"),
                    "type", s(p, "type"), "userType", s(p, "type"), "toGuideId", guide, "num", "0",
                    "isBind", s(p, "id").equals(guide) ? "1" : "0", "helperType", s(p, "type"), "chatTime", "",
                    "imUserName", s(p, "imUserName")));
        JsonObject o = ok();
        o.add("allList", a);
        return o;
    }

    /** "yyyy-MM-dd" from a date with or without leading zeros; "" if it is not a date. */
    static String date(String text) {
        String[] p = text.trim().split("[-/ ]");
        try {
            return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return "";
        }
    }

    static JsonObject specialDates(Req r) {
        TreeSet<String> dates = new TreeSet<>();
        for (JsonObject d : Store.get().of(Store.get().specialDays, r.uid())) dates.add(s(d, "dateTime"));
        JsonArray a = new JsonArray();
        for (String d : dates) a.add(d);
        JsonObject o = ok();
        o.add("list", a);
        return o;
    }

    static JsonObject specialDaysOn(Req r) {
        String day = date(r.p("dateTimeRub"));
        JsonArray a = new JsonArray();
        for (JsonObject d : Store.get().of(Store.get().specialDays, r.uid()))
            if (s(d, "dateTime").equals(day)) a.add(CartApi.toObj("id", s(d, "id"), "dateTime", s(d, "dateTime"), "context", s(d, "context")));
        JsonObject o = ok();
        o.add("list", a);
        return o;
    }

    /** Adds a special day (dateTime, context), or changes the one given as oldDateTime / oldContext. */
    static JsonObject saveSpecialDay(Req r) {
        String day = date(r.p("dateTime"));
        if (r.user == null || day.isEmpty()) return err("请选择日期");
        JsonObject d = null;
        for (JsonObject x : Store.get().of(Store.get().specialDays, r.uid()))
            if (s(x, "dateTime").equals(date(r.p("oldDateTime"))) && s(x, "context").equals(r.p("oldContext"))) d = x;
        if (d == null) {
            d = CartApi.toObj("id", Store.get().id(), "userId", r.uid());
            Store.get().specialDays.add(d);
        }
        d.addProperty("dateTime", day);
        d.addProperty("context", r.p("context"));
        return ok();
    }

    /** Search: type 0 goods, 1 news, 2 people, by name; the type is echoed. */
    static JsonObject search(Req r) {
        String type = r.p("type"), name = r.p("name").trim();
        List<JsonObject> hits = new ArrayList<>();
        JsonArray a = new JsonArray();
        if ("0".equals(type)) {
            for (JsonObject g : GoodsApi.shelf()) if (s(g, "goodsName").contains(name)) hits.add(g);
            for (JsonObject g : Store.page(hits, r.p("curPage"))) a.add(GoodsApi.row(g));
        } else if ("1".equals(type)) {
            for (JsonObject nw : objs(Store.get().news)) if (s(nw, "title").contains(name)) hits.add(nw);
            for (JsonObject nw : Store.page(hits, r.p("curPage"))) a.add(NewsApi.row(nw, r.uid()));
        } else if ("2".equals(type)) {
            String province = r.opt("provinceId");
            for (JsonObject p : objs(Store.get().persons))
                if (s(p, "name").contains(name) && (!"3".equals(s(p, "type")) || province.isEmpty() || province.equals(s(p, "provinceId"))))
                    hits.add(p);
            for (JsonObject p : Store.page(hits, r.p("curPage"))) a.add(vo(p, r.uid()));
        }
        JsonObject o = ok();
        o.addProperty("type", type);
        o.add("voList", a);
        return o;
    }
}
