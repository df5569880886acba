/*
 * Browses the home screens as a guest and compares every list a screen shows with an answer built
 * from the Store's seed data. goods() derives the expected ids by filtering on-shelf seed goods in
 * seed order, optionally sorted, capped like a page. ids() reads the shown ids back out of the
 * adapter under a view. Tests that need more rows than the seed holds copy a seed item with add().
 * Each copy queues its own removal in undo, which dropAdded() runs after every test. Lists open
 * with 10 rows and append a page on load-more, which the page-size asserts rely on.
 */
package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.n;
import static standin.server.Store.objs;
import static standin.server.Store.s;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.renbetix.stewarduser.utils.CustomProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import standin.server.Store;

/** The home page and browsing the catalogue, from the launcher as a guest. */
public class HomeJobsTest extends AppTest {
    /**
     * Clean-up actions for the shared Store, queued by add() and by tests that change a Store list
     * directly, and run after each test in the order they were queued.
     */
    private final List<Runnable> undo = new ArrayList<>();

    @After
    public void dropAdded() {
        // Runs even when a test fails, so rows added to brands, news or goods do not leak into the
        // tests that follow.
        undo.forEach(Runnable::run);
    }

    @Test
    public void tilesOpenTheirGoodsAndABannerItsScene() throws Exception {
        guest().tap("img_top").await(); // the first tile: the first activity of getNews
        JsonObject act = objs(Store.get().activities).get(0);
        assertEquals("StoreActivity", d.current());
        assertEquals(s(act, "name"), text(d, "title_text_tv"));
        assertEquals("", text(d, "title_right_tv")); // the title once: this one reads "title", which no caller sends
        // Expected rows are the on-shelf goods whose act array holds the activity id, first 10.
        // The id is quoted so that an id of 1 does not match 11.
        assertEquals(goods(g -> g.getAsJsonArray("act").toString().contains('"' + s(act, "id") + '"'), null, 10), ids("swipe_target"));
        d.tap("title_left_btn").await();
        JsonObject scene = objs(Store.get().banners).stream().filter(b -> "4".equals(s(b, "goodsType"))).findFirst().get();
        // Checks, then advances the banner by up to four 3 s turns (12 s in all). If the scene
        // title is still not shown after that, the tap below fails.
        for (int i = 0; i < 4 && d.find(q(s(scene, "title"))) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the banner turns every 3 s
        }
        d.tap(q(s(scene, "title"))).await();
        assertEquals("FeatActivity", d.current());
        // The scene opens as a web page whose address carries the banner's id.
        assertTrue(page().contains("goSceneDetails&id=" + s(scene, "id")));
    }

    @Test
    public void brandsPageOnAndOpenByFlag() {
        // Eight copies of brand 502 push the list past one page of 10, so load-more has a second
        // page to append.
        for (int i = 0; i < 8; i++) add(Store.get().brands, "502", "59" + i, "brandName", "品牌" + i);
        guest().tap("text_brand").await();
        assertEquals(10, ids("swipe_target").size());
        d.more("swipeToLoadLayout").await();
        assertEquals(Store.get().brands.size(), ids("swipe_target").size()); // page 2 appended
        d.item("swipe_target", 1).await(); // flag N
        assertEquals("BrandActivity", d.current());
        // Position 1 is brand 502. Its flag N opens the brand goods screen titled with its name,
        // while the flag Y brand at position 0 opens the introduction.
        assertEquals(s(Store.get().brand("502"), "brandName"), text(d, "title_text_tv"));
        d.tap("title_left_btn").await().item("swipe_target", 0).await(); // flag Y
        assertEquals("BrandIntroduceActivity", d.current());
    }

    @Test
    public void aServerErrorOnTheBrandsClosesTheProgress() {
        Store.get().brands.add(JsonNull.INSTANCE); // the server fails on it: 500 with a text body
        // Queued right away, so the null is removed after the test even if an assert fails.
        undo.add(() -> Store.get().brands.remove(JsonNull.INSTANCE));
        guest().tap("text_brand").await();
        for (Dialog g : ShadowDialog.getShownDialogs()) // no progress left up on the shown screen
            assertFalse(g instanceof CustomProgressDialog && g.isShowing() && ((ContextWrapper) g.getContext()).getBaseContext() == d.activity());
    }

