/*
 * Shows the help and feedback screen with a title bar and an underlined phone number. Tapping the
 * number requests CALL_PHONE; once it is granted, callPhone dials the number shown in the text
 * view, and a denial sends the user to this app's system settings page.
 */
package com.renbetix.stewarduser.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.utils.MyApplication;

/**
 * 帮助与反馈
 *
 */
public class MyHelpActivity extends BaseActivity {

    private TextView title_text_tv;//标题
    private TextView title_left_btn;//返回
    private TextView title_right_btn;
    private TextView text_call;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_help);
        MyApplication.activityTaskManager.putActivity("MyHelpActivity", MyHelpActivity.this);
        initView();
        isScrollerFinish = true;
    }

    public void initView() {
        text_call = (TextView) findViewById(R.id.text_call);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_text_tv.setText("帮助与反馈");
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);

        text_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CallPhoto();
            }
        });

        // Setting the paint flags underlines the number and keeps the text antialiased; any other
        // flags already on the paint are replaced.
        text_call.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
    }

    public void CallPhoto() {
        requestPermission(new String[]{Manifest.permission.CALL_PHONE}, new PermissionHandler() {
            @Override
            public void onGranted() {
                callPhone();
            }

            @Override
            public void onDenied() {
                // A denial opens this app's details page in system settings, where the permission
                // can be switched on by hand; onNeverAsk does the same.
                Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                localIntent.setData(uri);
                startActivity(localIntent);
            }

            @Override
            public boolean onNeverAsk() {
                Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                localIntent.setData(uri);
                startActivity(localIntent);
                return true;
            }
        });
    }

    public void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The dial URI is "tel:" plus the displayed text, trimmed, so the number shown is the
        // number called.
        Uri data = Uri.parse("tel:" + text_call.getText().toString().trim());
        intent.setData(data);
        // The permission is checked again before the call is placed; if it is missing, nothing
        // happens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case; title_right_btn is registered as a listener target but
        // its clicks do nothing.
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
                break;
        }
    }

}
