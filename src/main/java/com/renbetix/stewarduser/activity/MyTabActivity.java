/*
 * Registers itself by name with the task manager, then lets TwoTabsActivity build the pager with
 * the expert and master fragments as tabs 0 and 1.
 */
package com.renbetix.stewarduser.activity;

import android.os.Bundle;

import com.renbetix.stewarduser.fragment.ExpertFragment;
import com.renbetix.stewarduser.fragment.MasterFragment;
import com.renbetix.stewarduser.utils.MyApplication;

/**
 * Followed people: experts (ExpertFragment) and masters (MasterFragment).
 */
public class MyTabActivity extends TwoTabsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.activityTaskManager.putActivity("MyTabActivity", this);
        showTabs("我的关注", "专家", "达人", new ExpertFragment(), new MasterFragment());
    }
}
