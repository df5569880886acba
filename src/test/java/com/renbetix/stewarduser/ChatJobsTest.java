/*
 * Exercises finding and binding butlers, expert profiles, chat, contacts and push notices. The
 * helpers read the conversation with person301 straight from the chat library's local store, so
 * assertions see what the phone kept rather than what the screen shows. butlerSends injects an
 * incoming text with attributes, and chatWithButler runs the bind-then-talk path and leaves the
 * chat screen open. Each test uses its own phone number so its follows, carts and collections stay
 * apart in Store. The one-argument login is used where a bound butler is needed.
 */
package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

/** Butlers, experts and chat. The butler 王管家 is person 301, IM name person301. */
public class ChatJobsTest extends AppTest {
    private int rows(String list) {
        // Counts the adapter's items, header rows included, so a list with a header and three
        // people reports 4.
        return ((ListView) d.find(list)).getAdapter().getCount();
    }

    /** Message i of the chat with the butler. */
    private static EMMessage msg(int i) {
        // Messages are indexed oldest first; an index past the end throws.
        return EMChatManager.getInstance().getConversation("person301").getAllMessages().get(i);
    }

    /** The chat with the butler, as this user's phone keeps it: bodies of the messages, oldest first. */
    private static List<String> chat() {
        List<String> out = new ArrayList<>();
        for (EMMessage m : EMChatManager.getInstance().getConversation("person301").getAllMessages()) {
            // Every body is cast to a text body, so this is only called while the conversation
            // holds text messages alone.
            out.add(((TextMessageBody) m.getBody()).getMessage());
        }
        return out;
    }

    /** The butler 王管家 sends this user a text message, with card attributes as key, value pairs. */
    private void butlerSends(String body, String... attributes) {
        // Attributes alternate key then value, e.g. "tag", "4" sets tag to 4; the await lets the
        // receiving code run before the caller asserts.
        d.receive("person301", body, attributes).await();
    }

    /** A new user binds 王管家 in the butler list (personal centre) and opens the chat from his profile. */
    private void chatWithButler(String phone) {
        loginAs(phone, false).tap("text_user").await().tap("text_repice").await().tap("binding").await();
        // Row 0 of the butler list is person 301, whose profile's talk button opens the chat.
        d.item("swipe_target", 0).await().tap("text_talk_bind").await();
        assertEquals("ChatActivity", d.current());
        assertEquals("王管家", text(d, "title_text_tv"));
    }

    @Test
    public void findBindAndUnbindAButler() {
        loginAs("13900001301", false).tap("text_user").await().tap("text_repice").await();
        d.type("mClearEditText", "李");
        // Sending from the search box runs the search; one butler matches.
        d.send("mClearEditText").await();
        assertEquals(1, rows("swipe_target"));
        // Clearing the box restores the full list before row 3 is opened.
        d.type("mClearEditText", "");
        d.item("swipe_target", 3).await(); // the full list is back: row 3 opens 赵管家, not the search hit
        assertEquals("赵管家", text(d, "text_name_bind"));
        // The bind button on row 0 binds that butler: Store gets guide id 301 and the preferences
        // get his IM name.
        d.back().tap("binding").await(); // row 0: 王管家
        assertEquals("301", Store.s(Store.get().userByPhone("13900001301"), "toGuideId"));
        assertEquals("person301", pref("im"));
        // A second tap unbinds, clearing the guide id and setting the bind preference to "0".
        d.tap("binding").await();
        assertEquals("", Store.s(Store.get().userByPhone("13900001301"), "toGuideId"));
        assertEquals("0", pref("bind"));
    }

    @Test
    public void searchRefusesAnEmptyBoxAndTellsOfNoHit() {
        loginAs("13900001302", false).tap("text_user").await().tap("text_repice").await();
        // An empty search box gives a prompt instead of searching.
        d.send("mClearEditText").await();
        assertEquals("内容不能为空", d.toast());
        // A name that matches nothing gives the no-such-butler toast.
        d.type("mClearEditText", "欧阳").send("mClearEditText").await();
        assertEquals("您搜索的管家不存在", d.toast());
    }

    @Test
    public void searchThenRefreshOpensTheRefreshedListsButler() {
        loginAs("13900001312", false).tap("text_user").await().tap("text_repice").await();
        d.type("mClearEditText", "李").send("mClearEditText").await();
        assertEquals(1, rows("swipe_target"));
        // A pull refresh brings back the full list, replacing the search result.
        d.pull("swipeToLoadLayout").await();
        d.item("swipe_target", 3).await(); // the full list is back: row 3 opens 赵管家
        assertEquals("赵管家", text(d, "text_name_bind"));
    }

