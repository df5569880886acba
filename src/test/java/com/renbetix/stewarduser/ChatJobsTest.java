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
        d.tap("mRelativeLayout_photo").await().tap("chat_photo").await();
        System.out.println(d.show());
        d.tap("choose_album").await();
        System.out.println(d.show());
        for (int i = 0; i < 20; i++) { try { Thread.sleep(100); } catch (InterruptedException e) { } d.await(); }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) if (e.getKey().getName().startsWith("AsyncTask")) { System.out.println("T " + e.getKey()); for (StackTraceElement f : e.getValue()) System.out.println("   " + f); }
        System.out.println("CLICK " + d.find("img_right_massage").hasOnClickListeners() + " " + d.find("img_right_massage").isClickable());
        d.tap("img_right_massage").await();
        System.out.println(d.show());
        d.back();
        d.type("et_comment", "你好").tap("btn_emj").await();
        d.find("text_right_massage").performLongClick();
        d.await().tap("short_cut_forward").await();
        System.out.println(d.show());
        com.easemob.chat.EMMessage m = com.easemob.chat.EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
        m.addBody(new com.easemob.chat.TextMessageBody("名片"));
        m.setAttribute("tag", "4");
        com.easemob.chat.EMChatManager.getInstance().receiveMessage("person301", m);
        d.await();
        System.out.println(d.show());
    }
}
