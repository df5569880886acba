/*
 * Drives the app through the device from login into the news and helper tabs, then checks both the
 * screens and the server store's records: like and dislike feelings, collections, follows and the
 * message pushed to the butler. Each test logs in with a different phone number, and store records
 * are looked up by that phone's user.
 */
package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renbetix.stewarduser.bean.PersonHelperVO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.Store;

/** News, news types, reading a news item, all helpers and my follows. */
public class NewsJobsTest extends AppTest {
    @Test
    public void newsListOpensTheItem() {
        loginAs("13900001401", false).tap("tab_news").await();
        assertEquals(10, rows(d, "swipe_target", "text_title").size()); // the first page
        // show() adds a line reading "dialog" for every dialog up over the screen, so any prompt
        // on first opening the news tab fails this.
        assertFalse("no update prompt", d.show().contains("dialog"));
        d.item("swipe_target", 0).await();
        assertEquals("InformationDeilActivity", d.current());
        // The detail page's address carries both the news id and this user's id, which proves news
        // 417 was opened as the logged-in user.
        assertTrue(page(), page().contains("viewNewsContent&nid=417&userid=" + uid("13900001401")));
    }

    @Test
    public void newsTypeNarrowsTheList() {
        // Each tap is followed by await so the list and then the type grid have their server
        // replies before the next step.
        loginAs("13900001402", false).tap("tab_news").await().tap("text_news_type").await();
        assertEquals("InformationTypeActivity", d.current());
        d.item("gridView", 2).await(); // 美食
        // Picking a type returns to MainActivity instead of stacking a new screen, and the news
        // list reloads with only that type's items, in this order.
        assertEquals("MainActivity", d.current());
        assertEquals(List.of("健康零食清单", "龙井的冲泡"), rows(d, "swipe_target", "text_title"));
    }

    @Test
    public void likeCollectAndPushToTheButler() {
        String phone = "13900001403";
        // Here the push at the end reaches ChatActivity, while withoutAButlerThePushOffersBinding,
        // which logs in with false, gets the binding offer instead.
        loginAs(phone).tap("tab_news").await().item("swipe_target", 0).await();
        d.tap("text_zan").await();
        // The first like stores feel "1" in this user's first feel record, and a second like is
        // refused with a toast.
        assertEquals("1", Store.s(mine(Store.get().newsFeels, phone).get(0), "feel"));
        d.tap("text_zan").await();
        assertEquals("不能重复点赞", d.toast());
        // A dislike after the like turns that first record to "0".
        d.tap("text_dislike").await();
        assertEquals("0", Store.s(mine(Store.get().newsFeels, phone).get(0), "feel"));
        d.tap("text_collect").await();
        assertEquals("417", Store.s(mine(Store.get().newsCollections, phone).get(0), "newsId"));
        d.back().await().item("swipe_target", 0).await().tap("text_collect").await(); // reopened: the server's answer holds
        assertEquals("不能重复收藏", d.toast());
        // The share row is tapped before its target text_wx, and the shared text pairs the
        // platform with the news title.
        d.tap("title_right_btn").tap("text_wx").await();
        assertEquals("Wechat 健康零食清单", shared(d));
        // Pushing asks for confirmation first, and dialog_ok_btn sends the item to the butler's
        // chat.
        d.tap("text_push").await().tap("dialog_ok_btn").await();
        assertEquals("ChatActivity", d.current());
        // The chat message carries the news id as its nid attribute, with an empty default when
        // absent.
        assertEquals("417", lastToMyButler().getStringAttribute("nid", ""));
    }

    @Test
    public void thePageOpensGoodsPictureAndAuthor() throws Exception {
        loginAs("13900001404", false).tap("tab_news").await().item("swipe_target", 0).await();
        // The bridge call's returned goods id must match the id extra of the goods screen it
        // opened.
        String goodsId = js("demo.clickOnAndroid");
        assertEquals("AloneCommodityDetailActivity", d.current());
        assertEquals(goodsId, d.activity().getIntent().getStringExtra("id"));
        // Each back returns to the news detail before the next bridge call.
        d.back().await();
        js("amplification.getImgSrc");
        assertEquals("PhotoActivity", d.current());
        d.back().await();
        js("info.goToAuthor");
        assertEquals("StewardDetailActivity", d.current());
    }

    @Test
    public void withoutAButlerThePushOffersBinding() {
        loginAs("13900001405", false).tap("tab_news").await().item("swipe_target", 0).await().tap("text_push").await();
        // Without a butler, text_push opens a dialog, and btn_ok leads to the butler list to bind
        // one.
        d.tap("btn_ok").await();
        assertEquals("StewardListActivity", d.current());
    }

    @Test
    public void followAHelperAndOpenOne() {
        // Two load-mores bring later rows into the list before 穿搭达人Leo is followed.
        loginAs("13900001406", false).tap("tab_figure").await().more("mListView").await().more("mListView").await();
        tapIn(d, "穿搭达人Leo", "text_type");
        assertEquals("已关注", d.toast());
        // The follow is stored for this user with the helper's personId 322.
        assertEquals("322", Store.s(mine(Store.get().follows, "13900001406").get(0), "personId"));
        d.more("mListView").await().item("mListView", 1).await(); // the follow reloaded page 1: a load-more again, then a profile
        assertEquals("StewardDetailActivity", d.current());
        // The profile screen gets the whole helper as the serializable extra mPerson, and row 1
        // after one load-more is 王管家.
        assertEquals("王管家", ((PersonHelperVO) d.activity().getIntent().getSerializableExtra("mPerson")).getName());
        assertEquals(10, rows(d.back().await(), "mListView", "name").size()); // back: the first page again, no page twice
    }

    @Test
    public void followKeepsTheCategoryFilter() {
        loginAs("13900001407", false).tap("tab_figure").await();
        // the filter as a category picker would send it (no screen of the app sends one)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action.com.gch.RefreshReceiverLogon").putExtra("id", "c1").putExtra("code", "p1"));
        // await lets the filtered list reply arrive before its rows are read.
        d.await();
        List<String> filtered = rows(d, "mListView", "name");
        assertEquals(7, filtered.size());
        d.more("mListView").await();
        tapIn(d, "穿搭达人Leo", "text_type");
        // Following reloads the list with the category filter still applied, so the names match
        // those before the load-more.
        assertEquals(filtered, rows(d, "mListView", "name"));
    }

    @Test
    public void unfollowRemovesTheRow() {
        loginAs("13900001408", false);
        String uid = uid("13900001408");
        // Two follows of different types go straight into the store before the follow screen
        // opens, so no follow taps are needed.
        Store.get().follows.add(obj("userId", uid, "personId", "313", "type", "1"));
        Store.get().follows.add(obj("userId", uid, "personId", "322", "type", "2"));
        d.tap("text_user").await().tap("mlinear_gz").await();
        assertEquals("MyTabActivity", d.current());
        // A quoted key matches by shown text only, never by id name.
        assertNotNull(d.find("\"林设计师\""));
        tapIn(d.tap("text_tab1").await(), "穿搭达人Leo", "text_type");
        assertEquals("已取消关注", d.toast());
        assertNull(d.find("\"穿搭达人Leo\""));
        // Only the follow of type 1 is left for this user.
        assertEquals(1, Store.get().of(Store.get().follows, uid).size());
    }
}