    @Test
    public void anExpertsCardOpensTheProfile_followCertificatesTalk() {
        chatWithButler("13900001303");
        // A tag 4 message is drawn as a card for person 313, type 1, with the given name and
        // signature.
        butlerSends("名片", "tag", "4", "userid", "313", "type", "1", "name", "林设计师", "sign", "服装设计十年");
        // Tapping the left-hand card opens that person's profile.
        d.tap("mRelativeLayout_phone_left").await();
        assertEquals("专家介绍", text(d, "title_text_tv"));
        assertEquals("林设计师", text(d, "text_name_bind"));
        // Following adds a Store follow row for person 313 and relabels the button.
        d.tap("text_ta_bind").await();
        assertEquals("已关注", text(d, "text_ta_bind"));
        assertEquals("313", Store.s(mine(Store.get().follows, "13900001303").get(0), "personId"));
        // The name title opens the certificates as a photo screen with three pictures in its array
        // extra.
        d.tap("text_name_title").await();
        assertEquals("PhotoActivity", d.current());
        assertEquals(3, d.activity().getIntent().getStringArrayExtra("array").length);
        // Talking from the profile opens a chat titled with that person's name.
        d.back().tap("text_talk_bind").await();
        assertEquals("林设计师", text(d, "title_text_tv"));
    }

    @Test
    public void chatTextEmojiPhotoRecallAndTheSendersProfile() {
        chatWithButler("13900001304");
        d.tap("btn_emj").await(); // nothing typed: nothing sent
        assertTrue(chat().isEmpty());
        d.type("et_comment", "你好").tap("btn_emj").await();
        // The second button opens the emoji grid; its first item is sent as its code string.
        d.tap("btn_sumber").await().item("mGridview_emj", 0).tap("btn_emj").tap("btn_sumber").await();
        assertEquals(List.of("你好", "[ee_35]"), chat());
        // Holding the right-hand message and picking the shortcut recalls it: the first message
        // goes and a recall notice is added at the end.
        d.hold("text_right_massage").await().tap("short_cut_forward").await(); // 撤回 the first one
        assertEquals(List.of("[ee_35]", "撤回了一条消息"), chat());
        d.tap("mRelativeLayout_photo").await().tap("chat_photo").await().tap("choose_album").await();
        // The photo is the third message, after the emoji and the recall notice.
        EMMessage photo = msg(2);
        assertEquals(EMMessage.Type.IMAGE, photo.getType());
        assertEquals(EMMessage.Status.SUCCESS, photo.status);
        butlerSends("在的");
        assertEquals("在的", text(d, "text_left_massage"));
        // Tapping the sender's picture looks him up by IM name and opens his profile.
        d.tap("img_left_chat").await(); // the sender's picture: his profile, looked up by IM name
        assertEquals("StewardDetailActivity", d.current());
        assertEquals("王管家", text(d, "text_name_bind"));
    }

    @Test
    public void sendACollectedGoodsAndNews() {
        loginAs("13900001305", false).tap("text_user").await().tap("text_repice").await().tap("binding").await();
        // Opens the first butler, his first listed goods, collects it and comes back.
        d.item("swipe_target", 0).await().item("recyclerview", 0).await().tap("text_collect").await().back();
        d.tap("text_talk_bind").await().tap("mRelativeLayout_photo").await().tap("btn_photo").await();
        assertEquals("MyContectActivity", d.current());
        d.item("mPullToRefreshListView", 1).await();
        assertEquals("ChatActivity", d.current());
        // The goods card carries goods id 101 as an attribute and shows its title.
        EMMessage m = msg(0);
        assertEquals("商品推荐", ((TextMessageBody) m.getBody()).getMessage());
        assertEquals("101", m.getStringAttribute("goodsId", ""));
        assertEquals("纯棉白衬衫", text(d, "order_title"));
        // Added mid-test, so the collection picker finds this news the next time it opens.
        Store.get().newsCollections.add(obj("id", "91305", "userId", uid("13900001305"), "newsId", "402",
                "collectTime", "2024-05-01")); // collected before
        // Two taps close the panel still open from the last send and open it again.
        d.tap("mRelativeLayout_photo").tap("mRelativeLayout_photo").await().tap("btn_photo").await().tap("text_tab1").await();
        d.item("mPullToRefreshListView", 1).await();
        assertEquals(List.of("商品推荐", "资讯推送"), chat());
        d.tap("mRelativeLayout_zx_right").await(); // the news card opens the news
        assertEquals("InformationDeilActivity", d.current());
        // The news card opens the news screen with its id in the intent.
        assertEquals("402", d.activity().getIntent().getStringExtra("id"));
    }

