/*
 * Drives the goods, bundle and cart screens through the UI and checks both what the screens show
 * and what the Store's lists (carts, footprints, collections, likes) hold afterwards. Each test
 * logs in with a phone number no other test here uses, and reads the Store's lists filtered to
 * that user, so index 0 is the entry the test itself caused. Most tests open goods 101 through
 * shirt() or bundle 201 through bundle() and then run a fixed sequence of steps; each assertion
 * checks the state those earlier steps produced. Cart tests write their lines straight into
 * Store.carts with cartLine before they open the cart. One test sets goods 105 off shelf and
 * restores it in a finally block.
 */
package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;
import com.renbetix.stewarduser.bean.TGoodsCartEntity;
import com.renbetix.stewarduser.utils.MyApplication;

import org.junit.Test;

import java.io.File;
import java.util.List;

import standin.server.Store;

/** Goods, bundles, specs and the cart, each walked from the launcher. */
public class GoodsJobsTest extends AppTest {
    /** From MainActivity: the 居家好物 tile, then the bundle 厨房三件套 (201: goods 116, 117, 118). */
    private void bundle() {
        // The bundle is expected at position 5 of the tile's list. The title check fails right
        // here if that order changes, so later steps never act on the wrong screen.
        d.tap("img_right").await().item("swipe_target", 5).await();
        assertEquals("厨房三件套", text(d, "tv_title"));
    }

    /**
     * Skips the goods screen so the cart opens with known lines, each at quantity 1. An empty
     * specInfo stands for a line with no chosen spec, which the cart refuses to buy.
     */
    private void cartLine(String phone, String id, String goodsId, String specId, String specInfo) {
        Store.get().carts.add(obj("id", id, "userId", uid(phone), "goodsId", goodsId, "specId", specId, "specInfo", specInfo, "quantity", "1"));
    }

    // ---- one test a job

    @Test
    public void goodsPageShowsTheGoodsAndRecordsTheVisit() {
        loginAs("13900001017", false);
        shirt();
        assertEquals("129", text(d, "text_tille_price"));
        assertEquals("5.0", text(d, "text_lelve"));
        // The description page is loaded with the goods id in its address, so this check ties the
        // web page to goods 101.
        assertTrue(page().contains("viewDesc&goodsId=101"));
        // The second and third tabs show their content only after they are tapped. The third lists
        // a same-style goods and a recommendation line.
        d.tap("text_02").await();
        assertNotNull(d.find("\"纯棉\""));
        d.tap("text_03").await();
        assertNotNull(d.find("\"条纹衬衫\""));
        assertNotNull(d.find("\"管家王管家推荐\""));
        // Opening the goods page alone is enough to record a footprint for goods 101 under this
        // user.
        assertEquals("101", Store.s(mine(Store.get().footprints, "13900001017").get(0), "goodsId"));
    }

    @Test
    public void aChosenSpecGoesIntoTheCart() {
        loginAs("13900001018", false);
        shirt();
        // Colour is chosen first, then size. Once both are set, the stock line shows the stock for
        // that pair, here 20 for white and M.
        d.tap("text_car").await().tap("\"白色\"").await().tap("\"M\"").await();
        assertEquals("库存20件", text(d, "inventory"));
        d.tap("plus").await().tap("text_add_buy").await();
        JsonObject line = mine(Store.get().carts, "13900001018").get(0);
        // The four fields are joined so that one assert checks the whole line. The single plus tap
        // took the quantity from 1 to 2, and white with M maps to spec 101-1.
        assertEquals("101/101-1/白色,M/2", Store.s(line, "goodsId") + "/" + Store.s(line, "specId") + "/"
                + Store.s(line, "specInfo") + "/" + Store.s(line, "quantity"));
        assertEquals("成功加入购物车", d.toast());
    }

    @Test
    public void buyNowOpensTheOrderWithTheChosenLine() {
        loginAs("13900001019", false);
        shirt();
        d.tap("text_pay").await().tap("\"蓝色\"").await().tap("\"M\"").await().tap("text_add_pay").await();
        assertEquals("AffirmOrderActivity", d.current());
        // The order screen receives the chosen line as a serializable list extra rather than
        // through the cart. The unchecked cast relies on the sender putting a List of
        // TGoodsCartEntity.
        TGoodsCartEntity line = ((List<TGoodsCartEntity>) d.activity().getIntent().getSerializableExtra("list")).get(0);
        assertEquals("101 蓝色,M", line.getGoodsId() + " " + line.getSpecInfo());
        // The total is passed as a string: 129 for one shirt at quantity 1.
        assertEquals("129", d.activity().getIntent().getStringExtra("total"));
    }

