package com.renbetix.stewarduser;

import org.junit.Test;
import standin.server.Store;

public class LoginScratchTest extends AppTest {
    @Test
    public void walk() {
        String phone = "13900000001";
        d.type("phone", phone).tap("bt_getCode").await();
        System.out.println(d.show());
        d.type("password", Store.get().smsCode(phone)).tap("login").tap("login").await();
        System.out.println(d.show());
        d.tap("affirm").await();
        if (d.current().equals("StewardBindingActivity")) d.back();
        System.out.println(d.show());
        d.type("mClearEditText", "小明").tap("btn_ok").await();
        System.out.println(d.show());
        d.item("gridview", 0).await();
        System.out.println(d.show());
        d.tap("text_ta_bind").await();
        System.out.println(d.show());
        System.out.println(Store.get().userByPhone(phone));
    }
}
