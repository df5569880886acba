package com.renbetix.stewarduser.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.FragmentAdapter;
import com.renbetix.stewarduser.fragment.ExpertFragment;
import com.renbetix.stewarduser.fragment.MasterFragment;
import com.renbetix.stewarduser.utils.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Followed people: experts (ExpertFragment) and masters (MasterFragment).
 */
public class MyTabActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView[] tabs;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_tabs);
        MyApplication.activityTaskManager.putActivity("MyTabActivity", this);
        ((TextView) findViewById(R.id.title_text_tv)).setText("我的关注");
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        tabs = new TextView[]{(TextView) findViewById(R.id.text_tab0), (TextView) findViewById(R.id.text_tab1)};
        tabs[0].setText("专家");
        tabs[1].setText("达人");
        tabs[0].setOnClickListener(this);
        tabs[1].setOnClickListener(this);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new ExpertFragment());
        fragments.add(new MasterFragment());
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        onPageSelected(0);
        isScrollerFinish = false;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
                break;
            case R.id.text_tab0:
                viewPager.setCurrentItem(0);
                break;
            case R.id.text_tab1:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.screens_tab_on : R.color.screens_tab_off));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
