/*
 * Settings screen that binds its four title views with ButterKnife and registers itself with the
 * app's activity task manager. ButterKnife.bind is called in both onCreate and onCreates, and
 * onDestroy unbinds the views. onClick is wired to the right button and the right text.
 */
package com.renbetix.stewarduser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.utils.ActivityTaskManager;
import com.renbetix.stewarduser.utils.MyApplication;

/**
 * 设置
 */
public class MySetActivity extends BaseActivity {

    @Bind(R.id.title_text_tv)
    TextView titleTextTv;
    @Bind(R.id.title_left_btn)
    TextView titleLeftBtn;
    @Bind(R.id.title_right_btn)
    TextView titleRightBtn;
    @Bind(R.id.title_right_tv)
    TextView titleRightTv;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_set);
        // Binds after setContentView, so the title views can be found in the layout.
        ButterKnife.bind(this);
        MyApplication.activityTaskManager.putActivity("MySetActivity",MySetActivity.this);
        initView();
        isScrollerFinish=true;
    }

    public void initView(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.title_right_btn, R.id.title_right_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_btn:
                break;
            case R.id.title_right_tv:
                break;
        }
    }
}
