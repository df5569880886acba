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
        System.out.println(d.show());
        d.type("et_comment", "你好").tap("btn_emj").await();
        d.tap("btn_sumber").await();
        System.out.println(d.show());
        d.item("mGridview_emj", 0);
        System.out.println(d.show());
        d.tap("btn_emj").await();
        d.find("text_right_massage").performLongClick();
        d.await();
        System.out.println(d.show());
        System.out.println(com.easemob.chat.EMChatManager.getInstance().getConversation("person301").getAllMessages().size());
    }
}
