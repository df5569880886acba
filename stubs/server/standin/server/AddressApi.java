// Stand-in of the app's backend server: tAddressController (the user's delivery addresses).
package standin.server;

import com.google.gson.JsonObject;
import standin.server.Server.Handler;
import standin.server.Server.Req;

import java.util.List;
import java.util.Map;

import static standin.server.Server.ok;
import static standin.server.Server.result;
import static standin.server.Store.s;

final class AddressApi {
    private static final String[] FIELDS = {"name", "phoneNo", "provinceId", "cityId", "area", "address", "post"};

    static void register(Map<String, Handler> m) {
        String c = "tAddressController.do?";
        m.put(c + "saveAddress", AddressApi::save);
        m.put(c + "updateAddress", AddressApi::update);
        m.put(c + "editAddress", r -> object(mine(r)));
        m.put(c + "listDefaultAddress", r -> object(defaultOf(r.uid())));
        m.put(c + "listOneAddress", AddressApi::list);
        m.put(c + "setDefaultAddress", AddressApi::setDefault);
        m.put(c + "deleteAddress", AddressApi::delete);
    }

    private static List<JsonObject> all(String uid) {
        return Store.get().of(Store.get().addresses, uid);
    }

    private static JsonObject mine(Req r) {
        JsonObject a = Store.byKey(Store.get().addresses, "id", r.p("id"));
        return a != null && s(a, "userId").equals(r.uid()) ? a : null;
    }

    static JsonObject defaultOf(String uid) {
        List<JsonObject> list = all(uid);
        for (JsonObject a : list) if ("Y".equals(s(a, "flag"))) return a;
        return list.isEmpty() ? null : list.get(0);
    }

    private static JsonObject object(JsonObject a) {
        JsonObject o = ok();
        if (a != null) o.add("object", a);
        return o;
    }

    static JsonObject save(Req r) {
        if (r.user == null) return result(false);
        JsonObject a = new JsonObject();
        a.addProperty("id", Store.get().id());
        a.addProperty("userId", r.uid());
        for (String k : FIELDS) a.addProperty(k, r.p(k));
        a.addProperty("flag", all(r.uid()).isEmpty() ? "Y" : "N");
        Store.get().addresses.add(a);
        return result(true);
    }

    static JsonObject update(Req r) {
        JsonObject a = mine(r);
        if (a == null) return result(false);
        for (String k : FIELDS) if (r.params.containsKey(k)) a.addProperty(k, r.p(k));
        return result(true);
    }

    static JsonObject list(Req r) {
        List<JsonObject> list = all(r.uid());
        list.sort((x, y) -> s(y, "flag").compareTo(s(x, "flag")));
        JsonObject o = ok();
        o.add("list", Store.arr(list));
        return o;
    }

    static JsonObject setDefault(Req r) {
        JsonObject a = mine(r);
        if (a == null) return result(false);
        for (JsonObject x : all(r.uid())) x.addProperty("flag", x == a ? "Y" : "N");
        return result(true);
    }

    static JsonObject delete(Req r) {
        JsonObject a = mine(r);
        if (a == null) return result(false);
        Store.get().addresses.remove(a);
        List<JsonObject> rest = all(r.uid());
        if ("Y".equals(s(a, "flag")) && !rest.isEmpty()) rest.get(0).addProperty("flag", "Y");
        return result(true);
    }
}
