/*
 * Drives checkout and the order life cycle through the device and checks the screens against the
 * orders, carts, tickets and goods held in the server store. login records the phone, which
 * hasAddress, checkout and the lookups of this user's records need, so login must come first.
 * Several tests set an order's status straight in the store to reach the paid or received state
 * without paying. Tests that change a goods record put the old value back in a finally block.
 */
package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.server.Store.s;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.Store;

/** Checkout, orders, payment, reviews and refunds, from the launcher through the device. */
public class OrderJobsTest extends AppTest {
    /**
     * Set by login and read by hasAddress, checkout and the assertions; it stays null until login
     * runs.
     */
    private String phone;

    private void login(String phone) {
        // The one-argument form passes false, the login the tests without a butler use.
        login(phone, false);
    }

    private void login(String phone, boolean butler) {
        loginAs(phone, butler);
        this.phone = phone;
    }

    /** An address saved before (adding one is the address book's job). */
    private void hasAddress() {
        // The address id is built from the phone, so each user's saved address gets its own id;
        // flag "Y" is stored with it.
        Store.get().addresses.add(obj("id", "a" + phone, "userId", uid(phone), "name", "张三", "phoneNo", "13911112222", "provinceId", "110000",
                "cityId", "110100", "area", "110101", "address", "长安街1号", "post", "100000", "flag", "Y"));
    }

    /** From MainActivity: 我的 → 购物车 → 全选 → 结算 → 提交订单 → OrderDetailsActivity, to the address saved before. Returns the new order. */
    private JsonObject checkout() {
        // An address is added only when the user has none, so a second checkout in the same test
        // reuses the first one.
        if (mine(Store.get().addresses, phone).isEmpty()) hasAddress();
        buyAll(d).tap("buy").await();
        assertEquals("OrderDetailsActivity", d.current());
        // The last of this user's orders is taken as the new one, so a second checkout in a test
        // returns its own order rather than the first.
        List<JsonObject> orders = mine(Store.get().orders, phone);
        return orders.get(orders.size() - 1);
    }

    private static JsonObject item(JsonObject order) {
        // Every test here orders a single goods, so the first item is the one the test acted on.
        return order.getAsJsonArray("items").get(0).getAsJsonObject();
    }

    /** The texts page i of OrderActivity's pager shows. */
    private String page(int i) {
        StringBuilder b = new StringBuilder();
        // The adapter's fragment for page i is read through its root view, which lists the page's
        // texts whether or not that page is on screen.
        texts(((FragmentPagerAdapter) ((ViewPager) d.find("mViewPager")).getAdapter()).getItem(i), b);
        return b.toString();
    }

