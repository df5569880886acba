package com.renbetix.stewarduser.activity;

import android.os.Bundle;

import com.renbetix.stewarduser.fragment.ContectFragment;
import com.renbetix.stewarduser.fragment.MesgFragment;
import com.renbetix.stewarduser.utils.MyApplication;

/**
 * Collections: goods (ContectFragment) and news (MesgFragment). With "type" (from chat) a tap hands the
 * picked one back with result 200.
 */
public class MyContectActivity extends TwoTabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.activityTaskManager.putActivity("MyContectActivity", this);
        showTabs("我的收藏", "商品", "资讯", new ContectFragment(), new MesgFragment());
    }
}