    @Test
    public void sendACartLine() {
        String phone = "13900001306";
        loginAs(phone, false);
        // A cart line for goods 102 in size M, quantity 2.
        Store.get().carts.add(obj("id", "91306", "userId", uid(phone), "goodsId", "102", "specId", "102-1",
                "specInfo", "M", "quantity", "2")); // in the cart already
        d.tap("text_user").await().tap("text_repice").await().tap("binding").await();
        d.item("swipe_target", 0).await().tap("text_talk_bind").await().tap("mRelativeLayout_photo").await().tap("btn_buy").await();
        // Position 1 of the cart list sends that line.
        d.item("listView", 1).await();
        EMMessage m = msg(0);
        assertEquals("商品推送", ((TextMessageBody) m.getBody()).getMessage());
        assertEquals("102", m.getStringAttribute("goodsId", ""));
        // The quantity travels with the message as an attribute.
        assertEquals("2", m.getStringAttribute("quantity", ""));
    }

    @Test
    public void pickNewsAndShopForThePartner() {
        chatWithButler("13900001307");
        // The first news item is sent as a tag 3 message.
        d.tap("mRelativeLayout_photo").await().tap("btn_zx").await().item("swipe_target", 0).await();
        assertEquals("ChatActivity", d.current());
        EMMessage news = msg(0);
        assertEquals("资讯推送", ((TextMessageBody) news.getBody()).getMessage());
        assertEquals("3", news.getStringAttribute("tag", ""));
        d.tap("mRelativeLayout_photo").tap("mRelativeLayout_photo").await().tap("btn_shopping").await(); // the panel was left open
        assertEquals("MainActivity", d.current());
        // Shopping goes through the main screen: first category, the listed clothing tab, then the
        // first goods.
        d.item("swipe_target", 0).await().tap("\"男装\"").await().item("swipe_target", 0).await();
        // Pushing and confirming sends the goods to the chat and returns there.
        d.tap("text_push").await().tap("dialog_ok_btn").await();
        assertEquals("ChatActivity", d.current());
        assertEquals(List.of("资讯推送", "商品推送"), chat());
        // The second message carries goods id 101.
        assertEquals("101", msg(1).getStringAttribute("goodsId", ""));
    }

    @Test
    public void conversationsCountWhatCameWhileNoChatWasOpen() {
        chatWithButler("13900001308");
        // Leaves the chat so no chat screen is open when the next messages arrive.
        d.back().back().back().back().tap("text_massage").await();
        assertEquals("MassageActivity", d.current());
        assertEquals("王管家", text(d, "text_name_massage"));
        // No unread badge before any message comes.
        assertNull(d.find("text_number_massage"));
        butlerSends("在的");
        butlerSends("有什么需要？");
        // Both messages arrived with no chat open, so the badge reads 2 and the row shows the
        // latest text.
        assertEquals("2", text(d, "text_number_massage"));
        assertEquals("有什么需要？", text(d, "text_content_massage"));
        d.item("listView", 0).await();
        assertEquals("ChatActivity", d.current());
        butlerSends("我帮您看看"); // taken by the open chat (priority 5), which stops the broadcast
        assertEquals(List.of("在的", "有什么需要？", "我帮您看看"), chat());
        d.back();
        assertEquals("MassageActivity", d.current());
        // Reading the conversation clears its badge.
        assertNull(d.find("text_number_massage"));
    }

