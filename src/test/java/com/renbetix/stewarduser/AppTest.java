package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import standin.device.Device;
import standin.server.Server;
import standin.server.Store;

/** Each test starts with the server stand-in up and the app opened at its launcher on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    protected Device d;

    @Before
    public void open() {
        Server.start();
        d = Device.launch();
    }

    /** From the login screen: types the phone, asks for the code, types it (read from the server's store), logs in. */
    protected Device smsLogin(String phone) {
        d.type("phone", phone).tap("bt_getCode").await().type("password", Store.get().smsCode(phone)).tap("login").await();
        return "LoginActivity".equals(d.current()) ? d.tap("login").await() : d; // the first tap only asked for permissions
    }

    /** SMS login ending on MainActivity; a new phone first picks the first region, a nickname and (if butler) the first butler. */
    protected Device loginAs(String phone, boolean butler) {
        smsLogin(phone);
        if ("AreaAffirmActivity".equals(d.current())) d.tap("affirm").await();
        if ("CreateNameActivity".equals(d.current())) d.type("mClearEditText", "用户" + phone.substring(7)).tap("btn_ok").await();
        if ("StewardBindingActivity".equals(d.current())) {
            if (butler) d.item("gridview", 0).await().tap("text_ta_bind").await();
            else d.tap("steward_close").await();
        }
        assertEquals("MainActivity", d.current());
        return d;
    }

    protected Device loginAs(String phone) {
        return loginAs(phone, true);
    }

    /** 随便逛逛 with the first region: a guest on MainActivity. */
    protected Device guest() {
        d.tap("stroll").await().tap("affirm").await();
        assertEquals("MainActivity", d.current());
        return d;
    }

    static String text(Device d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    static String q(String text) {
        return "\"" + text + "\"";
    }

    /** From MainActivity: a home tile's goods list, the goods page, its spec dialog → 加入购物车, back home. */
    static void cart(Device d, String tile, String goods, String spec) {
        d.tap(tile).await().tap(q(goods)).await().tap("text_car").await().tap(q(spec)).await().tap("text_add_buy").await();
        backTo(d, "MainActivity");
    }

    /** From MainActivity: the 新品上架 tile, then 纯棉白衬衫 (goods 101). */
    protected void shirt() {
        d.tap("img_top").await().tap(q("纯棉白衬衫")).await();
        assertEquals("AloneCommodityDetailActivity", d.current());
    }

    /** From MainActivity: 我的 → 购物车 → 全选 → 结算, onto the order to confirm. */
    static Device buyAll(Device d) {
        return shown(d.tap("text_user").await().tap("car"), "commodity_name").tap("allChoose").tap("buy").await();
    }

    /** Awaits until the view is shown (a reply may come after a first quiet spell), 10 rounds at most. */
    static Device shown(Device d, String key) {
        for (int i = 0; i < 10 && d.find(key) == null; i++) d.await();
        return d;
    }

    /** The back key until that screen shows (5 at most). */
    static Device backTo(Device d, String screen) {
        for (int i = 0; i < 5 && !screen.equals(d.current()); i++) d.back().await();
        assertEquals(screen, d.current());
        return d;
    }

    /** Fills CompileOrAddAddressActivity (area: the wheels' first province, city and district) and saves it. */
    static void address(Device d, String name, String street) {
        d.type("et_recipient", name).type("et_phone", "13911112222").tap("et_getUserArea").tap("choose_affirm")
                .type("et_detail_address", street).type("et_post", "100000").tap("affirm").await();
    }

    /** The view with this id name inside the list row that shows this text. */
    static View inRow(Device d, String rowText, String id) {
        View v = d.find(q(rowText));
        assertNotNull(rowText, v);
        int res = v.getResources().getIdentifier(id, "id", v.getContext().getPackageName());
        while (v.findViewById(res) == null) v = (View) v.getParent();
        return v.findViewById(res);
    }

    /** Taps the view with this id name inside the list row that shows this text. */
    static Device tapIn(Device d, String rowText, String id) {
        inRow(d, rowText, id).performClick();
        return d.await();
    }

    /** The texts of the rows' views with this id name, in list order, that the list at key holds. */
    static List<String> rows(Device d, String key, String id) {
        List<String> out = new ArrayList<>();
        View v = d.find(key); // the list, or the pull-to-refresh view around it
        AdapterView<?> list = (AdapterView<?>) (v instanceof AdapterView ? v : ((ViewGroup) v).getChildAt(0));
        int res = list.getResources().getIdentifier(id, "id", list.getContext().getPackageName());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(res) != null) out.add(((TextView) row.findViewById(res)).getText().toString());
        }
        return out;
    }

    /** What the app last shared, as the ShareSDK stand-in handed it on: "platform title". */
    static String shared(Device d) {
        Intent share = d.outside().get(d.outside().size() - 1);
        return share.getStringExtra("platform") + " " + share.getStringExtra("title");
    }

    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    /** The rows of a store list that belong to the user with this phone. */
    static List<JsonObject> mine(List<JsonObject> rows, String phone) {
        return Store.get().of(rows, uid(phone));
    }

    /** The last message in the chat with my butler. */
    static EMMessage lastToMyButler() {
        List<EMMessage> all = EMChatManager.getInstance().getConversation(pref("im")).getAllMessages();
        return all.get(all.size() - 1);
    }

    /** The URL the screen's WebView loaded. */
    protected String page() {
        return shadowOf((WebView) d.find("mWebView")).getLastLoadedUrl();
    }

    /** A tap on the page's first link that calls bridge.method, through the device's browser; returns the call's first argument. */
    protected String js(String call) {
        List<String> calls = d.web("mWebView");
        for (int i = 0; i < calls.size(); i++) {
            if (calls.get(i).startsWith(call + "(")) {
                d.web("mWebView", i + 1).await();
                return calls.get(i).replaceAll("^[^']*'([^']*)'.*", "$1");
            }
        }
        throw new AssertionError(call + " on " + page());
    }

    static String uid(String phone) {
        return Store.s(Store.get().userByPhone(phone), "userId");
    }

    /** A store row from key, value pairs. */
    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