    private static void texts(Object o, StringBuilder b) {
        // A fragment that has no view yet leaves the text empty.
        View v = o instanceof android.support.v4.app.Fragment f ? f.getView() : (View) o;
        // Views that are not visible are skipped with all their children, so hidden rows and
        // buttons add no text.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // Each text ends with '|' so neighbouring texts don't run together into a false match.
        if (v instanceof TextView t) b.append(t.getText()).append('|');
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), b);
    }

    @Test
    public void confirmOrderWithAddressCouponAndMessage() {
        login("13900002801");
        hasAddress();
        cart(d, "img_top", "条纹衬衫", "M");
        buyAll(d);
        assertEquals("收货人:张三", text(d, "name"));
        d.tap("mRelativeLayout").await().tap("checkbox").tap("text_commennt").await(); // the first coupon: 满100减10
        // 129 is the 139 goods amount less the coupon's 10.
        assertEquals("129", text(d, "allMoney"));
        d.type("message", "请尽快发货").tap("buy").await();
        assertEquals("OrderDetailsActivity", d.current());
        JsonObject o = mine(Store.get().orders, phone).get(0);
        // Status "1" is the new, unpaid order; the goods amount 139 less the coupon's 10 gives the
        // order amount 129.
        assertEquals("1 139 129 请尽快发货 张三", String.join(" ", s(o, "orderStatus"), s(o, "goodsAmount"), s(o, "orderAmount"), s(o, "orderMessage"), s(o, "reciverName")));
        // Submitting empties the cart and marks the coupon ticket named by the order's
        // ticketDetailId as used.
        assertTrue(mine(Store.get().carts, phone).isEmpty());
        assertTrue(mine(Store.get().tickets, phone).stream().anyMatch(t -> s(t, "ticketDetailId").equals(s(o, "ticketDetailId")) && "Y".equals(s(t, "used"))));
    }

    @Test
    public void newOrderCopyNumberFindButlerThenCancel() {
        login("13900002901", true);
        cart(d, "img_top", "条纹衬衫", "M");
        JsonObject o = checkout();
        // No server reply is needed for the copy, so tap's settling of the main looper is enough
        // before the clipboard is read.
        d.tap("copy");
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(s(o, "orderNo"), cm.getPrimaryClip().getItemAt(0).getText().toString());
        d.tap("steward").await(); // 联系管家: the butler is asked to see to the order
        assertEquals("OrderActivity", d.current());
        // The checks on o after later taps rely on o being the store's live record, not a snapshot
        // taken at checkout.
        assertEquals("Y", s(o, "isFind"));
        d.tap("btn_2").await(); // 待付款 → 取消订单
        assertEquals("订单已取消", d.toast());
        // "6" is the cancelled status, the same one butlerOrderRemindAndCancel expects.
        assertEquals("6", s(o, "orderStatus"));
    }

    @Test
    public void payBillingAnswersUnpaid() {
        login("13900003030");
        cart(d, "img_top", "条纹衬衫", "M");
        JsonObject o = checkout();
        d.tap("pay").await();
        assertEquals("PayActivity", d.current());
        assertEquals("应付：¥139", text(d, "text_price"));
        // Each payment attempt is answered with the unpaid toast, which leaves PayActivity up and
        // the order at status "1".
        for (int i = 0; i < 3; i++) { // 余额支付, 微信支付, 支付宝
            d.item("mListView", i).await();
            assertEquals("订单未支付", d.toast());
        }
        assertEquals("PayActivity", d.current());
        assertEquals("1", s(o, "orderStatus"));
    }

    @Test
    public void myOrdersExtendAndConfirmReceipt() {
        login("13900003101");
        cart(d, "img_bottom", "赠品体验装", "试吃装");
        JsonObject o = checkout();
        d.tap("pay").await(); // amount 0: paid without billing; 我的订单 opens
        // ship only ships this user's orders with status "2", so the free order must already be
        // paid by the time it runs.
        d.ship(); // the merchant ships it
        d.tap("text_prudect_goods").await(); // 待收货: the 待评价 page beside it listens for receipts, until its screen closes
        backTo(d, "MyUserActivity").tap("text_03").await(); // 我的 → 待收货
        d.tap("btn_order_ok").await(); // 延迟收货
        // Delaying receipt sets the item's delayDays to 7.
        assertEquals("7", s(item(o), "delayDays"));
        d.tap("btn_order_pay").await(); // 确认收货
        assertEquals("已收货！", d.toast());
        // "4" is the received status, the one reviewShowsInMyReviews sets by hand to reach the
        // review step.
        assertEquals("4", s(o, "orderStatus"));
    }

    @Test
    public void refundOneItemShowsInRefunds() {
        login("13900003201");
        cart(d, "img_top", "条纹衬衫", "M");
        JsonObject o = checkout();
        o.addProperty("orderStatus", "2"); // paid (test only)
        backTo(d, "MyUserActivity").tap("text_02").await().tap(q("条纹衬衫")).await(); // 待发货 → the order's detail
        assertEquals("OrderDetailsActivity1", d.current());
        // The confirm dialog comes up without a server call, so only the tap on btn_ok waits for a
        // reply.
        d.tap("text_04").tap("btn_ok").await(); // 一键退款 → 确定
        assertEquals("1", s(item(o), "returnStatus"));
        backTo(d, "MyUserActivity").tap("text_05").await(); // 退款/售后
        assertEquals("OrderListRelActivity", d.current());
        // The refund covers the whole 139, with no coupon or freight taken off.
        assertEquals("退款金额：¥139", text(d, "text_title_price"));
        d.tap("text_title_gj").await();
        assertEquals("OrderDeilListActivity", d.current());
        assertEquals("退款中 ¥139", text(d, "text_title_gj") + " " + text(d, "text_title_price"));
    }

    @Test
    public void reviewShowsInMyReviews() {
        login("13900003301");
        cart(d, "img_top", "条纹衬衫", "M");
        JsonObject o = checkout();
        o.addProperty("orderStatus", "4"); // paid, shipped and received (test only)
        backTo(d, "MyUserActivity").tap("text_04").await().tap("text_ok").await(); // 待评价 → 评价
        assertEquals("OrderCommentActivity", d.current());
        ((RatingBar) d.find("ratingbar")).setRating(4); // the finger on the fourth star
        d.tap("text_commtent_order").await();
        assertEquals("评价成功", d.toast());
        // After review, evaluationStatus is "1" and the score is the four stars set above.
        assertEquals("1 4", s(item(o), "evaluationStatus") + " " + s(item(o), "scores"));
        backTo(d, "MyUserActivity").tap("mLinear_Comment").await();
        assertEquals("CommentActivity", d.current());
        assertEquals("条纹衬衫", text(d, "text_name_comment"));
    }

    @Test
    public void butlerOrderRemindAndCancel() {
        login("13900003601", true);
        cart(d, "img_top", "条纹衬衫", "M");
        JsonObject o = checkout(); // unpaid
        backTo(d, "MainActivity").tap("tab_butler").await();
        // The unpaid order shows in the butler tab, where its remind, detail and cancel buttons
        // are.
        assertTrue(d.find(q("条纹衬衫")) != null);
        d.tap("btn_order_ok").await(); // 提醒管家
        assertEquals("Y", s(o, "isFind"));
        d.tap("btn_pay").await(); // 订单详情
        assertEquals("OrderDetailsActivity1", d.current());
        backTo(d, "MainActivity").tap("btn_order_carcle").await(); // 取消订单
        assertEquals("订单已取消", d.toast());
        assertEquals("6", s(o, "orderStatus"));
    }

    @Test
    public void withoutAButlerRemindAsksToBindOne() {
        login("13900003602"); // skipped the butler: bind is "0"
        cart(d, "img_top", "条纹衬衫", "M");
        JsonObject o = checkout();
        // Reminding without a butler offers binding, btn_ok opens the butler list, and isFind
        // stays "N".
        backTo(d, "MainActivity").tap("tab_butler").await().tap("btn_order_ok").await().tap("btn_ok").await(); // 提醒管家 → 去绑定
        assertEquals("StewardListActivity", d.current());
        assertEquals("N", s(o, "isFind"));
    }

    @Test
    public void zeroAmountAndUnpaidOrdersEndInDifferentTabs() {
        login("13900003701");
        cart(d, "img_bottom", "赠品体验装", "试吃装");
        JsonObject free = checkout();
        d.tap("pay").await(); // amount 0: no payment, upOrderByStatus
        assertEquals("OrderActivity", d.current());
        backTo(d, "MainActivity");
        cart(d, "img_top", "条纹衬衫", "M");
        JsonObject unpaid = checkout();
        // The paid-for order is sent to the first payment method, which answers unpaid and leaves
        // it at status "1".
        d.tap("pay").await().item("mListView", 0).await();
        backTo(d, "MyUserActivity").tap("text_01").await(); // 我的 → 待付款
        assertEquals("2 1", s(free, "orderStatus") + " " + s(unpaid, "orderStatus"));
        // Page 1 lists only the unpaid order and page 2 only the free one, which was paid without
        // billing.
        assertTrue(page(1).contains("条纹衬衫") && !page(1).contains("赠品体验装"));
        assertTrue(page(2).contains("赠品体验装") && !page(2).contains("条纹衬衫"));
    }

    @Test
    public void checkoutRefusesNoAddressAndSoldOut() {
        login("13900003801");
        cart(d, "img_top", "条纹衬衫", "M");
        // Without an address, submit is refused with a toast and no order is made.
        buyAll(d).tap("buy").await();
        assertEquals("请选择收货地址~", d.toast());
        address(d.tap("ll").await(), "张三", "长安街1号");
        // The first SKU of goods 102 is sold out only after the order screen is up, so only the
        // check made on submit can refuse it.
        JsonObject sku = Store.get().goods("102").getAsJsonArray("skus").get(0).getAsJsonObject();
        String stock = s(sku, "stock");
        sku.addProperty("stock", 0); // sold out meanwhile
        try {
            d.tap("buy").await();
        } finally {
            sku.addProperty("stock", stock);
        }
        // The refusal keeps the order screen up with a shortage line, and no order is created.
        assertEquals("AffirmOrderActivity", d.current());
        assertTrue(d.find(q("条纹衬衫库存不足")) != null);
        assertTrue(mine(Store.get().orders, phone).isEmpty());
    }

    @Test
    public void freightOfAGoodsWithoutAFareTypeCountsInTheOrderTotal() {
        login("13900006105");
        // One shirt of spec 101-1 is put straight into the cart store, so no goods screen is
        // needed.
        Store.get().carts.add(obj("id", "f" + phone, "userId", uid(phone), "goodsId", "101", "specId", "101-1", "specInfo", "白色,M", "quantity", "1"));
        JsonObject shirt = Store.get().goods("101");
        String fareType = s(shirt, "fareType");
        shirt.addProperty("fareType", ""); // freight 10, free from 199
        try {
            // The empty fareType only has to hold while buyAll loads the order screen, which
            // computes the freight.
            buyAll(d);
        } finally {
            shirt.addProperty("fareType", fareType);
        }
        // The 139 total includes the 10 freight, so the goods alone come to 129, below the 199 at
        // which freight would be free.
        assertEquals("¥10 139", text(d, "text_fare_count") + " " + text(d, "allMoney"));
    }
}
