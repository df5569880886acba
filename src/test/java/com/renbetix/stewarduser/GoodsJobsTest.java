package com.renbetix.stewarduser;

import org.junit.Test;
import standin.server.Store;

public class GoodsJobsTest extends AppTest {
    @Test
    public void explore() {
        loginAs("13900000011", false);
        d.tap("img_top").await();
        d.tap("\"纯棉白衬衫\"").await();
        System.out.println(d.show());
        d.tap("text_car").await();
        System.out.println(d.show());
    }
}
