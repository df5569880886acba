/*
 * Sets up a titled screen whose back button closes it, and puts InformationFragment into
 * main_content once.
 */
package com.renbetix.stewarduser.activity;

import android.view.View;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.fragment.InformationFragment;

/**
 * Hosts InformationFragment (news types), opened from the news tab; picking a type closes it.
 */
public class InformationTypeActivity extends BaseActivity {

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_information_type);
        ((TextView) findViewById(R.id.title_text_tv)).setText("资讯分类");
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        // On recreation the fragment manager has already put the fragment back into main_content,
        // so adding only when none is found keeps a single copy.
        if (getSupportFragmentManager().findFragmentById(R.id.main_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new InformationFragment()).commit();
        }
        isScrollerFinish = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            closeActivity();
        }
    }
}
