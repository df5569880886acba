package com.renbetix.stewarduser;

import org.junit.Test;

public class HomeScratchTest extends AppTest {
    @Test
    public void walk() {
        d.tap("\"随便逛逛\"").await();
        d.tap("affirm").await();
        d.tap("\"周末早餐\"").await();
        System.out.println(d.show());
        d.tap("title_left_btn").await();
        d.tap("text_type").await();
        d.item("swipe_target", 0).await();
        System.out.println(d.show());
        d.tap("\"女装\"").await();
        System.out.println(d.show());
        d.tap("text_all").await();
        System.out.println(d.show());
        d.tap("\"外套\"").await();
        System.out.println(d.show());
        d.tap("title_right_btn").await();
        System.out.println(d.show());
        d.tap("\"价格由低到高\"").await();
        System.out.println(d.show());
        d.tap("title_left_btn").await();
        d.tap("text_feat").await();
        System.out.println(d.show());
        d.more("swipeToLoadLayout").await();
        System.out.println(d.show());
    }
}
