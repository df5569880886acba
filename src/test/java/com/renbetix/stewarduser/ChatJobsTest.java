package com.renbetix.stewarduser;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import standin.server.Store;

public class ChatJobsTest extends AppTest {
    void login(String phone) {
        d.type("phone", phone).tap("bt_getCode").await();
        d.type("password", Store.get().smsCodes.get(phone)).tap("login").await();
        d.tap("login").await();
        d.tap("affirm").await();
        d.type("mClearEditText", "小明").tap("btn_ok").await();
        d.tap("steward_close").await();
    }

    void send(String id) {
        ((EditText) d.find(id)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        d.await();
    }

    @Test
    public void walk() {
        login("13900000001");
        d.tap("text_user").await().tap("text_repice").await();
        d.tap("binding").await();
        d.item("swipe_target", 0).await();
        d.tap("text_talk_bind").await();
        d.type("et_comment", "你好").tap("btn_emj").await();
        d.back().back().back().back();
        System.out.println(d.current());
        d.tap("text_massage").await();
        System.out.println(d.show());
        com.easemob.chat.EMMessage m = com.easemob.chat.EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
        m.addBody(new com.easemob.chat.TextMessageBody("在的，有什么需要？"));
        com.easemob.chat.EMChatManager.getInstance().receiveMessage("person301", m);
        d.await();
        System.out.println(d.show());
        d.item("listView", 0).await();
        System.out.println(d.show());
        d.back();
        System.out.println(d.show());
        d.back();
        d.tap("text_notice").await();
        System.out.println(d.show());
        d.back();
        d.tap("text_contacts").await();
        System.out.println(d.show());
        d.back();
        cn.jpush.android.api.JPushInterface.deliver(d.activity(), "{\"name\":\"王管家\",\"spaceId\":\"701\",\"productVoList\":[{\"goodsId\":\"101\",\"goodsType\":\"1\"},{\"goodsId\":\"116\",\"goodsType\":\"1\"}],\"newsVoList\":[{\"newsId\":\"401\",\"title\":\"t\"}]}");
        d.await();
        System.out.println(d.show());
        d.tap("examine").await();
        System.out.println(d.show());
    }
}