    @Test
    public void aBrandsGoodsPagedFilteredAndSearched() throws Exception {
        guest().tap("text_brand").await().item("swipe_target", 0).await();
        js("Brand.getBrandGoods");
        assertEquals("BrandActivity", d.current());
        // The first page holds brand 501's first 10 on-shelf goods in seed order.
        assertEquals(goods(g -> s(g, "brandId").equals("501"), null, 10), ids("swipe_target"));
        d.more("mPullToRefreshScrollView").await();
        // 99 only caps the expected list. The single load-more must bring every remaining on-shelf
        // goods of brand 501.
        assertEquals(goods(g -> s(g, "brandId").equals("501"), null, 99), ids("swipe_target"));
        d.tap("title_right_btn").tap("\"T恤\"").await(); // listSubList's sub-types
        // Choosing the sub-type replaces the rows with goods of type 5012 only.
        assertEquals(goods(g -> s(g, "typeId").equals("5012"), null, 99), ids("swipe_target"));
        d.tap("title_right_tv").await().type("mClearEditText", "衬衫").tap("title_right_btn").await();
        assertEquals("SearchActivity", d.current());
        List<String> hits = goods(g -> s(g, "brandId").equals("501") && s(g, "goodsName").contains("衬衫"), null, 10);
        // Search inside a brand keeps the brand filter: rows must be brand 501 goods whose name
        // contains the text.
        assertEquals(hits, ids("swipe_target"));
        d.item("swipe_target", 1).await();
        assertEquals(hits.get(1), d.activity().getIntent().getStringExtra("id"));
    }

    @Test
    public void theBrandPageOpensGoodsAndAllTheBrandsGoods() throws Exception {
        guest().tap("text_brand").await().item("swipe_target", 2).await();
        // The brand page address carries the brand id and the retailer id saved in preferences.
        assertTrue(page().contains("goBrandAdPage&brandId=503&retailerId=" + pref("retailId")));
        assertFalse(String.join(" ", d.web("mWebView")).contains("'201'")); // its bundle 厨房三件套 has its own screen
        String goodsId = js("BrandCommodity.clickOnAndroid");
        assertEquals("AloneCommodityDetailActivity", d.current());
        // The goods id returned from the page's click must be the id the detail screen was opened
        // with.
        assertEquals(goodsId, d.activity().getIntent().getStringExtra("id"));
    }

    @Test
    public void aCategoryListsItsGoodsFilteredAndSorted() {
        guest().tap("text_type").await().item("swipe_target", 0).await().tap("\"男装\"").await();
        assertEquals("StoreActivity", d.current());
        assertEquals("男装", text(d, "title_text_tv"));
        assertEquals("", text(d, "title_right_tv"));
        // startsWith covers every category under c11. For example, c112 matches, as do all the
        // other third-level codes below it.
        assertEquals(goods(g -> s(g, "cat").startsWith("c11"), null, 10), ids("swipe_target"));
        d.tap("text_all").tap("\"T恤\"").await(); // third level, from getGoodsByCategory
        assertEquals(goods(g -> s(g, "cat").equals("c112"), null, 10), ids("swipe_target"));
        d.tap("title_right_btn").tap("\"价格由低到高\"").await();
        // Sorting happens before the cut to 10, so the screen must order across all matches rather
        // than just reorder its first page.
        assertEquals(goods(g -> s(g, "cat").equals("c112"), Comparator.comparingLong(g -> n(g, "currentPrice")), 10), ids("swipe_target"));
    }

    @Test
    public void scenesPageOnAndOpenTheirGoods() throws Exception {
        guest().tap("text_feat").await();
        assertEquals(10, ids("swipe_target").size());
        // After load-more, position 10 is the first row of page 2, the eleventh scene.
        d.more("swipeToLoadLayout").await().item("swipe_target", 10).await();
        JsonObject last = objs(Store.get().scenes).get(10);
        assertEquals("FeatActivity", d.current());
        assertTrue(page().contains("goSceneDetails&id=" + s(last, "id")));
        String goodsId = js("demo.clickOnAndroid");
        // The goods returned from the scene page must belong to that scene's goods array.
        assertTrue(last.getAsJsonArray("goods").toString().contains('"' + goodsId + '"'));
        assertEquals("AloneCommodityDetailActivity", d.current());
        assertEquals(goodsId, d.activity().getIntent().getStringExtra("id"));
    }

