/*
 * Shows a month calendar in a 1000-page pager whose page 500 is a base year and month. It marks
 * days read from the local database and lists the special days the server returns for one selected
 * date. Page swipes, the arrow buttons and a year/month/day wheel picker all update shared fields:
 * Yeal and Mouth (the month on screen), str (its two-digit form) and lastSelected (the day). Each
 * then asks the database for that month's marked days and calls saveDate for the day's list.
 * Calendar pages are built from a Handler message: initData and setViewPage compute the base
 * month's day list and post it to mHandler, which installs a new pager adapter at page 500. On
 * each resume the user's special days are fetched and the selected day's list is requested again.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.Calendal.CalendarAdapter;
import com.renbetix.stewarduser.Calendal.DateInfo;
import com.renbetix.stewarduser.Calendal.MyViewPager;
import com.renbetix.stewarduser.Calendal.OnItemClickListenerImpl;
import com.renbetix.stewarduser.Calendal.TimeUtils;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.MyImportAdapter;
import com.renbetix.stewarduser.bean.TSpecialDayVO;
import com.renbetix.stewarduser.db.DbHelper;
import com.renbetix.stewarduser.utils.ActivityTaskManager;
import com.renbetix.stewarduser.utils.CalendarData;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.wheelview.ArrayWheelAdapter;
import com.renbetix.stewarduser.wheelview.OnWheelChangedListener;
import com.renbetix.stewarduser.wheelview.WheelView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 重要的日子
 */
public class MyImportActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,OnWheelChangedListener {

    private ImageView img_left_bc;//左边滑动
    private ImageView img_right_bc;//右边滑动

    /**
     * Year of the month on screen; paging, the arrows and the picker set it, and saveDate and the
     * special-day callback read it.
     */
    public int Yeal;
    /**
     * Month on screen, 1 to 12; saveDate subtracts one because Calendar months start at zero.
     */
    public int Mouth;
    private TextView title_text_tv;
    private TextView title_left_btn;
    private TextView title_right_btn;
    private DbHelper dbHelper;
    private TextView choose_affirm;
    private RecyclerView mRecyclerView;
    private MyImportAdapter mImportAdapter;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private ArrayWheelAdapter padapter;
    private ArrayWheelAdapter cadapter;
    private ArrayWheelAdapter dadapter;
    private RelativeLayout rl_choose;
    private String[] year_list;
    private String[] month_list;
    private String[] days;
    private Map<String, Map<String, String[]>> year_month_day;

    public String mCurrentYear;
    public String mCurrentMonth;
    public String mCurrentDay;
    /**
     * Base year and month shown on page 500; every page's month is derived from these, so when
     * setViewPage replaces them all pages are re-based.
     */
    private int currentYear;
    private int currentMonth;
    public MyViewPager viewPager = null;
    public MyPagerAdapter pagerAdapter = null;

    /**
     * Index of the page on screen; it starts in the middle of the 1000 pages so the user can page
     * both ways.
     */
    private int currPager = 500;
    private GridView gridView = null;
    public CalendarAdapter adapter = null;
    private GridView currentView = null;

    public List<DateInfo> currList = null;

    /**
     * Day list of the most recently built month; initCalendarView overwrites it for each page it
     * creates.
     */
    public List<DateInfo> list = null;

    /**
     * Day of the month highlighted on page 500 and sent by saveDate, which clamps it to the
     * month's length.
     */
    public int lastSelected = 0;

    public TextView showYearMonth = null;

