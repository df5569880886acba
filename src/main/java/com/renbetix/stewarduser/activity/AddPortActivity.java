/*
 * Adds or edits one important day: onCreates fills the text box and the date wheel from an
 * optional "bean" extra, and save posts the chosen date and text, adding the bean's old date and
 * text as oldDateTime and oldContext when editing. A success without the removed-account code
 * shows a toast and closes the screen. Either kind of failure hides the progress, shows the
 * network message and keeps the screen open for another try.
 */
package com.renbetix.stewarduser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.TSpecialDayVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.MyApplication;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Adds an important day (birthday, anniversary), or edits the one passed as "bean": a date
 * wheel and a text, saved with saveTSpecialDayByUser. MyImportActivity reloads on return.
 */
public class AddPortActivity extends BaseActivity {
    private DatePicker datePicker;
    private EditText edit_context;
    private TSpecialDayVO bean;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_add_port);
        MyApplication.activityTaskManager.putActivity("AddPortActivity", this);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        edit_context = (EditText) findViewById(R.id.edit_context);
        TextView title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_right_btn.setText("保存");
        title_right_btn.setOnClickListener(this);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        bean = (TSpecialDayVO) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(R.id.title_text_tv)).setText(bean == null ? "添加日子" : "编辑日子");
        if (bean != null) {
            edit_context.setText(bean.getContext());
            // Concatenating with "" turns a null date into the text "null", which splits into
            // fewer than three parts and leaves the wheel on its default date; otherwise the value
            // is split on runs of non-digits into year, month and day, and the month is lowered by
            // one because DatePicker months run 0-11.
            String[] date = ("" + bean.getDateTime()).split("\\D+");
            if (date.length >= 3) {
                datePicker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
            }
        }
        // With isScrollerFinish false, a sideways fling on this screen, the date wheel included,
        // never closes it.
        isScrollerFinish = false;
    }

    private void save() {
        String text = edit_context.getText().toString().trim();
        // Text that is empty after trimming stops here, before the progress is shown or any
        // request is made.
        if (TextUtils.isEmpty(text)) {
            showToast("请输入内容");
            return;
        }
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        // getMonth is 0-based, hence the +1, and each part is zero-padded: month index 2 with day
        // 5 is sent as month 03 and day 05.
        params.put("dateTime", String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        params.put("context", text);
        if (bean != null) {
            params.put("oldDateTime", bean.getDateTime());
            params.put("oldContext", bean.getContext());
        }
        onPost("http://app.example:8888/tPersonController.do?saveTSpecialDayByUser", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                // A 200 with a null body only hides the progress, so the screen stays open without
                // a message.
                if (statusCode == 200 && response != null) {
                    String loginStaus = response.optString("loginStaus");
                    // A loginStaus of "204" marks a removed account; the dialog then leads to the
                    // login screen instead of closing this one.
                    if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
                        showAccountRemovedDialog();
                    } else {
                        showToast("保存成功");
                        closeActivity();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                showToast(getResources().getString(R.string.network));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-body failure is routed to the string variant, the cast choosing that
                // overload, so both failures hide the progress and show the same network message.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
                break;
            case R.id.title_right_btn:
                save();
                break;
        }
    }
}
