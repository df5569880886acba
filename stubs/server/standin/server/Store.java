// Stand-in of the app's backend server: its in-memory store, seeded from data.json, plus everything the calls make.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    /** Base of every URL the server hands out (a host name the hosts file points at 127.0.0.1). */
    public static final String BASE = "http://app.example:8888";
    public static final int PAGE = 10;
    private static Store instance;
    static final SecureRandom RANDOM = new SecureRandom();

    // seed (read-only catalogue)
    public final JsonArray regions, categories, brands, activities, goods, banners, scenes, newsTypes, news, persons,
            coupons, deliveries;
    // state made by the calls
    public final Map<String, JsonObject> users = new LinkedHashMap<>();   // userId -> user
    public final Map<String, String> tokens = new HashMap<>();            // token -> userId
    public final Map<String, String> smsCodes = new HashMap<>();          // phone -> code
    public final Map<String, byte[]> uploads = new HashMap<>();           // file name -> bytes
    public final List<JsonObject> carts = new ArrayList<>(), orders = new ArrayList<>(), addresses = new ArrayList<>(),
            goodsCollections = new ArrayList<>(), newsCollections = new ArrayList<>(), goodsLikes = new ArrayList<>(),
            newsFeels = new ArrayList<>(), footprints = new ArrayList<>(), follows = new ArrayList<>(),
            evaluations = new ArrayList<>(), refunds = new ArrayList<>(), specialDays = new ArrayList<>(),
            tickets = new ArrayList<>(), spaceReads = new ArrayList<>();
    private long seq = 10000;

    public static synchronized Store get() {
        if (instance == null) instance = new Store();
        return instance;
    }

    /** Drops all state and reads the seed again. */
    public static synchronized void reset() {
        instance = new Store();
    }

    private Store() {
        String path = System.getProperty("standin.data", "stubs/server/data.json");
        File f = new File(path);
        if (!f.isAbsolute()) f = new File(System.getProperty("user.dir"), path);
        JsonObject d;
        try {
            d = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in: cannot read " + f, e);
        }
        regions = d.getAsJsonArray("regions");
        categories = d.getAsJsonArray("categories");
        brands = d.getAsJsonArray("brands");
        activities = d.getAsJsonArray("activities");
        goods = d.getAsJsonArray("goods");
        banners = d.getAsJsonArray("banners");
        scenes = d.getAsJsonArray("scenes");
        newsTypes = d.getAsJsonArray("newsTypes");
        news = d.getAsJsonArray("news");
        persons = d.getAsJsonArray("persons");
        coupons = d.getAsJsonArray("coupons");
        deliveries = d.getAsJsonArray("deliveries");
        fillDefaults();
    }

    /** Completes the plain seed: picture URLs, spec rows with ids, combination prices. */
    private void fillDefaults() {
        for (JsonObject c : objs(categories)) {
            def(c, "imgUrl", img("cat" + s(c, "id")));
        }
        for (JsonObject b : objs(brands)) {
            def(b, "brandPic", img("brand" + s(b, "id")));
            def(b, "bigPic", img("brand" + s(b, "id") + "big"));
        }
        for (JsonObject a : objs(activities)) def(a, "imgUrl", img("act" + s(a, "id")));
        for (JsonObject g : objs(goods)) {
            String id = s(g, "id");
            def(g, "goodsType", "1");
            def(g, "onShelf", "Y");
            def(g, "fareType", "0");
            def(g, "farePreferentialType", "0");
            def(g, "fare", "0");
            def(g, "goodsFarePreferential", "0");
            def(g, "salesVolume", "0");
            def(g, "goodsStar", "0");
            def(g, "goodsCollect", "0");
            def(g, "tGoodsAttrDetails", "");
            def(g, "description", s(g, "goodsName") + "，精选好物，品质保证。");
            if (!g.has("pics")) {
                JsonArray pics = new JsonArray();
                for (int i = 1; i <= 3; i++) pics.add(img("goods" + id + "-" + i));
                g.add("pics", pics);
            }
            JsonArray skus = new JsonArray();
            if (g.has("specs")) {
                int n = 0;
                for (JsonElement e : g.getAsJsonArray("specs")) {
                    JsonArray row = e.getAsJsonArray();
                    JsonObject sku = new JsonObject();
                    sku.addProperty("specId", id + "-" + (++n));
                    JsonArray values = new JsonArray();
                    for (int i = 0; i < row.size() - 1; i++) values.add(row.get(i).getAsString());
                    sku.add("values", values);
                    sku.addProperty("stock", row.get(row.size() - 1).getAsInt());
                    skus.add(sku);
                }
            }
            g.add("skus", skus);
        }
        for (JsonObject g : objs(goods)) {
            if (!g.has("members")) {
                def(g, "groupPrice", s(g, "currentPrice"));
                continue;
            }
            long cur = 0, group = 0, orig = 0;
            for (JsonElement m : g.getAsJsonArray("members")) {
                JsonObject mg = goods(m.getAsString());
                cur += n(mg, "currentPrice");
                group += n(mg, "groupPrice") > 0 ? n(mg, "groupPrice") : n(mg, "currentPrice");
                orig += n(mg, "originalPrice");
            }
            def(g, "currentPrice", String.valueOf(cur));
            def(g, "groupPrice", String.valueOf(group));
            def(g, "originalPrice", String.valueOf(orig));
        }
        for (JsonObject b : objs(banners)) def(b, "coverPic", img("banner" + s(b, "id")));
        for (JsonObject sc : objs(scenes)) {
            def(sc, "coverPic", img("scene" + s(sc, "id")));
            def(sc, "content", s(sc, "title") + "：管家为您挑选的一组好物。");
        }
        for (JsonObject t : objs(newsTypes)) def(t, "coverPic", img("newstype" + s(t, "code")));
        int day = 1;
        for (JsonObject nw : objs(news)) {
            def(nw, "coverPic", img("news" + s(nw, "id")));
            def(nw, "addTime", String.format("2024-04-%02d 10:00:00", day++));
            def(nw, "content", s(nw, "title") + "。本文由专业人士撰写，分享实用的生活经验。");
        }
        for (JsonObject p : objs(persons)) {
            def(p, "photo", img("person" + s(p, "id")));
            def(p, "imUserName", "person" + s(p, "id"));
            def(p, "honor", "");
            def(p, "signature", "");
            def(p, "speHobby", "");
            def(p, "fans", "0");
            JsonArray certs = new JsonArray();
            int count = p.has("certs") ? p.get("certs").getAsInt() : 0;
            for (int i = 1; i <= count; i++) certs.add(img("cert" + s(p, "id") + "-" + i));
            p.add("certs", certs);
        }
    }

    // ---- lookups

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public JsonObject user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public JsonObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : user(tokens.get(token));
    }

    public JsonObject userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (JsonObject u : users.values()) if (phone.equals(s(u, "phoneNo"))) return u;
        return null;
    }

    public JsonObject goods(String id) { return byKey(goods, "id", id); }
    public JsonObject person(String id) { return byKey(persons, "id", id); }
    public JsonObject news(String id) { return byKey(news, "id", id); }
    public JsonObject brand(String id) { return byKey(brands, "id", id); }
    public JsonObject order(String id) { return byKey(orders, "id", id); }

    /** Rows of a state list that belong to one user. */
    public List<JsonObject> of(List<JsonObject> list, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (s(o, "userId").equals(userId)) out.add(o);
        return out;
    }

    /** The merchant's shipping step: an order paid for ("2") is handed to a carrier from the seed and becomes "3". */
    public void ship(String orderId) {
        synchronized (Store.class) {
            shipNow(orderId);
        }
    }

    private void shipNow(String orderId) {
        JsonObject o = order(orderId);
        if (o == null || !"2".equals(s(o, "orderStatus"))) return;
        JsonObject d = deliveries.get(orders.indexOf(o) % deliveries.size()).getAsJsonObject();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            it.addProperty("deliveryCode", s(d, "deliveryCode"));
            it.addProperty("deliveryName", s(d, "deliveryName"));
            it.addProperty("deliveryNo", s(d, "deliveryNo"));
        }
        o.addProperty("orderStatus", "3");
    }

    // ---- users and sessions

    JsonObject newUser(String phone) {
        JsonObject u = new JsonObject();
        String id = id();
        u.addProperty("userId", id);
        u.addProperty("phoneNo", phone == null ? "" : phone);
        u.addProperty("name", "");
        u.addProperty("sex", "");
        u.addProperty("photo", "");
        u.addProperty("provinceId", "");
        u.addProperty("cityId", "");
        u.addProperty("retailId", "");
        u.addProperty("imUserName", "user" + id);
        u.addProperty("imUserPwd", code(8));
        u.addProperty("toGuideId", "");
        u.addProperty("isBind", "0");
        users.put(id, u);
        for (JsonObject c : objs(coupons)) {
            JsonObject t = new JsonObject();
            t.addProperty("ticketDetailId", id());
            t.addProperty("ticketId", s(c, "ticketId"));
            t.addProperty("userId", id);
            t.addProperty("used", "N");
            tickets.add(t);
        }
        return u;
    }

    String newToken(JsonObject u) {
        String t = code(24);
        tokens.put(t, s(u, "userId"));
        return t;
    }

    /** Sets a user's region; the city's shop becomes the user's retailer. Returns false for an unknown pair. */
    boolean setRegion(JsonObject u, String provinceId, String cityId) {
        for (JsonObject p : objs(regions)) {
            if (!s(p, "id").equals(provinceId)) continue;
            for (JsonObject c : objs(p.getAsJsonArray("cities"))) {
                if (!s(c, "id").equals(cityId)) continue;
                u.addProperty("provinceId", provinceId);
                u.addProperty("cityId", cityId);
                u.addProperty("retailId", s(c, "retailId"));
                return true;
            }
        }
        return false;
    }

    /** The login `list` object (the app's Address bean): the user and the bound steward. */
    JsonObject loginInfo(JsonObject u) {
        JsonObject a = new JsonObject();
        for (String k : new String[]{"userId", "name", "phoneNo", "sex", "photo", "retailId", "provinceId", "cityId",
                "isBind", "imUserName", "imUserPwd", "toGuideId"}) a.addProperty(k, s(u, k));
        JsonObject g = person(s(u, "toGuideId"));
        a.addProperty("toName", g == null ? "" : s(g, "name"));
        a.addProperty("toPhoto", g == null ? "" : s(g, "photo"));
        a.addProperty("toImUserName", g == null ? "" : s(g, "imUserName"));
        return a;
    }

    /** Regions as the login screens read them: children under `mList` and `tsterritorys`. */
    JsonArray regionTree() {
        JsonArray out = new JsonArray();
        int sort = 0;
        for (JsonObject p : objs(regions)) {
            JsonObject po = territory(p, ++sort, "1");
            JsonArray kids = new JsonArray();
            int cs = 0;
            for (JsonObject c : objs(p.getAsJsonArray("cities"))) kids.add(territory(c, ++cs, "2"));
            po.add("mList", kids);
            po.add("tsterritorys", kids);
            out.add(po);
        }
        return out;
    }

    private static JsonObject territory(JsonObject r, int sort, String level) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(r, "id"));
        o.addProperty("territoryName", s(r, "territoryName"));
        o.addProperty("territorySort", String.valueOf(sort));
        o.addProperty("territoryLevel", level);
        return o;
    }

    String regionName(String id) {
        for (JsonObject p : objs(regions)) {
            if (s(p, "id").equals(id)) return s(p, "territoryName");
            for (JsonObject c : objs(p.getAsJsonArray("cities"))) if (s(c, "id").equals(id)) return s(c, "territoryName");
        }
        return "";
    }

    // ---- small helpers shared by the endpoint files

    String id() {
        return String.valueOf(++seq);
    }

    static String code(int len) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static String img(String name) {
        return BASE + "/img/" + name + ".png";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** A string member, "" when absent or null. */
    public static String s(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A whole-number member, 0 when absent or not a number. */
    public static long n(JsonObject o, String k) {
        return num(s(o, k));
    }

    static long num(String v) {
        try {
            return new java.math.BigDecimal(v.trim()).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void def(JsonObject o, String k, String v) {
        if (!o.has(k)) o.addProperty(k, v);
    }

    public static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject byKey(Iterable<?> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Object e : list) {
            JsonObject o = e instanceof JsonObject ? (JsonObject) e : ((JsonElement) e).getAsJsonObject();
            if (value.equals(s(o, key))) return o;
        }
        return null;
    }

    static boolean contains(JsonArray a, String v) {
        if (a != null) for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    /** One page (1-based, 10 rows) of a list; a missing or bad page number means 1. */
    static <T> List<T> page(List<T> all, String curPage) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(curPage.trim()));
        } catch (RuntimeException e) {
            p = 1;
        }
        int from = Math.min(all.size(), (p - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
