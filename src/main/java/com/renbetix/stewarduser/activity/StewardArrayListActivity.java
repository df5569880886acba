/*
 * Shows a grid of stewards loaded from the getListGate endpoint and sends taps to a detail page, a
 * search page or back out. onCreate builds the layout, registers the activity with the shared task
 * manager, wires listeners in initView and then starts doQuery. The asynchronous response fills
 * list and the grid adapter through setStewardAdapter, and onItemClick later reads that same list
 * by position. A "204" loginStaus in any response opens a blocking dialog whose button clears
 * preferences, closes the registered activities and returns to login.
 */
package com.renbetix.stewarduser.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.StewardBindingAdapter;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述： 管家列表
 */

public class StewardArrayListActivity extends Base1Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ImageView steward_close;//关闭该页面
    private Button steward_button;//管家查询
    private GridView gridview;
    private List<PersonHelperVO> list = new ArrayList<PersonHelperVO>();
    private StewardBindingAdapter adapter;
    private Dialog dialogs;
    /**
     * Page number sent as curPage; nothing in this class changes it, so only the first page is
     * ever requested.
     */
    private int curPage = 1;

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

    //加载布局
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list_binding);
        // Registered under the key "StewardBindingActivity", the same key StewardBindingActivity
        // registers itself with.
        MyApplication.activityTaskManager.putActivity("StewardBindingActivity", this);
        initView();
        // The request is asynchronous, so the grid stays empty until onSuccess hands a non-empty
        // result to setStewardAdapter.
        doQuery();
        isScrollerFinish = true;
    }

    //初始化控件
    public void initView() {
        PreferenceUtils.setPrefString(StewardArrayListActivity.this, "1", "1");
        steward_close = (ImageView) findViewById(R.id.steward_close);
        steward_button = (Button) findViewById(R.id.steward_button);
        gridview = (GridView) findViewById(R.id.gridview);
        steward_close.setOnClickListener(this);
        steward_button.setOnClickListener(this);
        gridview.setOnItemClickListener(this);
    }

    //网络请求 获取管家列表数据
    public void doQuery() {
        // Base request parameters come from HttpUtils.getInstances, and only the page number is
        // added here.
        RequestParams params = HttpUtils.getInstances(StewardArrayListActivity.this);
        params.put("curPage", curPage + "");
        HttpUtils.post("http://service.example:8888/tPersonController.do?getListGate", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    String loginStaus = response.optString("loginStaus");
                    if (!TextUtils.isEmpty(loginStaus)) {
                        // Parsing still continues after the dialog opens, so a valid list may fill
                        // the grid behind it.
                        if (loginStaus.equals("204")) {//是否被别人踢了
                            showAccountRemovedDialog();
                        }
                    }
                    List<PersonHelperVO> mData = JsonParse.ListGateId(response);
                    // A null or empty result leaves the current adapter untouched, so a failed
                    // first load leaves the grid blank.
                    if (mData != null && mData.size() > 0) {
                        setStewardAdapter(mData);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are only passed to the superclass handler; no message is shown and no
                // retry is made.
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        });
    }

    //账号失效提示，需重新登录
    public void showAccountRemovedDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_generals, null);
        dialogs = new AlertDialog.Builder(this).create();
        // Not cancelable, so neither the back key nor an outside touch closes it; the center
        // button is the only way out.
        dialogs.setCancelable(false);
        dialogs.show();
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own content when first shown and would replace a layout set earlier.
        dialogs.getWindow().setContentView(view);
        TextView camera = (TextView) view.findViewById(R.id.dialog_center_btn);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences are wiped before the registered activities are closed and
                // LoginActivity is opened, so the login screen starts with no stored user data.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(StewardArrayListActivity.this);
                PreferenceUtils.clearPreference(StewardArrayListActivity.this, settings);
                MyApplication.activityTaskManager.closeAllActivity();
                Intent intent = new Intent(StewardArrayListActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    //设置适配器
    private void setStewardAdapter(List<PersonHelperVO> mData) {
        if (mData != null && mData.size() > 0) {
            // list is a separate copy of mData in the same order, so a grid position maps to the
            // same PersonHelperVO in onItemClick. A fresh adapter replaces the old one on each
            // load.
            list.clear();
            list.addAll(mData);
            adapter = new StewardBindingAdapter(StewardArrayListActivity.this, mData);
            gridview.setAdapter(adapter);
        }
    }


    //点击切换页面
    public void onClick(View v) {
        // The phone preference only matters for the close button. If it is empty, this page just
        // finishes with a slide animation. Otherwise MainActivity is started before this page
        // finishes.
        String phone = PreferenceUtils.getPrefString(StewardArrayListActivity.this, "phone", "");
        switch (v.getId()) {
            case R.id.steward_close:
                if (TextUtils.isEmpty(phone)) {
                    this.finish();
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                } else {
                    Intent intent = new Intent(StewardArrayListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.steward_button:
                Intent intent = new Intent(StewardArrayListActivity.this, StewardListActivity.class);
                startActivity(intent);
                break;
        }
    }

    //点击进入管家详情
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // list is non-empty only after a successful load, and its order matches the adapter built
        // in setStewardAdapter, so the tapped position picks the matching steward.
        if (list != null && list.size() > 0) {
            PersonHelperVO mPerson = list.get(position);
            Intent intent = new Intent(StewardArrayListActivity.this, StewardDetailActivity.class);
            intent.putExtra("mPerson", mPerson);
            startActivity(intent);
        }
    }
}
