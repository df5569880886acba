package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;
import static standin.server.Store.s;

import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import standin.server.Store;

/** The address book, managed from the profile and picked during checkout. */
public class AddressJobsTest extends AppTest {
    /** Taps the view with that id in row n of the address list. */
    private void tapInRow(int n, int id) {
        ListView l = (ListView) d.find("mListView");
        l.getChildAt(n - l.getFirstVisiblePosition()).findViewById(id).performClick();
        d.await();
    }

    @Test
    public void manageAddEditDefaultDelete() {
        String phone = "13900003711";
        loginAs(phone, false);
        d.tap("text_user").await().tap("rl01").await().tap("address").await(); // 个人信息 → 收货地址
        assertEquals("MyAddressActivity", d.current());
        d.tap("title_right_btn").await().tap("affirm"); // 添加, then 保存 with nothing filled in
        assertEquals("请输入收件人", d.toast());
        address(d, "张三", "长安街1号");
        address(d.tap("title_right_btn").await(), "李四", "南京路2号");
        List<JsonObject> a = mine(Store.get().addresses, phone);
        assertEquals("Y N", s(a.get(0), "flag") + " " + s(a.get(1), "flag"));
        d.tap("compile").await().type("et_recipient", "王五").tap("affirm").await(); // 编辑 the first row (张三)
        assertEquals("王五", s(a.get(0), "name"));
        tapInRow(1, R.id.text_check); // 李四 becomes the default
        assertEquals("N Y", s(a.get(0), "flag") + " " + s(a.get(1), "flag"));
        d.tap("delete").tap("dialog_ok_btn").await(); // the first row is now the default, 李四
        List<JsonObject> left = mine(Store.get().addresses, phone);
        assertEquals("1 王五 Y", left.size() + " " + s(left.get(0), "name") + " " + s(left.get(0), "flag"));
        assertEquals("王五", text(d, "clientName"));
    }

    @Test
    public void pickDuringCheckout() {
        loginAs("13900003712", false);
        cart(d, "img_top", "条纹衬衫", "M");
        address(buyAll(d).tap("ll").await(), "张三", "长安街1号"); // no address yet: the form opens and the new one comes back
        assertEquals("收货人:张三", text(d, "name"));
        d.tap("ll").await().tap("title_right_btn").await(); // the address list in pick mode → 添加
        address(d, "李四", "南京路2号");
        assertEquals("MyAddressActivity", d.current());
        d.tap(q("李四")).await(); // picks the row and goes back
        assertEquals("收货人:李四", text(d, "name"));
        d.tap("buy").await();
        JsonObject order = mine(Store.get().orders, "13900003712").get(0);
        assertEquals("李四 南京路2号", s(order, "reciverName") + " " + s(order, "reciverDetailInfo"));
    }
}
