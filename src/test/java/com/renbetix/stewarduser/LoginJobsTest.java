/*
 * Walks sign-in and onboarding through the screens and checks the Store's users, tokens and SMS
 * codes and the saved preferences after each step. toNickname and toButlers take a new phone
 * through SMS login and region confirmation to the nickname screen, and then on to the butler
 * choice. Both return the Store's user object, so later asserts read the fields the app's requests
 * wrote. Each test uses its own phone number, and the tests that do not log in start on the login
 * screen.
 */
package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.server.Store.s;

import com.easemob.chat.EMChat;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Set;

import standin.server.Store;

/** Log in, guest browsing, onboarding and the profile. */
public class LoginJobsTest extends AppTest {

    /** A new phone up to the nickname screen. */
    private JsonObject toNickname(String phone) {
        // A new phone lands on region confirmation first. Confirming it leads to the nickname
        // screen.
        smsLogin(phone).tap("affirm").await();
        assertEquals("CreateNameActivity", d.current());
        // Later asserts read this object after the app's requests have updated it.
        return Store.get().userByPhone(phone);
    }

    /** A new phone up to the butler choice. */
    private JsonObject toButlers(String phone) {
        JsonObject u = toNickname(phone);
        // Nickname and sex are both set before confirming, which is what the binding screen needs.
        d.type("mClearEditText", "小林").tap("text_sex_man").tap("btn_ok").await();
        assertEquals("StewardBindingActivity", d.current());
        return u;
    }

