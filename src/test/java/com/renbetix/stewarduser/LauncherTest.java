package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LauncherTest extends AppTest {
    @Test
    public void opensOnTheLoginScreen() {
        assertEquals("LoginActivity", d.current());
        for (String view : new String[]{"phone", "password", "bt_getCode", "login", "\"随便逛逛\"", "img_qq", "img_wx"}) {
            assertNotNull(view, d.find(view));
        }
    }
}
