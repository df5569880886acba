/*
 * Builds the home screen: four tab buttons switch fragments in main_content through setTab, and
 * seven top-bar entries each start one screen. The four fragments are added on first use, tagged
 * tab0 to tab3, and after that are only hidden and shown, so each keeps its state while another
 * tab is up. current holds the shown index, and the news-type entry follows it.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.fragment.ButlerFragment;
import com.renbetix.stewarduser.fragment.FigureFragment;
import com.renbetix.stewarduser.fragment.LiveFragment;
import com.renbetix.stewarduser.fragment.StoreFragment;
import com.renbetix.stewarduser.utils.MyApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Home: tabs 0 shopping (LiveFragment), 1 news (StoreFragment), 2 all helpers (FigureFragment),
 * 3 butler orders (ButlerFragment). The "shape" extra picks the first tab; the fragments read
 * "shape" and "tag" themselves. The top bar opens the screens nothing else starts.
 */
public class MainActivity extends BaseActivity {
    /**
     * These are fresh instances for each activity object; onCreates swaps in any copy the fragment
     * manager restored, so an instance here is used only when no tagged copy exists.
     */
    private Fragment[] fragments = {new LiveFragment(), new StoreFragment(), new FigureFragment(), new ButlerFragment()};
    private TextView[] tabs;
    private TextView text_news_type;
    /**
     * -1 means no tab is shown yet, so the first setTab hides nothing and is never skipped by the
     * same-index check.
     */
    private int current = -1;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_main);
        MyApplication.activityTaskManager.putActivity("MainActivity", this);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_live), (TextView) findViewById(R.id.tab_news),
                (TextView) findViewById(R.id.tab_figure), (TextView) findViewById(R.id.tab_butler)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        int[] entries = {R.id.text_user, R.id.text_search, R.id.text_contacts, R.id.text_massage, R.id.text_notice, R.id.text_set, R.id.text_news_type};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        text_news_type = (TextView) findViewById(R.id.text_news_type);
        // After recreation the manager has brought back the tab fragments that were added. Each
        // restored one replaces the fresh array entry and is hidden, so setTab starts with none
        // shown and never adds a second fragment under the same tag.
        FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
                restore.hide(restored);
            }
        }
        // commitNow finishes the hiding before setTab opens its own transaction.
        restore.commitNow();
        String shape = getIntent().getStringExtra("shape");
        // shape must be empty or a number from 0 to 3. For example "3" opens the butler tab, while
        // text that is not a number makes parseInt throw.
        setTab(TextUtils.isEmpty(shape) ? 0 : Integer.parseInt(shape));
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

    /**
     * Shows tab index, adding its fragment on first use; the others stay alive but hidden.
     */
    private void setTab(int index) {
        if (index == current) {
            return;
        }
        // For example, going from tab 0 to tab 2 the first time hides LiveFragment and adds
        // FigureFragment tagged tab2; coming back to 0 later only shows LiveFragment again.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.main_content, fragments[index], "tab" + index);
        }
        // commitNow makes isAdded reflect this change before the next tab click is handled.
        ft.commitNow();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.screens_tab_on : R.color.screens_tab_off));
        }
        // Only the news tab (index 1) shows the news-type entry; every other tab hides it.
        text_news_type.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Tab buttons go through setTab; each other id opens one screen and leaves the current tab
        // as it is.
        switch (v.getId()) {
            case R.id.tab_live:
                setTab(0);
                break;
            case R.id.tab_news:
                setTab(1);
                break;
            case R.id.tab_figure:
                setTab(2);
                break;
            case R.id.tab_butler:
                setTab(3);
                break;
            case R.id.text_user:// 个人中心
                startActivity(new Intent(this, MyUserActivity.class), this);
                break;
            case R.id.text_search:// 搜索
                startActivity(new Intent(this, SearchConditionActivity.class), this);
                break;
            case R.id.text_contacts:// 通讯录
                startActivity(new Intent(this, ContactsActivity.class), this);
                break;
            case R.id.text_massage:// 消息
                startActivity(new Intent(this, MassageActivity.class), this);
                break;
            case R.id.text_notice:// 通知
                startActivity(new Intent(this, NotionDeilActivity.class), this);
                break;
            case R.id.text_set:// 设置
                startActivity(new Intent(this, MySetActivity.class), this);
                break;
            case R.id.text_news_type:// 资讯分类
                startActivity(new Intent(this, InformationTypeActivity.class), this);
                break;
        }
    }
}
