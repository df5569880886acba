/*
 * Drives the personal centre through the device helper `d` and the in-memory Store. Each test logs
 * in with its own phone number, seeds or reads Store lists, taps views by id or by quoted visible
 * text, and awaits after every step before asserting on the current screen, toasts, list rows or
 * Store rows. The distinct phone numbers keep one test's rows out of another's, since uid and mine
 * filter Store lists by user. swipeLeft builds a raw touch gesture for list rows whose menu only
 * appears after a left swipe.
 */
package com.renbetix.stewarduser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import standin.server.Store;

/** The personal centre. */
public class CentreJobsTest extends AppTest {
    /** A finger slides the list row showing this text to the left, uncovering its menu. */
    private void swipeLeft(String rowText) {
        // The row's text view is found first, then its ancestors are climbed, so the row must sit
        // inside a ListView for the loop below to end.
        View cell = d.find(q(rowText));
        View list = cell;
        while (!(list instanceof android.widget.ListView)) list = (View) list.getParent();
        int[] at = new int[2], l = new int[2];
        cell.getLocationInWindow(at);
        list.getLocationInWindow(l);
        // y is the row's vertical centre in the list's own coordinates; x runs from 80% to 20% of
        // the list width, e.g. a 1000 px list gives a drag from 800 to 200.
        float y = at[1] - l[1] + cell.getHeight() / 2f, x0 = list.getWidth() * 0.8f, x1 = list.getWidth() * 0.2f;
        long t = SystemClock.uptimeMillis();
        // Twelve events share down time t: step 0 is DOWN, steps 1 to 10 are MOVE and step 11 is
        // UP, each 30 ms after the last; Math.min caps the UP at x1, where the tenth move already
        // ended.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 11 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent e = MotionEvent.obtain(t, t + i * 30L, action, x0 + (x1 - x0) * Math.min(i, 10) / 10, y, 0);
            list.dispatchTouchEvent(e);
            // The event came from the pool via obtain, so it is returned once the list has
            // consumed it.
            e.recycle();
        }
        // Lets the list finish reacting to the gesture so the uncovered menu can be tapped.
        d.await();
    }

    @Test
    public void dashboardShowsTheUserAndOpensEachRow() {
        loginAs("13900001501", false);
        // One order with status "1" and no items, so the first badge reads 1 and the second badge
        // is absent.
        JsonObject order = obj("id", "o1501", "userId", uid("13900001501"), "orderStatus", "1");
        order.add("items", new JsonArray());
        Store.get().orders.add(order);
        d.tap("text_user").await();
        assertEquals("用户1501", text(d, "name"));
        assertEquals("1", text(d, "text_number_01"));
        assertNull(d.find("text_number_02"));
        // Pairs of a view to tap and the activity it must open.
        String[][] targets = {{"text_01", "OrderActivity"}, {"text_05", "OrderListRelActivity"}, {"mRelativeLayout_order", "OrderActivity"},
                {"rl01", "UserInfomationActivity"}, {"text_repice", "StewardListActivity"},
                {"car", "CarActivity"}, {"mLinear_Comment", "CommentActivity"}, {"mlinear_gz", "MyTabActivity"},
                {"mlinear_foot", "MyFootActivity"}, {"mRelativeLayout_port", "MyImportActivity"}, {"mLinear_contect", "MyContectActivity"},
                {"mRelativeLayout_photo", "PublishActivity"}, {"mRelativeLayout_sao", "UserCashActivity"},
                {"mLinear_set", "CashShoppingActivity"}, {"mRelativeLayout_help", "MyHelpActivity"}};
        for (String[] t : targets) {
            d.tap(t[0]).await();
            // The tapped id is the failure message, so a broken row names itself.
            assertEquals(t[0], t[1], d.current());
            // Going back after each row means every tap starts from the same screen.
            d.back().await();
            assertEquals("MyUserActivity", d.current());
        }
    }

    @Test
    public void footprintsEditAndDelete() {
        loginAs("13900001502", false).tap("img_top").await();
        // Opening each goods detail records a footprint; the list below shows the later visit
        // first.
        for (String goods : new String[]{"纯棉白衬衫", "条纹衬衫"}) d.tap(q(goods)).await().back().await();
        d.back().await().tap("text_user").await().tap("mlinear_foot").await();
        assertEquals(List.of("条纹衬衫", "纯棉白衬衫"), rows(d, "mPullToRefreshListView", "text_title"));
        // Confirming in edit mode with nothing ticked gives a prompt instead of deleting.
        d.tap("title_right_btn").await().tap("text_ok").await();
        assertEquals("请选择您要删除的足迹", d.toast());
        tapIn(d, "纯棉白衬衫", "checkbox").tap("text_ok").await();
        assertEquals("删除成功", d.toast());
        // Only goods 102 remains for this user, the row that was not ticked.
        List<JsonObject> left = mine(Store.get().footprints, "13900001502");
        assertEquals(1, left.size());
        assertEquals("102", Store.s(left.get(0), "goodsId"));
        // Position 1 opens the one footprint left.
        d.item("mPullToRefreshListView", 1).await();
        assertEquals("条纹衬衫", text(d, "title_text_tv"));
    }

    @Test
    public void footprintsEditSelectAllAndDeleteWithNoneLeaveTheScreenUp() {
        loginAs("13900001510", false).tap("text_user").await().tap("mlinear_foot").await().tap("title_right_btn").await();
        // Ticks a row, deletes, confirms, then taps the title button again to leave edit mode; the
        // checks below show the screen stays open with the edit bar hidden.
        d.tap("text_title").await().tap("img_delete").await().tap("text_ok").await().tap("title_right_btn").await();
        assertEquals("MyFootActivity", d.current());
        assertEquals("编辑", text(d, "title_right_btn"));
        assertEquals(View.GONE, d.activity().findViewById(R.id.mRelativeLayout).getVisibility());
    }

    @Test
    public void collectionsOpenAndSwipeDelete() {
        loginAs("13900001503", false);
        String uid = uid("13900001503");
        // One goods and one news collection for this user, so each tab has a row.
        Store.get().goodsCollections.add(obj("id", "c1", "userId", uid, "goodsId", "101", "collectTime", "2024-01-01"));
        Store.get().newsCollections.add(obj("id", "c2", "userId", uid, "newsId", "417", "collectTime", "2024-01-01"));
        d.tap("text_user").await().tap("mLinear_contect").await();
        // Position 1 opens the collected goods.
        d.item("mPullToRefreshListView", 1).await();
        assertEquals("AloneCommodityDetailActivity", d.current());
        d.back().await();
        swipeLeft("纯棉白衬衫");
        d.tap("\"删除\"").await();
        assertEquals("删除成功", d.toast());
        // Store.of filters by user id, so an empty result means the swipe delete removed the goods
        // collection.
        assertTrue(Store.get().of(Store.get().goodsCollections, uid).isEmpty());
        // The first tab lists news collections.
        d.tap("text_tab1").await().tap("\"健康零食清单\"").await();
        assertEquals("InformationDeilActivity", d.current());
    }

    @Test
    public void couponsUsableAndUsedSortedByEndDate() {
        loginAs("13900001504", false).tap("text_user").await().tap("mLinear_set").await();
        // The default order of this user's usable coupons.
        assertEquals(List.of("¥10", "¥5", "¥50"), rows(d, "swipe_target", "text_price_cash"));
        // The second entry of the title menu re-sorts the same coupons.
        d.tap("title_right_btn").await().item("mListView", 1).await(); // 失效时间
        assertEquals(List.of("¥50", "¥10", "¥5"), rows(d, "swipe_target", "text_price_cash"));
        // The other tab holds a separate list with one coupon.
        d.tap("text_butler").await();
        assertEquals(List.of("¥20"), rows(d, "swipe_target", "text_price_cash"));
    }

    @Test
    public void pickACouponForAnOrder() {
        loginAs("13900001505", false);
        shirt();
        d.tap("text_pay").await();
        // Picks colour and size, goes to the order confirmation, then opens its coupon picker.
        d.tap("\"白色\"").tap("\"M\"").tap("text_add_pay").await().tap("mRelativeLayout").await(); // 139 with freight
        // A coupon whose threshold the order total does not reach cannot be ticked.
        assertFalse("满300 can't be ticked", inRow(d, "满300减50", "checkbox").isClickable());
        tapIn(d, "买就减", "checkbox");
        // Two taps tick and then untick, so confirming applies no coupon and the discount text
        // stays empty.
        tapIn(d, "买就减", "checkbox").tap("text_commennt").await(); // ticked, then unticked: no coupon
        assertEquals("AffirmOrderActivity", d.current());
        assertEquals("", ((TextView) d.activity().findViewById(R.id.text_cash)).getText().toString());
        d.tap("mRelativeLayout").await();
        tapIn(d, "买就减", "checkbox").tap("text_commennt").await();
        // Ticking once and confirming shows the 5 discount on the order.
        assertEquals("-￥5", text(d, "text_cash"));
    }

    @Test
    public void noMoreDataOnlyWhenLoadingMore() {
        loginAs("13900001509", false).tap("text_user").await().tap("mRelativeLayout_sao").await();
        // Counts toasts shown so far, so the next check can tell whether the refresh added one.
        int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        // Marking all this user's tickets used leaves the lists with nothing to show.
        for (JsonObject t : mine(Store.get().tickets, "13900001509")) t.addProperty("used", "Y");
        d.pull("swipeToLoadLayout").await(); // a refresh that finds none
        // An empty refresh adds no toast.
        assertEquals(toasts, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
        d.more("swipeToLoadLayout").await();
        // Loading more with nothing left does show the no-more-data toast.
        assertEquals("无更多数据", d.toast());
    }

    @Test
    public void aTickedCouponStaysTickedAfterLoadingMore() {
        loginAs("13900001511", false);
        for (int i = 0; i < 9; i++) // twelve usable coupons: two pages
            Store.get().tickets.add(obj("ticketDetailId", "tc" + i, "ticketId", "801", "userId", uid("13900001511"), "used", "N"));
        shirt();
        d.tap("text_pay").await();
        d.tap("\"白色\"").tap("\"M\"").tap("text_add_pay").await().tap("mRelativeLayout").await();
        tapIn(d, "买就减", "checkbox").more("swipeToLoadLayout").await();
        ExpandableListView list = (ExpandableListView) d.find("swipe_target");
        // Twelve groups after loading more means the second page was appended to the first.
        assertEquals(12, list.getExpandableListAdapter().getGroupCount());
        // Scrolling to the top binds the ticked row again, so the check below shows the tick
        // survives the reload.
        list.setSelection(0); // back up to the ticked one
        d.await();
        assertTrue("买就减 still ticked", ((CheckBox) inRow(d, "买就减", "checkbox")).isChecked());
        d.tap("text_commennt").await();
        // The coupon ticked before the second page loaded is the one applied.
        assertEquals("-￥5", text(d, "text_cash"));
    }

    @Test
    public void anImportantDayIsSavedAndMarked() {
        loginAs("13900001506", false).tap("text_user").await().tap("mRelativeLayout_port").await().tap("title_right_btn").await();
        assertEquals("AddPortActivity", d.current());
        // Saving with no text gives a prompt and stays on the add screen.
        d.tap("title_right_btn").await();
        assertEquals("请输入内容", d.toast());
        Calendar c = Calendar.getInstance();
        // Day 1 unless today is the 1st, in which case day 2, so the picked day never equals
        // today: on the 1st it picks 2, on the 20th it picks 1.
        int day = c.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        ((DatePicker) d.find("datePicker")).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day);
        // Saving with text returns to the list and writes a Store row for this user.
        d.type("edit_context", "妈妈生日").tap("title_right_btn").await();
        assertEquals("MyImportActivity", d.current());
        JsonObject saved = mine(Store.get().specialDays, "13900001506").get(0);
        assertEquals("妈妈生日", Store.s(saved, "context"));
        GridView month = (GridView) d.activity().findViewById(500); // the page of the current month
        TextView cell = null;
        // Scans the grid's children until one shows the picked day number.
        for (int i = 0; cell == null; i++) if (((TextView) month.getChildAt(i)).getText().equals(String.valueOf(day))) cell = (TextView) month.getChildAt(i);
        // The day with a saved entry is drawn in this colour.
        assertEquals(Color.parseColor("#E0533F"), cell.getCurrentTextColor());
        // Clicking the day cell shows its entry below the calendar.
        month.performItemClick(cell, month.indexOfChild(cell), 0);
        d.await();
        assertEquals("妈妈生日", text(d, "text_content"));
        // Adding on a day that already has an entry edits it: the same Store object changes and
        // the count stays 1.
        d.tap("text_add").await().type("edit_context", "妈妈六十大寿").tap("title_right_btn").await();
        assertEquals("妈妈六十大寿", Store.s(saved, "context"));
        assertEquals(1, mine(Store.get().specialDays, "13900001506").size());
    }

    @Test
    public void theDayPickedOnTheWheelsShowsItsEntries() {
        loginAs("13900001512", false);
        Calendar c = Calendar.getInstance();
        // month is a 1-based month: 2, or 3 when the current month is February, so the second
        // entry never falls in the current month; in February it lands on the 15th of March.
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) == 1 ? 3 : 2;
        String uid = uid("13900001512");
        // Today's date as yyyy-MM-dd, so this entry shows when the screen opens.
        Store.get().specialDays.add(obj("id", "sd1", "userId", uid, "dateTime", String.format("%04d-%02d-%02d", year,
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)), "context", "今天的事"));
        Store.get().specialDays.add(obj("id", "sd2", "userId", uid, "dateTime", String.format("%04d-%02d-15", year, month), "context", "结婚纪念日"));
        d.tap("text_user").await().tap("mRelativeLayout_port").await();
        assertEquals("今天的事", text(d, "text_content"));
        d.tap("main_year_month").await();
        // Taps each month label in turn from 2 up to the target month, then each day label from 2
        // to 15.
        for (int m = 2; m <= month; m++) d.tap(q(m + "月"));
        for (int day = 2; day <= 15; day++) d.tap(q(day + "日"));
        // Confirming the wheels shows the entry of the picked day.
        d.tap("choose_affirm").await();
        assertEquals("结婚纪念日", text(d, "text_content"));
    }

    @Test
    public void helpDialsTheShownNumber() {
        loginAs("13900001507", false).tap("text_user").await().tap("mRelativeLayout_help").await().tap("text_call").await();
        // The last intent sent out of the app, which the help button produced.
        Intent call = d.outside().get(d.outside().size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the one shown on screen.
        assertEquals("tel:" + text(d, "text_call"), call.getData().toString());
    }

    @Test
    public void picturesGoToTheButlersChat() {
        // Uses the one-argument login, as the chat tests do for users bound to a butler, since the
        // picture goes to that butler's chat.
        loginAs("13900001508").tap("text_user").await().tap("mRelativeLayout_photo").await();
        d.tap("publish_send").await();
        assertEquals("请先选择图片", d.toast());
        // Adds one picture, so sending is allowed.
        d.tap("publish_add").await();
        assertEquals("已选择1张图片", text(d, "publish_count"));
        d.tap("publish_send").await();
        assertEquals("ChatActivity", d.current());
        // The last message in the butler chat is an image.
        assertEquals(EMMessage.Type.IMAGE, lastToMyButler().getType());
    }
}
