// Stand-in of the app's backend server: loginController (SMS code, login, region, guest, third-party sign-in).
package standin.server;

import com.google.gson.JsonObject;
import standin.server.Server.Handler;
import standin.server.Server.Req;

import java.util.Map;

import static standin.server.Server.err;
import static standin.server.Server.ok;
import static standin.server.Store.s;

final class LoginApi {
    static void register(Map<String, Handler> m) {
        String c = "loginController.do?";
        m.put(c + "userRegisterValidationCode", LoginApi::validationCode);
        m.put(c + "userLogin", LoginApi::userLogin);
        m.put(c + "confirmArrdess", LoginApi::confirmArrdess);
        m.put(c + "getTerritorySort", r -> regions(ok()));
        m.put(c + "getCasualStroll", LoginApi::casualStroll);
        m.put(c + "userThirdPartyLogin", LoginApi::thirdPartyLogin);
        m.put(c + "userThirdPartyRegister", LoginApi::thirdPartyRegister);
    }

    /** The SMS gateway's stand-in: a random code per phone, printed on the console. */
    static JsonObject validationCode(Req r) {
        String phone = r.p("username").trim();
        if (!phone.matches("1\\d{10}")) return err("手机号码有误");
        String code = Store.code(6);
        Store.get().smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        JsonObject o = ok();
        JsonObject u = Store.get().userByPhone(phone);
        if (!r.p("thirdPartySource").isEmpty() && u != null && !s(u, "provinceId").isEmpty()) {
            o.add("vo", CartApi.toObj("provinceId", s(u, "provinceId"), "cityId", s(u, "cityId"),
                    "provinceName", Store.get().regionName(s(u, "provinceId")), "cityName", Store.get().regionName(s(u, "cityId"))));
        }
        return o;
    }

    /** Checks and uses up the code sent to a phone. */
    private static boolean codeOk(String phone, String code) {
        String kept = Store.get().smsCodes.get(phone);
        if (kept == null || code.isEmpty() || !kept.equals(code)) return false;
        Store.get().smsCodes.remove(phone);
        return true;
    }

    static JsonObject userLogin(Req r) {
        String phone = r.p("username").trim();
        if (!codeOk(phone, r.p("content").trim())) return err("验证码有误，请重新输入");
        Store st = Store.get();
        JsonObject u = st.userByPhone(phone);
        if (u == null) u = st.newUser(phone);
        if (!r.p("IMEI").isEmpty()) u.addProperty("IMEI", r.p("IMEI"));
        return session(u);
    }

    /** A login answer: a new token, and the user (logTpye "1") or, without a region yet, the regions (logTpye "0"). */
    private static JsonObject session(JsonObject u) {
        JsonObject o = ok();
        o.addProperty("token", Store.get().newToken(u));
        if (s(u, "provinceId").isEmpty()) {
            o.addProperty("logTpye", "0");
            return regions(o);
        }
        o.addProperty("logTpye", "1");
        o.add("list", Store.get().loginInfo(u));
        return o;
    }

    private static JsonObject regions(JsonObject o) {
        o.add("voList", Store.get().regionTree());
        return o;
    }

    static JsonObject confirmArrdess(Req r) {
        Store st = Store.get();
        JsonObject u = r.user;
        if (u == null) return err("用户不存在");
        if (!st.setRegion(u, r.p("provinceId"), r.p("cityId"))) return err("请选择所在地区");
        JsonObject o = ok();
        o.addProperty("token", r.p("token"));
        o.add("list", st.loginInfo(u));
        return o;
    }

    /** A guest: one per device (IMEI), with the chosen region. */
    static JsonObject casualStroll(Req r) {
        Store st = Store.get();
        JsonObject u = null;
        for (JsonObject x : st.users.values())
            if ("Y".equals(s(x, "guest")) && !r.p("IMEI").isEmpty() && r.p("IMEI").equals(s(x, "IMEI"))) u = x;
        if (u == null) {
            u = st.newUser("");
            u.addProperty("guest", "Y");
            u.addProperty("IMEI", r.p("IMEI"));
        }
        if (!st.setRegion(u, r.p("provinceId"), r.p("cityId"))) return err("请选择所在地区");
        JsonObject o = ok();
        o.addProperty("token", st.newToken(u));
        o.add("list", st.loginInfo(u));
        return o;
    }

    private static JsonObject byThirdParty(String appId, String source) {
        if (appId.isEmpty()) return null;
        for (JsonObject u : Store.get().users.values())
            if (appId.equals(s(u, "appId")) && source.equals(s(u, "thirdPartySource"))) return u;
        return null;
    }

    /** A known QQ/WeChat identity with a phone logs in; otherwise logTpye "0" asks the app to bind a phone. */
    static JsonObject thirdPartyLogin(Req r) {
        JsonObject u = byThirdParty(r.p("appId"), r.p("thirdPartySource"));
        if (u == null || s(u, "phoneNo").isEmpty()) {
            JsonObject o = ok();
            o.addProperty("logTpye", "0");
            return regions(o);
        }
        return session(u);
    }

    static JsonObject thirdPartyRegister(Req r) {
        String phone = r.p("mobilePhone").trim();
        if (!codeOk(phone, r.p("content").trim())) return err("验证码有误，请重新输入");
        Store st = Store.get();
        JsonObject u = st.userByPhone(phone);
        if (u == null) u = st.newUser(phone);
        if (!r.p("appId").isEmpty()) {
            u.addProperty("appId", r.p("appId"));
            u.addProperty("thirdPartySource", r.p("thirdPartySource"));
        }
        for (String k : new String[]{"name", "photo", "sex"})
            if (s(u, k).isEmpty() && !r.opt(k).isEmpty()) u.addProperty(k, r.opt(k));
        if (!r.p("IMEI").isEmpty()) u.addProperty("IMEI", r.p("IMEI"));
        if (!r.p("provinceId").isEmpty()) st.setRegion(u, r.p("provinceId"), r.p("cityId"));
        return session(u);
    }
}
