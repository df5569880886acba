/*
 * Order screen with five tabs: a ViewPager shows five fragments in a fixed order, and five tab
 * labels highlight the current page. onCreate builds the views, then setData fills the pager and
 * SelectPosition picks the starting page from the intent's "type" extra. Tab taps, through
 * MyOnClickListener, and swipes, through onPageSelected, both call setView to recolour the labels
 * and keep the pager on the same index.
 */
package com.renbetix.stewarduser.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.FragmentAdapter;
import com.renbetix.stewarduser.fragment.AllFragment;
import com.renbetix.stewarduser.fragment.CommentFragment;
import com.renbetix.stewarduser.fragment.GoodFragment;
import com.renbetix.stewarduser.fragment.PayFragment;
import com.renbetix.stewarduser.fragment.PrudectFragment;
import com.renbetix.stewarduser.utils.MyApplication;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseFragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView text_all;
    private TextView text_pay;
    private TextView text_prudect;
    private TextView text_prudect_goods;
    private TextView text_commtent;

    private ViewPager viewPager;
    /**
     * Page order is 0 AllFragment, 1 PayFragment, 2 GoodFragment, 3 PrudectFragment, 4
     * CommentFragment. The tab indices in initView and the type values sent by MyUserActivity
     * depend on this order.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;

    private TextView title_text_tv;
    private TextView title_left_btn;
    private TextView title_right_btn;

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        MyApplication.activityTaskManager.putActivity("OrderActivity", this);
        setTitleColor();
        // initView must run before setData, because setData uses viewPager and, through
        // SelectPosition, the tab labels; activity is assigned only afterwards.
        initView();
        setData();
        activity = this;

        isScrollerFinish = false;
    }

    public void initView() {
        text_all = (TextView) findViewById(R.id.text_all);
        text_pay = (TextView) findViewById(R.id.text_pay);
        text_prudect = (TextView) findViewById(R.id.text_prudect);
        text_prudect_goods = (TextView) findViewById(R.id.text_prudect_goods);
        text_commtent = (TextView) findViewById(R.id.text_commtent);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_text_tv.setText("我的订单");
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        viewPager = (ViewPager) super.findViewById(R.id.mViewPager);
        viewPager.setOnPageChangeListener(this);
        // 添加各个页面的监听器
        text_all.setOnClickListener(new MyOnClickListener(0));
        text_pay.setOnClickListener(new MyOnClickListener(1));
        text_prudect.setOnClickListener(new MyOnClickListener(2));
        text_prudect_goods.setOnClickListener(new MyOnClickListener(3));
        text_commtent.setOnClickListener(new MyOnClickListener(4));


    }

    public void setData() {
        mFragmentList.add(new AllFragment());
        mFragmentList.add(new PayFragment());
        mFragmentList.add(new GoodFragment());
        mFragmentList.add(new PrudectFragment());
        mFragmentList.add(new CommentFragment());
        //绑定Adapter
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        viewPager.setAdapter(mFragmentAdapter);
        SelectPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Parses the "type" extra as the page index: "3" selects PrudectFragment, and a missing or
     * empty extra selects page 1. A non-numeric value makes parseInt throw NumberFormatException.
     * An out-of-range number leaves every label grey, while ViewPager clamps the page to its
     * range.
     */
    public void SelectPosition() {
        String type = getIntent().getStringExtra("type");
        if(!TextUtils.isEmpty(type)) {
            int position =Integer.parseInt(type);
            setView(position);
            viewPager.setCurrentItem(position);
        }else{
            setView(1);
            viewPager.setCurrentItem(1);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // setView is the call that keeps the tab colours in step with swipes; the setCurrentItem
        // call that follows targets the page that is already selected.
        setView(position);
        //viewpager滑动，顶部标签联动
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    // 点击顶部标签切换到对应页面
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index this tab selects, fixed when the listener is constructed.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            setView(index);
            //viewpager滑动，顶部标签联动
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Greys all five labels through ClearView, then darkens the one for position; a position
     * outside 0 to 4 leaves all five grey.
     */
    public void setView(int position) {
        ClearView();
        if (position == 0) {
            text_all.setTextColor(getResources().getColor(
                    R.color.black01));
        } else if (position == 1) {
            text_pay.setTextColor(getResources().getColor(
                    R.color.black01));
        } else if (position == 2) {
            text_prudect.setTextColor(getResources().getColor(
                    R.color.black01));
        } else if (position == 3) {
            text_prudect_goods.setTextColor(getResources().getColor(
                    R.color.black01));
        } else if (position == 4) {
            text_commtent.setTextColor(getResources().getColor(
                    R.color.black01));
        }
    }

    public void ClearView() {
        text_all.setTextColor(getResources().getColor(R.color.black88));
        text_pay.setTextColor(getResources().getColor(R.color.black88));
        text_prudect.setTextColor(getResources().getColor(R.color.black88));
        text_prudect_goods
                .setTextColor(getResources().getColor(R.color.black88));
        text_commtent.setTextColor(getResources().getColor(R.color.black88));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
                break;

            default:
                break;
        }
    }

    /**
     * This persistable-bundle variant has an empty body and no super call, so nothing is written
     * through it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {




    }


    /**
     * Runs only on KitKat and later: it makes the status bar translucent, then colours it with
     * black33 through the tint manager.
     */
    @Override
    public void setTitleColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 激活状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 启用状态栏着色
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.black33);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // on sets the translucent-status bit and off clears only that bit, leaving the other
        // window flags unchanged; setAttributes is needed for the change to take effect.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