    private int Selected = 0;
    private List<TSpecialDayVO> data = new ArrayList<>();
    /**
     * Dates with saved special days in the shown month, as returned by dbHelper.findDay and handed
     * to the grid adapter.
     */
    private List<String> date = new ArrayList<>();
    String time = "";
    private TextView text;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_myimport);
        dbHelper = DbHelper.getInstance(this);
        MyApplication.activityTaskManager.putActivity("MyImportActivity", MyImportActivity.this);
        // Called before initView copies CalendarData's year, month and day tables into fields.
        CalendarData.calculateDate();
        currentYear = TimeUtils.getCurrentYear();
        currentMonth = TimeUtils.getCurrentMonth();
        this.Yeal = currentYear;
        this.Mouth = currentMonth;
        lastSelected = TimeUtils.getCurrentDay();
        initData();
        initView();
        isScrollerFinish = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        listTSpecialDay();
        saveDate();
    }

    public void initView() {
        text = (TextView) findViewById(R.id.text);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        choose_affirm = (TextView) findViewById(R.id.choose_affirm);
        rl_choose = (RelativeLayout) findViewById(R.id.rl_choose);
        year = (WheelView) findViewById(R.id.year);
        month = (WheelView) findViewById(R.id.month);
        day = (WheelView) findViewById(R.id.day);
        year.setVisibleItems(4);
        month.setVisibleItems(4);
        day.setVisibleItems(4);
        img_left_bc = (ImageView) findViewById(R.id.img_left_bc);
        img_right_bc = (ImageView) findViewById(R.id.img_right_bc);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.add, 0, 0, 0);
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        title_text_tv.setText("重要的日子");
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        choose_affirm.setOnClickListener(this);
        year.addChangingListener(this);
        month.addChangingListener(this);
        day.addChangingListener(this);
        currentYear = TimeUtils.getCurrentYear();
        currentMonth = TimeUtils.getCurrentMonth();
        showYearMonth = (TextView) findViewById(R.id.main_year_month);
        // For example, 2024 and 3 display as 2024年03月.
        showYearMonth.setText(String.format("%04d年%02d月", currentYear, currentMonth));
        showYearMonth.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The new page's year and month are derived from its position and the base month.
                // The header and Yeal/Mouth change at once, while the marked days wait until the
                // scroll settles.
                int year = TimeUtils.getTimeByPosition(arg0, currentYear, currentMonth, "year");
                int month = TimeUtils.getTimeByPosition(arg0, currentYear, currentMonth, "month");
                Yeal = year;
                Mouth = month;
                showYearMonth.setText(String.format("%04d年%02d月", year, month));
                currPager = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // State 0 is idle: only after the swipe settles is the new page's grid looked up,
                // using the id instantiateItem gave it, which is its position.
                if (arg0 == 0) {
                    currentView = (GridView) viewPager.findViewById(currPager);
                    if (currentView != null) {
                        int year = TimeUtils.getTimeByPosition(currPager,
                                currentYear, currentMonth, "year");
                        int month = TimeUtils.getTimeByPosition(currPager,
                                currentYear, currentMonth, "month");
                        adapter = (CalendarAdapter) currentView.getAdapter();
                        currList = adapter.getList();
                        // Zero-pads the month for the database query, so 3 becomes 03 and 11 stays
                        // 11; str is also read later by listTSpecialDay's callback.
                        if (month < 10) {
                            str = "0" + month;
                        } else {
                            str = "" + month;
                        }
                        // Marks the month's saved days on that grid; notifyDataSetInvalidated
                        // makes the grid redraw its cells.
                        date = dbHelper.findDay(year, str);
                        adapter.setDate(date);
                        adapter.notifyDataSetInvalidated();
                        // Then reloads the list for the selected day in the newly shown month.
                        saveDate();
                    }
                }
            }
        });
        img_left_bc.setOnClickListener(this);
        img_right_bc.setOnClickListener(this);
        // year_month_day is keyed first by a year label, then by a month label, exactly as the
        // wheels show them.
        year_list = CalendarData.year_list;
        month_list = CalendarData.month_list;
        year_month_day = CalendarData.year_month_day;
    }

    /**
     * Two-digit month of the last month whose marks were loaded; listTSpecialDay's callback pairs
     * it with Yeal.
     */
    String str = "";

    // 请求得到数据的服务器返回的接口
    public void listTSpecialDay() {
        // Fetches the user's special days and hands the activity and the response to
        // JsonParse.getpecialDayByUser. It then re-reads the shown month's marks from dbHelper.
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        onPost("http://app.example:8888/tPersonController.do?getTSpecialDayByUser", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (statusCode == 200 && response != null) {
                    String loginStaus=response.optString("loginStaus");
                    // A loginStaus of 204 opens the account-removed dialog, but the response is
                    // still parsed below.
                    if(!TextUtils.isEmpty(loginStaus)&&loginStaus.equals("204")){
                        showAccountRemovedDialog();
                    }
                    JsonParse.getpecialDayByUser(MyImportActivity.this, response);
                    date = dbHelper.findDay(Yeal, str);
                    adapter.setDate(date);
                    adapter.notifyDataSetInvalidated();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON error bodies are routed to the String overload, so the progress indicator
                // closes in both failure cases.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_affirm:
                // Hides the picker and applies the chosen year, month and day.
                rl_choose.setVisibility(View.GONE);
                setViewPage();
                break;
            case R.id.title_left_btn:
                closeActivity();
                break;
            case R.id.title_right_btn:
                Intent intent = new Intent(this, AddPortActivity.class);
                startActivity(intent, this);
                break;
            case R.id.img_left_bc:
                Selected = TimeUtils.getCurrentDay();
                // The left arrow stops at page 1, so it never reaches page 0; the right arrow
                // likewise stops at page 999.
                if (currPager - 1 > 0) {
                    currPager--;
                    // The neighbouring grid is found by its position id. If the pager has not
                    // built it yet, only the header and Yeal/Mouth change and the page does not
                    // move.
                    currentView = (GridView) viewPager.findViewById(currPager);
                    int year = TimeUtils.getTimeByPosition(currPager, currentYear, currentMonth, "year");
                    int month = TimeUtils.getTimeByPosition(currPager, currentYear, currentMonth, "month");
                    this.Yeal = year;
                    this.Mouth = month;
                    showYearMonth.setText(String.format("%04d年%02d月", year, month));
                    if (currentView != null) {
                        adapter = (CalendarAdapter) currentView.getAdapter();
                        currList = adapter.getList();
                        if (month < 10) {
                            str = "0" + month;
                        } else {
                            str = "" + month;
                        }
                        date = dbHelper.findDay(year, str);
                        adapter.setDate(date);
                        adapter.notifyDataSetInvalidated();
                        viewPager.setCurrentItem(currPager);
                    }
                }
                break;
            case R.id.img_right_bc:
                Selected = TimeUtils.getCurrentDay();
                if (currPager + 1 < 1000) {
                    currPager++;
                    currentView = (GridView) viewPager.findViewById(currPager);
                    int year = TimeUtils.getTimeByPosition(currPager, currentYear, currentMonth, "year");
                    int month = TimeUtils.getTimeByPosition(currPager, currentYear, currentMonth, "month");
                    this.Yeal = year;
                    this.Mouth = month;
                    showYearMonth.setText(String.format("%04d年%02d月", year, month));
                    if (currentView != null) {
                        adapter = (CalendarAdapter) currentView.getAdapter();
                        currList = adapter.getList();
                        if (month < 10) {
                            str = "0" + month;
                        } else {
                            str = "" + month;
                        }
                        date = dbHelper.findDay(year, str);
                        adapter.setDate(date);
                        adapter.notifyDataSetInvalidated();
                        viewPager.setCurrentItem(currPager);
                    }
                }
                break;
            case R.id.main_year_month:
                rl_choose.setVisibility(View.VISIBLE);
                // The order matters: updateDay looks up days by mCurrentYear and mCurrentMonth,
                // which upDateYear and updateMonth set first.
                upDateYear(year_list);
                updateMonth();
                updateDay();
                break;
        }
    }

    // 某一天设置数据
    public void saveDate() {
        Calendar monthCal = Calendar.getInstance();
        // Setting day 1 together with the year and month makes getActualMaximum measure the shown
        // month, not a month rolled over from today's day.
        monthCal.set(Yeal, Mouth - 1, 1);
        // Clamps the day to the month's length; for example, lastSelected 31 in February 2023
        // queries day 28.
        int queryDay = Math.min(lastSelected, monthCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Month and day are not zero-padded, giving strings such as 2023-2-28 or 2024-11-5.
        time = Yeal + "-" + Mouth + "-" + queryDay;
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        params.put("dateTimeRub", time);
        onPost("http://app.example:8888/tPersonController.do?listTSpecialDay", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (statusCode == 200 && response != null) {
                    String loginStaus=response.optString("loginStaus");
                    if(!TextUtils.isEmpty(loginStaus)&&loginStaus.equals("204")){
                        showAccountRemovedDialog();
                    }
                    data = JsonParse.getlistTSpecialDay(response);
                    // A non-empty list is shown. A null or empty one clears the list and hides
                    // text, but only when an adapter already exists.
                    if (data != null && data.size() > 0) {
                        setData(data);
                    } else {
                        if (mImportAdapter != null) {
                            text.setVisibility(View.GONE);
                            mImportAdapter.cleal();
                            mImportAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    // 显示特殊日子列表
    public void setData(List<TSpecialDayVO> data) {
        text.setVisibility(View.VISIBLE);
        // The first non-empty result creates the adapter and the layout manager; later results
        // replace the adapter's data.
        if(mImportAdapter==null){
            mImportAdapter = new MyImportAdapter(this, data);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(mImportAdapter);
        }else {
            mImportAdapter.setData(data);
            mImportAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    // 日历数据就绪后设置翻页适配器
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries the base month's day list. Each such message installs a fresh
            // adapter, so every page is rebuilt from the current base and the pager returns to
            // page 500.
            if (msg.what == 0) {
                list = (List<DateInfo>) msg.obj;
                // A null or empty list leaves the existing pager in place.
                if (list != null && list.size() > 0) {
                    pagerAdapter = new MyPagerAdapter();
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(500);
                    viewPager.setPageMargin(0);
                }
            }
        }
    };

    // 滑动界面
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Keeps currentView and adapter on the page the pager shows, because instantiateItem
         * leaves adapter on whichever page it built last.
         */
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentView = (GridView) object;
            adapter = (CalendarAdapter) currentView.getAdapter();
        }

        public int getCount() {
            // With the base month at 500, there are 500 pages before it and 499 after.
            return 1000;
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup container, final int position) {
            GridView gv = initCalendarView(position);
            // The id lets onPageScrollStateChanged and the arrow handlers find this grid with
            // findViewById(position).
            gv.setId(position);
            container.addView(gv);
            return gv;
        }
    }

    // 按滚轮选择的年月日刷新日历
    private void setViewPage() {
        // Strips the unit suffix from the wheel labels: 2024年 becomes 2024 and 03月 becomes 3.
        currentYear = Integer.parseInt(mCurrentYear.replaceAll("年", ""));
        currentMonth = Integer.parseInt(mCurrentMonth.replaceAll("月", ""));
        // Parsed from the day wheel. The highlighted cell on page 500 comes from
        // lastSelected.
        lastSelected = Integer.parseInt(mCurrentDay.replaceAll("日", ""));
        try {
            // Builds the new base month's days and posts them; mHandler then rebuilds the pager
            // around that month at page 500.
            String formatDate = TimeUtils.getFormatDate(currentYear, currentMonth);
            list = TimeUtils.initCalendar(formatDate, currentMonth);
            Message msg = new Message();
            msg.obj = list;
            msg.what = 0;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Yeal and Mouth follow the new base, so saveDate queries the chosen date.
        Yeal = currentYear;
        Mouth = currentMonth;
        saveDate();
    }

    private void initData() {
        // Posting with no delay defers the work until onCreates has returned, by which time
        // initView has set viewPager.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    String formatDate = TimeUtils.getFormatDate(currentYear, currentMonth);
                    list = TimeUtils.initCalendar(formatDate, currentMonth);
                    Message msg = new Message();
                    msg.obj = list;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    // 初始化日历
    private GridView initCalendarView(int position) {
        // Derives this page's year and month from its position and the base month.
        int year = TimeUtils.getTimeByPosition(position, currentYear, currentMonth, "year");
        int month = TimeUtils.getTimeByPosition(position, currentYear, currentMonth, "month");
        String formatDate = TimeUtils.getFormatDate(year, month);
        try {
            list = TimeUtils.initCalendar(formatDate, month);
        } catch (Exception e) {
            // If the day list cannot be built, the activity finishes.
            finish();
        }
        gridView = new GridView(this);
        // adapter and list are shared fields and are overwritten for every page built.
        adapter = new CalendarAdapter(this, list);
        // Only the base page gets its database marks and the lastSelected highlight when built.
        // Other pages receive marks when reached through the arrows or the settled-scroll
        // callback.
        if (position == 500) {
            currList = list;
            if (currentMonth < 10) {
                str = "0" + currentMonth;
            } else {
                str = "" + currentMonth;
            }
            date = dbHelper.findDay(currentYear, str);
            adapter.setDate(date);
            adapter.setSelectedPosition(lastSelected);
        }
        gridView.setAdapter(adapter);
        // Seven columns lay the day list out as weeks.
        gridView.setNumColumns(7);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setGravity(Gravity.CENTER);
        gridView.setOnItemClickListener(new OnItemClickListenerImpl(adapter, this));
        return gridView;
    }

    /**
     * 上下滚动事件
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A year change resets the month wheel, a month change reloads and resets the day wheel,
        // and a day change only records the chosen label.
        if (wheel == year) {
            updateMonth();
        } else if (wheel == month) {
            updateDay();
        } else if (wheel == day) {
            int dCurren = day.getCurrentItem();
            mCurrentDay = days[dCurren];
        }
    }

    /**
     * 更改年份
     */
    private void upDateYear(String[] list) {
        padapter = new ArrayWheelAdapter<String>(this, list);
        padapter.setTextSize(15);
        padapter.setTextColor(Color.rgb(0, 0, 0));
        year.setViewAdapter(padapter);
        // Reads the wheel's current position, so reopening the picker starts at the last chosen
        // year.
        mCurrentYear = list[year.getCurrentItem()];
    }

    /**
     * 更改月份
     */
    private void updateMonth() {
        int yCurren = year.getCurrentItem();
        mCurrentYear = year_list[yCurren];
        cadapter = new ArrayWheelAdapter<String>(this, month_list);
        cadapter.setTextSize(15);
        cadapter.setTextColor(Color.rgb(0, 0, 0));
        month.setViewAdapter(cadapter);
        // Always resets to the first month and records that label in mCurrentMonth.
        month.setCurrentItem(0);
        mCurrentMonth = month_list[month.getCurrentItem()];
    }

    /**
     * 更改日数
     */
    private void updateDay() {
        int mCurren = month.getCurrentItem();
        mCurrentMonth = month_list[mCurren];
        // Keys are display labels, so mCurrentYear must already hold the year wheel's label.
        Map<String, String[]> map = year_month_day.get(mCurrentYear);
        days = map.get(mCurrentMonth);
        dadapter = new ArrayWheelAdapter<String>(this, days);
        dadapter.setTextSize(15);
        dadapter.setTextColor(Color.rgb(0, 0, 0));
        day.setViewAdapter(dadapter);
        day.setCurrentItem(0);
        mCurrentDay = days[day.getCurrentItem()];
        // Strips 日 so lastSelected holds a number; for example, the label 5日 gives 5.
        lastSelected=Integer.parseInt(mCurrentDay.replaceAll("日", ""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the analytics call in onResume.
        MobclickAgent.onPause(this);
    }
}