    @Test
    public void collectAGoods() {
        loginAs("13900001020", false);
        shirt();
        d.tap("text_collect").await();
        assertEquals("已收藏", d.toast());
        assertEquals("101", Store.s(mine(Store.get().goodsCollections, "13900001020").get(0), "goodsId"));
        // Two backs leave the goods screens before the user tab is reached, and the collection
        // screen then has to list the shirt that was just collected.
        d.tap("title_left_btn").await().tap("title_left_btn").await().tap("text_user").await().tap("mLinear_contect").await();
        assertEquals("MyContectActivity", d.current());
        assertNotNull(d.find("\"纯棉白衬衫\""));
    }

    @Test
    public void pushAGoodsToMyButler() {
        loginAs("13900001021");
        shirt();
        d.tap("text_push").await().tap("dialog_ok_btn").await();
        assertEquals("ChatActivity", d.current());
        // Confirming the push dialog opens the chat. The pushed goods travels as a goodsId
        // attribute on the text message, not in its body.
        EMMessage m = lastToMyButler();
        assertEquals("商品推送", ((TextMessageBody) m.getBody()).getMessage());
        assertEquals("101", m.getStringAttribute("goodsId", ""));
    }

    @Test
    public void shareAGoodsAndABundle() {
        loginAs("13900001022", false);
        shirt();
        d.tap("title_right_tv").await().tap("text_wx").await();
        assertEquals("Wechat 纯棉白衬衫", shared(d));
        // The two backs leave the share flow and the goods page, so bundle() can start again from
        // the launcher.
        d.back().back();
        bundle();
        d.tap("text_share").await().tap("text_qq").await();
        assertEquals("QQ 厨房三件套", shared(d));
    }

    @Test
    public void aBundleShowsItsMembersAndTakesALikeAndAPush() {
        loginAs("13900001023");
        bundle();
        // 767 is the bundle's group price, which the group-price test below also expects for all
        // three members.
        assertEquals("767", text(d, "money"));
        assertNotNull(d.find("\"铸铁汤锅\""));
        d.tap("praise").await();
        assertEquals("点赞成功", d.toast());
        JsonObject like = mine(Store.get().goodsLikes, "13900001023").get(0);
        // A like is stored as the bundle id with feel 1.
        assertEquals("201 1", Store.s(like, "goodsId") + " " + Store.s(like, "feel"));
        d.tap("text_push").await().tap("dialog_ok_btn").await();
        EMMessage m = lastToMyButler();
        // A bundle push sends goodsId 201 and also goodsType 2. The single-goods push above is
        // checked only for its goodsId.
        assertEquals("商品组合推送 201 2", ((TextMessageBody) m.getBody()).getMessage() + " "
                + m.getStringAttribute("goodsId", "") + " " + m.getStringAttribute("goodsType", ""));
    }

    @Test
    public void bundleMembersWithTheirSpecsGoIntoTheCart() {
        loginAs("13900001024", false);
        bundle();
        d.tap("addBuy").await();
        assertEquals("ChooseCommodityStandardActivity", d.current());
        d.item("listView", 0).await().tap("\"32cm\"").await().tap("text_add_buy").await();
        // After the first member gets its spec, the checkbox tap selects it. The cart line must
        // then be goods 116 with 32cm, and the toast text includes its trailing "!".
        d.tap("checkbox").await().tap("text_addBuy").await();
        assertEquals("成功加入购物车!", d.toast());
        JsonObject line = mine(Store.get().carts, "13900001024").get(0);
        assertEquals("116 32cm", Store.s(line, "goodsId") + " " + Store.s(line, "specInfo"));
    }

    @Test
    public void theMembersScreenCollectsAndOpensAMember() {
        loginAs("13900001025", false);
        bundle();
        d.tap("\"选择商品\"").await();
        assertEquals("CombinationDetailsActivity", d.current());
        // Collecting from the members screen stores goods 116 for this user, not the bundle id
        // 201.
        d.tap("checkbox").await().tap("collect").await();
        assertEquals("116", Store.s(mine(Store.get().goodsCollections, "13900001025").get(0), "goodsId"));
        d.item("listview", 1).await();
        assertEquals("AloneCommodityDetailActivity", d.current());
        assertEquals("铸铁汤锅", text(d, "text_tille_detail"));
    }

