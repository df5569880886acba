package com.renbetix.stewarduser;

import org.junit.Test;

public class OrderJobsTest extends AppTest {
    @Test
    public void explore() {
        loginAs("13900000021", false);
        d.tap("img_top").await();
        System.out.println(d.show());
        d.tap("\"纯棉白衬衫\"").await();
        System.out.println(d.show());
        d.tap("text_car").await();
        System.out.println(d.show());
    }
}
