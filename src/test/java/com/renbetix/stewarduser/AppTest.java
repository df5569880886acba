package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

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
}