    @Test
    public void theCartBuysChangesAndDeletesLines() {
        String phone = "13900001026";
        loginAs(phone, false);
        cartLine(phone, "g1", "101", "101-1", "白色,M");
        cartLine(phone, "g2", "102", "102-1", "M");
        d.tap("text_user").await().tap("car").await();
        // The title counts the two seeded lines.
        assertEquals("购物车(2)", text(d, "title"));
        d.tap("allChoose").await();
        // 268 = 129 for goods 101 + 139 for goods 102, both at quantity 1.
        assertEquals("268", text(d, "allMoney"));
        d.tap("buy").await();
        assertEquals("AffirmOrderActivity", d.current());
        assertEquals(2, ((List<?>) d.activity().getIntent().getSerializableExtra("list")).size());
        d.back().await().tap("allChoose").await(); // none chosen again
        d.tap("checkbox").await(); // the newest line first: 条纹衬衫
        // With only the 102 line chosen, the total drops to its price alone, 139.
        assertEquals("139", text(d, "allMoney"));
        // In edit mode, plus raises g2 to 2 and the pull-down switches its spec to L. Both changes
        // are written back to the Store line.
        d.tap("compile").await().tap("plus").await();
        d.tap("pull_down").await().tap("\"L\"").await().tap("text_add_buy").await();
        // g2 is read at index 1, the order in which the lines were added, even though the screen
        // lists it first.
        JsonObject g2 = mine(Store.get().carts, phone).get(1);
        assertEquals("2 102-2 L", Store.s(g2, "quantity") + " " + Store.s(g2, "specId") + " " + Store.s(g2, "specInfo"));
        // The delete button removes only the chosen line, g2. The swipe delete below then removes
        // the remaining one.
        d.tap("text_delete").await();
        assertEquals(1, mine(Store.get().carts, phone).size());
        d.tap("\"删除\"").await();
        assertEquals(0, mine(Store.get().carts, phone).size());
    }

    @Test
    public void picturesPageAndSave() {
        loginAs("13900001027", false);
        shirt();
        ((ViewGroup) d.find("viewpager")).getChildAt(0).performClick();
        d.await();
        assertEquals("PhotoActivity", d.current());
        assertEquals("纯棉白衬衫 1/3", text(d, "title_text_tv") + " " + text(d, "text_number"));
        d.tap("title_right_btn").await();
        assertEquals("保存成功", d.toast());
        // The save must leave exactly one file under MyApplication.RootPath. This fails if that
        // folder already holds another file.
        assertEquals(1, new File(MyApplication.RootPath).list().length);
        d.shot(new File(System.getProperty("java.io.tmpdir"), "photo-after-save.png").getPath()); // the saved picture draws again
    }

    // ---- the rules the jobs rest on

    @Test
    public void aSameStyleGoodsIsCollectedAndAddedAsItself() {
        String phone = "13900003001";
        loginAs(phone, false);
        shirt();
        // Opening the first same-style goods must show goods 102 itself, not 101.
        d.tap("text_03").await().item("GridView_01", 0).await();
        assertEquals("条纹衬衫", text(d, "text_tille_detail"));
        d.tap("text_01"); // 图文详情
        // replaceAll keeps only the digits after goodsId=. For example, an address ending in
        // goodsId=102 reduces to 102.
        assertEquals("102 3", page().replaceAll(".*goodsId=(\\d+).*", "$1") + " " + ((ViewGroup) d.find("ll")).getChildCount()); // its description, one dot a picture
        d.tap("text_collect").await();
        assertEquals("102", Store.s(mine(Store.get().goodsCollections, phone).get(0), "goodsId"));
        // Goods 102 is chosen by size alone, so one size tap is enough before adding.
        d.tap("text_car").await().tap("\"XL\"").await().tap("text_add_buy").await();
        JsonObject line = mine(Store.get().carts, phone).get(0);
        assertEquals("102 XL", Store.s(line, "goodsId") + " " + Store.s(line, "specInfo"));
    }

    @Test
    public void anOffShelfGoodsShowsTheDialog() {
        loginAs("13900003004", false);
        d.tap("img_top").await();
        JsonObject g = Store.get().goods("105");
        // The flag is flipped after the list has loaded and before the item tap. The list still
        // shows goods 105, but the detail screen finds it off shelf.
        g.addProperty("onShelf", "N");
        try {
            d.item("swipe_target", 4).await();
        } finally {
            // Restored in finally so the shared Store keeps 105 on shelf for later tests, even
            // when the tap fails.
            g.addProperty("onShelf", "Y");
        }
        assertNotNull(d.find("\"亲,商品已下架，敬请期待!\""));
    }