    @Test
    public void searchGoodsNewsAndPeopleWithHistory() {
        guest().tap("text_search").await().type("mClearEditText", "衬衫").tap("title_right_btn").await();
        List<String> goods = goods(g -> s(g, "goodsName").contains("衬衫"), null, 10);
        // Goods results fill the grid in seed order, first 10.
        assertEquals(goods, ids("mNoScrollGridView"));
        d.item("mNoScrollGridView", 0).await();
        assertEquals(goods.get(0), d.activity().getIntent().getStringExtra("id"));
        d.back().type("mClearEditText", "").await(); // the history is back, its row from SQLite
        // Clearing the text brings the history back with the term just searched.
        assertEquals("衬衫", text(d, "text_content"));
        d.tap("title_text_type").tap("\"资讯\"").type("mClearEditText", "衬衫").tap("title_right_btn").await();
        List<String> news = new ArrayList<>();
        for (JsonObject nw : objs(Store.get().news)) if (s(nw, "title").contains("衬衫")) news.add(s(nw, "id"));
        assertEquals(news, ids("mListView"));
        // The tap at position 1 opens news.get(0), so positions in this list run one ahead of the
        // ids.
        d.item("mListView", 1).await();
        assertEquals("InformationDeilActivity", d.current());
        assertEquals(news.get(0), d.activity().getIntent().getStringExtra("id"));
        d.back().tap("title_text_type").tap("\"人物\"").type("mClearEditText", "设计师").tap("title_right_btn").await();
        d.item("mListView", 1).await();
        // A people search opens the person's detail screen rather than a goods or news screen.
        assertEquals("StewardDetailActivity", d.current());
    }

    @Test
    public void searchRefusesAnEmptyTextSaysWhenNothingIsFoundAndClearsItsHistory() {
        guest().tap("text_search").await().tap("title_right_btn");
        assertEquals("请输入您要搜索的内容", d.toast());
        d.type("mClearEditText", "没有这种东西").tap("title_right_btn").await();
        assertEquals("您搜索的商品不存在!", d.toast());
        d.type("mClearEditText", "").tap("text_cleal");
        assertEquals("已清空搜索记录", d.toast());
        // Clearing leaves the history list with no rows.
        assertEquals(0, ids("mListView").size());
    }

    @Test
    public void loadMoreOfASearchKeepsEveryRowSoATapOpensItsOwnItem() {
        // Twelve matching news need two pages: 10 first, then 2 appended.
        for (int i = 0; i < 12; i++) add(Store.get().news, "401", "t4" + i, "title", "测试资讯" + i);
        guest().tap("text_search").await().tap("title_text_type").tap("\"资讯\"").type("mClearEditText", "测试资讯").tap("title_right_btn").await();
        d.more("mListView").await();
        assertEquals(12, ids("mListView").size());
        d.item("mListView", 12).await();
        // With positions one ahead, position 12 is the twelfth row, t411. It would open another
        // item if load-more had replaced the rows rather than appending them.
        assertEquals("t411", d.activity().getIntent().getStringExtra("id"));
        d.back().tap("title_right_btn").await(); // the same search again: its first page, in place of the rows shown
        assertEquals(10, ids("mListView").size());
    }

    @Test
    public void loadMoreOfABrandSearchKeepsEveryRowSoATapOpensItsOwnItem() throws Exception {
        // The copies keep goods 101's other fields, its brandId among them, so they join brand
        // 501's shirt hits and push the search past one page.
        for (int i = 0; i < 8; i++) add(Store.get().goods, "101", "t1" + i, "goodsName", "测试衬衫" + i);
        guest().tap("text_brand").await().item("swipe_target", 0).await();
        js("Brand.getBrandGoods");
        d.tap("title_right_tv").await().type("mClearEditText", "衬衫").tap("title_right_btn").await();
        d.more("swipeToLoadLayout").await();
        List<String> hits = goods(g -> s(g, "brandId").equals("501") && s(g, "goodsName").contains("衬衫"), null, 99);
        assertEquals(hits, ids("swipe_target"));
        d.item("swipe_target", hits.size() - 1).await();
        // Tapping the last row after load-more must open that row's own goods.
        assertEquals(hits.get(hits.size() - 1), d.activity().getIntent().getStringExtra("id"));
    }

