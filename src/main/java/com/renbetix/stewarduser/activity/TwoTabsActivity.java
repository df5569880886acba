/*
 * Gives subclasses one call, showTabs, that inflates the shared layout, labels both tabs and binds
 * the two fragments to the pager through FragmentAdapter. Tab clicks move the pager, and every
 * page change recolors the labels in onPageSelected, so the highlight follows both clicks and
 * swipes. showTabs has to run before any click or page event, since it creates tabs and viewPager.
 */
package com.renbetix.stewarduser.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.FragmentAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens of two tabs over a pager (activity_two_tabs): a fragment a tab.
 */
public abstract class TwoTabsActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView[] tabs;
    private ViewPager viewPager;

    /** Shows the screen with this title and the two tabs' labels and fragments, the first tab selected. */
    protected void showTabs(String title, String tab0, String tab1, Fragment fragment0, Fragment fragment1) {
        // The views looked up below exist only once this layout is set.
        setContentView(R.layout.activity_two_tabs);
        ((TextView) findViewById(R.id.title_text_tv)).setText(title);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        tabs = new TextView[]{(TextView) findViewById(R.id.text_tab0), (TextView) findViewById(R.id.text_tab1)};
        tabs[0].setText(tab0);
        tabs[1].setText(tab1);
        tabs[0].setOnClickListener(this);
        tabs[1].setOnClickListener(this);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(fragment0);
        fragments.add(fragment1);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        // Called by hand so the first tab is highlighted at start, because the listener is added
        // after the adapter and the pager does not report its initial page.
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
                // setCurrentItem reaches onPageSelected through the listener, which recolors the
                // labels; clicking the tab already shown changes nothing.
                viewPager.setCurrentItem(0);
                break;
            case R.id.text_tab1:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // For example, position 1 gives tab 1 screens_tab_on and tab 0 screens_tab_off.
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