    @Test
    public void theGroupPriceHoldsOnlyForTheWholeBundle() {
        loginAs("13900003005", false);
        bundle();
        d.tap("buy").await();
        d.tap("text_buy").await();
        // Buying is refused until every member has a spec.
        assertEquals("请选择商品属性", d.toast());
        String[] specs = {"\"28cm\"", "\"20cm\"", "\"8寸\""};
        // Members 0 to 2 each get the spec at the same index in specs. All three must be set
        // before the total shows the group price.
        for (int i = 0; i < 3; i++) d.item("listView", i).await().tap(specs[i]).await().tap("text_add_buy").await();
        d.tap("compile").await();
        assertEquals("合计：￥767", text(d, "text_fare"));
        d.tap("checkbox").await(); // 不粘炒锅 left out: the others at their own prices
        assertEquals("合计：￥588", text(d, "text_fare"));
        d.tap("checkbox").await();
        // Ticking the member again brings back 767, so the price follows the current selection.
        assertEquals("合计：￥767", text(d, "text_fare"));
        d.tap("text_buy").await();
        assertEquals("AffirmOrderActivity", d.current());
        // Only the full selection reaches the order screen, carrying the group total.
        assertEquals("767", d.activity().getIntent().getStringExtra("total"));
    }

    @Test
    public void theCartRefusesALineWithoutASpecAndSkipsAnInvalidOne() {
        String phone = "13900003006";
        loginAs(phone, false);
        cartLine(phone, "r1", "102", "102-1", "");
        cartLine(phone, "r2", "115", "115-1", "M");
        d.tap("text_user").await().tap("car").await().tap("allChoose").await();
        // r2 (goods 115) is left out of the total, so 139 is r1's price alone, even though r1 has
        // no spec.
        assertEquals("139", text(d, "allMoney"));
        d.tap("buy").await();
        assertEquals("CarActivity", d.current());
        // The buy is refused on the cart screen because r1 has no spec.
        assertNotNull(d.find("\"您还有商品未选择规格\""));
    }

    @Test
    public void cartSwipeDeleteDropsTheLineFromTheTotal() {
        String phone = "13900006101";
        loginAs(phone, false);
        cartLine(phone, "w1", "101", "101-1", "白色,M");
        cartLine(phone, "w2", "102", "102-1", "M");
        d.tap("text_user").await().tap("car").await().tap("allChoose").await();
        assertEquals("268", text(d, "allMoney"));
        d.tap("\"删除\"").await(); // the newest line: 条纹衬衫
        // 268 - 139 = 129: only goods 101 is left in the total.
        assertEquals("129", text(d, "allMoney"));
        d.tap("buy").await();
        List<TGoodsCartEntity> lines = (List<TGoodsCartEntity>) d.activity().getIntent().getSerializableExtra("list");
        // The order gets the one remaining line and its total.
        assertEquals("1 101 129", lines.size() + " " + lines.get(0).getGoodsId() + " " + d.activity().getIntent().getStringExtra("total"));
    }

    @Test
    public void cartQuantityDialogRefusesATextThatIsNoNumber() {
        String phone = "13900006102";
        loginAs(phone, false);
        cartLine(phone, "n1", "101", "101-1", "白色,M");
        d.tap("text_user").await().tap("car").await().tap("allChoose").await().tap("compile").await();
        // Both a non-numeric text and an empty one are refused with the same toast.
        d.tap("commodity_number").await().type("et_number", "abc").tap("dialog_center_btn").await();
        assertEquals("请输入正确的数量", d.toast());
        d.type("et_number", "").tap("dialog_center_btn").await();
        assertEquals("请输入正确的数量", d.toast());
        // Neither refused entry changes the stored quantity, which stays at 1.
        assertEquals("1", Store.s(mine(Store.get().carts, phone).get(0), "quantity"));
    }

    @Test
    public void anOffShelfGoodsFromTheFootprintsTakesNoCartTap() {
        String phone = "13900006103";
        loginAs(phone, false);
        // The footprint points at goods 115, which the detail screen reports as off shelf.
        Store.get().footprints.add(obj("id", "of1", "userId", uid(phone), "goodsId", "115", "addTime", "2024-05-01"));
        d.tap("text_user").await().tap("mlinear_foot").await().item("mPullToRefreshListView", 1).await();
        assertNotNull(d.find("\"亲,商品已下架，敬请期待!\""));
        d.tap("dialog_center_btn").await().tap("text_car").await();
        assertEquals("AloneCommodityDetailActivity", d.current());
        assertEquals("网络异常，请稍后再试", d.toast());
        // After the dialog is dismissed, the cart tap fails with a network toast and adds no cart
        // line.
        assertTrue(mine(Store.get().carts, phone).isEmpty());
    }
}