    @Test
    public void contactsFilterWidensAgain() {
        String phone = "13900001309";
        loginAs(phone); // bound to 王管家
        // Two followed people of type 2, each with a display name for the contact list.
        for (String[] p : new String[][]{{"320", "茶达人小叶"}, {"321", "收纳达人阿美"}}) { // followed before
            Store.get().follows.add(obj("userId", uid(phone), "personId", p[0], "type", "2", "toname", p[1]));
        }
        d.tap("text_contacts").await();
        assertEquals(4, rows("listView")); // the header and three people
        d.type("mClearEditText", "茶达人");
        // One name matches, plus the header row.
        assertEquals(2, rows("listView"));
        d.type("mClearEditText", "达人");
        // The shorter filter matches both followed people again.
        assertEquals(3, rows("listView"));
        d.type("mClearEditText", "zz");
        assertEquals(1, rows("listView")); // no match: the header alone, as the list tapped holds no one
        d.type("mClearEditText", "");
        // Clearing the box restores the header and all three people.
        assertEquals(4, rows("listView"));
        d.tap("\"收纳达人阿美\"").await();
        assertEquals("ChatActivity", d.current());
        assertEquals("收纳达人阿美", text(d, "title_text_tv"));
        d.back().tap("mLinearLayout_dr").await(); // the header's 达人 row: the followed masters alone
        assertEquals("达人", text(d, "title_text_tv"));
        // This list holds the two followed people and no header.
        assertEquals(2, rows("listView"));
    }

    @Test
    public void theDarenListFilterWidensWhenACharacterIsDeleted() {
        String phone = "13900001313";
        loginAs(phone); // bound to 王管家
        for (String[] p : new String[][]{{"320", "茶达人小叶"}, {"321", "收纳达人阿美"}}) {
            Store.get().follows.add(obj("userId", uid(phone), "personId", p[0], "type", "2", "toname", p[1]));
        }
        d.tap("text_contacts").await().tap("mLinearLayout_dr").await();
        d.type("mClearEditText", "达人小");
        // The longer filter matches one person; deleting a character widens it back to two.
        assertEquals(1, rows("listView"));
        d.type("mClearEditText", "达人");
        assertEquals(2, rows("listView"));
    }

    @Test
    public void aSpaceUpdatePushOpensItsScreen() {
        String phone = "13900001310";
        loginAs(phone); // bound to 王管家
        // A push naming the butler and space 701, with two goods and one news item.
        d.push("{\"name\":\"王管家\",\"spaceId\":\"701\",\"productVoList\":[{\"goodsId\":\"101\",\"goodsType\":\"1\"},"
                + "{\"goodsId\":\"116\",\"goodsType\":\"1\"}],\"newsVoList\":[{\"newsId\":\"401\",\"title\":\"衬衫的搭配之道\"}]}").await();
        assertEquals("StewardSpaceUpdateActivity", d.current());
        // The screen title is built from the name in the push.
        assertEquals("管家王管家空间更新", text(d, "title"));
        d.tap("iv02").await();
        // The second image opens the second goods, id 116.
        assertEquals("116", d.activity().getIntent().getStringExtra("id"));
        d.back().tap("examine").await();
        assertEquals("王管家的本周推荐", text(d, "headline"));
        // Opening the recommendations records a read of space 701 for this user.
        assertEquals("701", Store.s(mine(Store.get().spaceReads, phone).get(0), "spaceId"));
    }

    @Test
    public void aPushWithoutExtrasOrGoodsLeavesTheAppStanding() {
        loginAs("13900001314"); // bound to 王管家
        // A push with no extras opens nothing and leaves the main screen up.
        d.push(null).await();
        assertEquals("MainActivity", d.current());
        // An empty goods list still opens the update screen, and tapping the first image there
        // opens nothing.
        d.push("{\"name\":\"王管家\",\"spaceId\":\"701\",\"productVoList\":[]}").await();
        assertEquals("StewardSpaceUpdateActivity", d.current());
        d.tap("iv01").await();
        assertEquals("StewardSpaceUpdateActivity", d.current());
    }

    @Test
    public void friendNotices() {
        String phone = "13900001311";
        loginAs(phone, false);
        // Pairs of person id and follow type for three people this user follows.
        for (String[] p : new String[][]{{"313", "1"}, {"320", "2"}, {"321", "2"}}) { // followed before; 321 has no space
            Store.get().follows.add(obj("userId", uid(phone), "personId", p[0], "type", p[1]));
        }
        d.tap("text_notice").await();
        assertEquals("好友消息", text(d, "title_text_tv"));
        // Two rows, one for each followed person who has a space update.
        assertEquals(2, rows("listView"));
        assertEquals("茶达人小叶", text(d, "text_name")); // the latest update first
        assertEquals("更新了空间：小叶的茶室", text(d, "text_content_massage"));
        // The title's left button returns to the main screen.
        d.tap("title_left_btn").await();
        assertEquals("MainActivity", d.current());
    }
}
