package com.renbetix.stewarduser;

import org.junit.Test;
import standin.server.Store;

public class LoginScratchTest extends AppTest {
    @Test
    public void walk() {
        guest();
        d.tap("img_top").await();
        System.out.println(d.show());
        d.item("swipe_target", 0).await(); System.out.println(d.show()); d.tap("text_collect");
        System.out.println(d.show());
        System.out.println(Store.get().users);
    }
}
