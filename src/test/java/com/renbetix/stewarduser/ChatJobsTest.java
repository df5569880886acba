package com.renbetix.stewarduser;

import org.junit.Test;

public class ChatJobsTest extends AppTest {
    @Test
    public void walk() {
        loginAs("13900000001", false);
        d.tap("text_user").await().tap("text_repice").await();
        d.tap("binding").await();
        d.item("swipe_target", 0).await();
        d.tap("text_talk_bind").await();
        d.tap("mRelativeLayout_photo").await().tap("btn_shopping").await();
        d.item("swipe_target", 0).await();
        d.tap("\"男装\"").await();
        System.out.println(d.show());
        d.item("swipe_target", 0).await();
        d.tap("text_push").await();
        System.out.println(d.show());
        d.tap("dialog_ok_btn").await();
        System.out.println(d.show());
    }
}