    @Test
    public void loadMoreOfABrandSearchBeforeAnySearchShowsTheRowsItBrings() throws Exception {
        guest().tap("text_brand").await().item("swipe_target", 0).await();
        js("Brand.getBrandGoods");
        // Load-more is used on the search screen before anything has been searched.
        d.tap("title_right_tv").await().more("swipeToLoadLayout").await();
        assertEquals("SearchActivity", d.current());
        List<String> shown = ids("swipe_target");
        assertFalse(shown.isEmpty());
        d.item("swipe_target", 0).await();
        // Whatever rows the load brought, a tap opens the first one shown.
        assertEquals(shown.get(0), d.activity().getIntent().getStringExtra("id"));
    }

    @Test
    public void loadMoreOfFootprintsKeepsEveryRowSoATapOpensItsOwnItem() {
        guest();
        List<JsonObject> shelf = objs(Store.get().goods);
        for (int i = 0; i < 12; i++)
            Store.get().footprints.add(obj("id", "tf" + i, "userId", pref("userId"), "goodsId", s(shelf.get(i), "id"), "addTime", "2024-05-01"));
        d.tap("text_user").await().tap("mlinear_foot").await().more("mPullToRefreshListView").await();
        assertEquals(12, ids("mPullToRefreshListView").size());
        d.item("mPullToRefreshListView", 12).await(); // the newest first: the last row is the oldest
        // Position 12 is the twelfth row, which is the oldest footprint, so it opens the first
        // goods added.
        assertEquals(s(shelf.get(0), "id"), d.activity().getIntent().getStringExtra("id"));
    }

    // ---- helpers

    /** Adds a copy of the seed item `from` with a new id and one changed field; dropped again after the test. */
    private void add(JsonArray into, String from, String id, String key, String value) {
        // The seed item is copied, so only the copy carries the new id and value. get() throws if
        // no item has the id from.
        JsonObject o = objs(into).stream().filter(x -> s(x, "id").equals(from)).findFirst().get().deepCopy();
        o.addProperty("id", id);
        o.addProperty(key, value);
        into.add(o);
        // The copy object itself is queued for removal, which restores the list after the test.
        undo.add(() -> into.remove(o));
    }

    /** Ids of the goods on shelf that pass, in seed order or sorted, at most max. */
    private static List<String> goods(Predicate<JsonObject> p, Comparator<JsonObject> order, int max) {
        List<JsonObject> l = new ArrayList<>();
        // Only goods with onShelf Y count, matching what the screens list.
        for (JsonObject g : objs(Store.get().goods)) if ("Y".equals(s(g, "onShelf")) && p.test(g)) l.add(g);
        // List.sort is stable, so goods the comparator ranks equal keep their seed order.
        if (order != null) l.sort(order);
        List<String> r = new ArrayList<>();
        // The cap keeps no more than max ids. For example, 3 matches with max 10 give 3 ids.
        for (JsonObject g : l.subList(0, Math.min(max, l.size()))) r.add(s(g, "id"));
        return r;
    }

    /** The ids of the rows the list (or the list inside that view) holds; footprints by their goods. */
    private List<String> ids(String key) {
        Adapter a = list(d.find(key)).getAdapter();
        List<String> r = new ArrayList<>();
        // A list with no adapter gives an empty result.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            // Rows with no item, such as a header, are skipped, so the ids line up with data rows
            // only.
            if (o == null) continue;
            try {
                Method m;
                try {
                    // getGoodsId is tried first, so a footprint row reports the goods it points at
                    // instead of its own id.
                    m = o.getClass().getMethod("getGoodsId");
                } catch (NoSuchMethodException e) {
                    m = o.getClass().getMethod("getId");
                }
                r.add(String.valueOf(m.invoke(o)));
            } catch (ReflectiveOperationException e) {
                // Any reflection failure stops the test, so it does not compare a partial list.
                throw new IllegalStateException(e);
            }
        }
        return r;
    }

    private static AdapterView<?> list(View v) {
        // Depth-first: returns the first AdapterView found, in child order, or null if the subtree
        // holds none.
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }
}