    @Test
    public void smsLoginOfAKnownUser() {
        loginAs("13900000101");
        d.tap("text_user").await().tap("rl01").await().tap("text_out").await();
        assertEquals("LoginActivity", d.current());
        // The log is cleared so that the push-tag search below only sees entries from this login.
        ShadowLog.clear();
        d.type("phone", "13900000101").tap("bt_getCode").await();
        // Requesting a code starts a countdown on the button and disables it.
        assertTrue(text(d, "bt_getCode").endsWith("秒"));
        assertFalse(d.find("bt_getCode").isEnabled());
        d.type("password", Store.get().smsCode("13900000101")).tap("login").await();
        assertEquals("MainActivity", d.current());
        JsonObject u = Store.get().userByPhone("13900000101");
        // The saved token must map to this user in the Store's token table.
        assertEquals(s(u, "userId"), Store.get().tokens.get(pref("token")));
        // Each pair is a preference key and the user field it must copy. Note that pic takes
        // provinceId and cid takes cityId.
        for (String[] k : new String[][]{{"userId", "userId"}, {"toGuideId", "toGuideId"}, {"username", "name"}, {"bind", "isBind"},
                {"pic", "provinceId"}, {"cid", "cityId"}, {"retailId", "retailId"}, {"phone", "phoneNo"}}) {
            // The key is the assert message, so a failure names the preference that differs.
            assertEquals(k[0], s(u, k[1]), pref(k[0]));
        }
        assertEquals("王管家", pref("tousername"));
        assertTrue(EMChat.getInstance().isLoggedIn());
        Set<String> tags = Set.of("110000", "110100", "9101"); // the push tags: province, city, retailer, in any order
        // The regex drops everything up to "[" and the closing "]", then splits on ", ". For
        // example, "设置成功+set=[9101, 110000, 110100]" gives the set {9101, 110000, 110100}.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("设置成功+set=[")
                && Set.of(l.msg.replaceAll(".*\\[|]", "").split(", ")).equals(tags)));
    }

    @Test
    public void loginRefusesBadInputAndAWrongCode() {
        d.type("phone", "1390000").tap("bt_getCode");
        assertEquals("输入手机号码错误，请重新输入", d.toast());
        // A phone with too few digits is refused before any code is requested.
        assertNull(Store.get().smsCode("1390000"));
        d.type("password", "1234").tap("login");
        assertEquals("用户名不合法，请重新输入", d.toast());
        d.type("phone", "13900000102").tap("bt_getCode").await().type("password", "12").tap("login");
        // A code shorter than 4 characters is refused before the request is sent.
        assertEquals("密码长度不能少于4位", d.toast());
        d.type("password", "0000").tap("login").await().tap("login").await();
        // A wrong code is refused by the server.
        assertEquals("验证码有误，请重新输入", d.toast());
        assertEquals("LoginActivity", d.current());
        // None of the refused attempts creates a user.
        assertNull(Store.get().userByPhone("13900000102"));
    }

    @Test
    public void qqLoginOfANewIdentityBindsAPhone() {
        d.tap("img_qq").await();
        assertEquals("BindPhoneActivity", d.current());
        d.type("phone", "13900000201").tap("bt_getCode").await()
                .type("password", Store.get().smsCode("13900000201")).tap("login").await();
        JsonObject u = Store.get().userByPhone("13900000201");
        assertEquals("QQ", s(u, "thirdPartySource"));
        // A new QQ identity is stored with its source, a non-empty appId, a generated name and the
        // default city 110100.
        assertFalse(s(u, "appId").isEmpty());
        assertTrue(s(u, "name").startsWith("QQ用户"));
        assertEquals("110100", s(u, "cityId"));
        assertEquals("StewardBindingActivity", d.current());
        assertEquals(s(u, "userId"), pref("userId"));
    }

    @Test
    public void qqLoginOfAKnownPhoneKeepsItsRegion() {
        String phone = "13900000202";
        Store.get().users.put("90202", obj("userId", "90202", "phoneNo", phone, "name", "小林", "provinceId", "440000",
                "cityId", "440300", "retailId", "9302", "isBind", "0")); // registered in 深圳 before
        d.tap("img_qq").await().type("phone", phone).tap("bt_getCode").await();
        // Once a code is requested for a known phone, the region field shows that user's stored
        // region.
        assertEquals("广东省深圳市", text(d, "mClearEditText"));
        d.type("password", Store.get().smsCode(phone)).tap("login").await();
        JsonObject u = Store.get().userByPhone(phone);
        assertEquals("440000", s(u, "provinceId"));
        assertEquals("440300", s(u, "cityId"));
        // The known user's region survives the QQ login, both in the Store and in the saved city
        // id.
        assertEquals("440300", pref("cid"));
    }

    @Test
    public void guestBrowsesThenMustLogIn() {
        guest();
        JsonObject g = Store.get().user(pref("userId"));
        // A guest session is a real Store user marked guest, with the default city.
        assertEquals("Y", s(g, "guest"));
        assertEquals("110100", s(g, "cityId"));
        d.tap("img_top").await().item("swipe_target", 0).await().tap("text_collect");
        assertEquals("LoginActivity", d.current());
        d.tap("\"关闭\"");
        assertEquals("AloneCommodityDetailActivity", d.current());
        // Closing the login screen returns to the goods page and stores no collection for the
        // guest.
        assertTrue(Store.get().of(Store.get().goodsCollections, s(g, "userId")).isEmpty());
    }

    @Test
    public void newAccountConfirmsItsRegion() {
        smsLogin("13900000401");
        assertEquals("AreaAffirmActivity", d.current());
        // The token is valid on the server before the region is confirmed.
        assertNotNull(Store.get().userByToken(pref("token")));
        assertNotNull(d.find("\"广东省\""));
        JsonObject u = Store.get().userByPhone("13900000401");
        // The name is set only in the Store, so the preference checked below can only come from
        // the server's answer.
        u.addProperty("name", "小林"); // named before (another device), region not yet confirmed
        d.tap("affirm").await();
        assertEquals("CreateNameActivity", d.current());
        assertEquals("小林", pref("username")); // what the server knows, before a nickname is typed
        // Confirming writes the default region to the user and saves the city id locally.
        assertEquals("110000", s(u, "provinceId"));
        assertEquals("110100", s(u, "cityId"));
        assertEquals(s(u, "userId"), pref("userId"));
        assertEquals("110100", pref("cid"));
        assertNull(d.back().current()); // one screen opened: back leaves the app, no butler picker under it
    }

    @Test
    public void nicknameAndSex() {
        JsonObject u = toNickname("13900000501");
        d.tap("btn_ok");
        // An empty nickname is refused and the screen stays open.
        assertEquals("请输入您的昵称", d.toast());
        assertEquals("CreateNameActivity", d.current());
        d.type("mClearEditText", "小林").tap("text_sex_man").tap("btn_ok").await();
        assertEquals("StewardBindingActivity", d.current());
        assertEquals("小林", s(u, "name"));
        // Choosing male stores sex 0.
        assertEquals("0", s(u, "sex"));
        assertEquals("小林", pref("username"));
    }

    @Test
    public void chooseAButler() {
        JsonObject u = toButlers("13900000601");
        assertEquals("王管家", text(d, "stewardName"));
        d.item("gridview", 0).await();
        assertEquals("StewardDetailActivity", d.current());
        d.tap("text_ta_bind").await();
        assertEquals("MainActivity", d.current());
        // Binding through the detail screen sets isBind to 1 and saves the butler id locally.
        assertEquals("1", s(u, "isBind"));
        assertEquals(s(u, "toGuideId"), pref("toGuideId"));
        assertEquals("王管家", s(Store.get().person(s(u, "toGuideId")), "name"));
    }

    @Test
    public void butlerChoiceSearchesOrCloses() {
        JsonObject u = toButlers("13900000602");
        d.tap("steward_button").await();
        assertEquals("StewardListActivity", d.current());
        d.back().tap("steward_close").await();
        assertEquals("MainActivity", d.current());
        // Closing the choice leaves the user unbound.
        assertEquals("0", s(u, "isBind"));
    }

    @Test
    public void profilePhotoNameSexAndLogOut() {
        loginAs("13900000701");
        JsonObject u = Store.get().userByPhone("13900000701");
        d.tap("text_user").await();
        assertEquals("用户0701", text(d, "name"));
        d.tap("rl01").await();
        assertEquals("用户0701", text(d, "et01"));
        d.tap("head_photo").tap("choose_album").await();
        // The chosen picture is uploaded, and the returned address is saved both to the user and
        // to preferences.
        assertTrue(s(u, "photo").contains("/upload/"));
        assertEquals(s(u, "photo"), pref("photo"));
        d.type("et01", "").tap("title_right_btn");
        // An empty nickname is refused.
        assertEquals("昵称不能为空", d.toast());
        d.type("et01", "林先生").tap("title_right_btn").await().tap("woman").await();
        assertEquals("林先生", s(u, "name"));
        // Choosing female stores sex 1.
        assertEquals("1", s(u, "sex"));
        d.tap("mRelativeLayout_city").tap("dialog_center_btn").tap("text_ok");
        // Taking the dialog's defaults fills the city line.
        assertEquals("北京市/北京市", text(d, "text_city"));
        d.tap("address").await();
        assertEquals("MyAddressActivity", d.current());
        // The address screen is opened with type 1 from the profile.
        assertEquals("1", d.activity().getIntent().getStringExtra("type"));
        d.back().tap("text_out").await();
        assertEquals("LoginActivity", d.current());
        assertEquals("", pref("token"));
        // Logging out clears the token and also logs out of the chat service.
        assertFalse(EMChat.getInstance().isLoggedIn());
    }

    @Test
    public void anUnknownTokenForcesANewLogin() {
        loginAs("13900000801");
        d.expire().tap("text_user").await();
        // After expiry, any screen that needs the token shows the re-login dialog.
        assertNotNull(d.find("\"您的账号已在别处登录或已失效，请重新登录\""));
        d.tap("\"重新登录\"").await();
        assertEquals("LoginActivity", d.current());
        assertEquals("", pref("token"));
        // Logging in again clears both the token and the user id.
        assertEquals("", pref("userId"));
    }

    @Test
    public void settingsOpenAndCloseWithBack() {
        loginAs("13900000901");
        d.tap("text_set").await();
        assertEquals("MySetActivity", d.current());
        assertEquals("设置", text(d, "title_text_tv"));
        d.back();
        // A single back from settings returns to the main screen.
        assertEquals("MainActivity", d.current());
    }
}
