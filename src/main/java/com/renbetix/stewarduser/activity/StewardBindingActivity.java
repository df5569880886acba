/*
 * Loads the first page of stewards from getListGate into a grid while a progress indicator shows,
 * and asks for storage permission if it is missing. The response replaces list, and the adapter is
 * built over that same list, so onItemClick can index it by grid position. The close button
 * returns to MainActivity and closes the other registered activities. The query button opens
 * StewardListActivity. Setup runs in the onCreates override of BaseActivity rather than in
 * onCreate.
 */
package com.renbetix.stewarduser.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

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
public class StewardBindingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ImageView steward_close;//关闭该页面
    private Button steward_button;//管家查询
    private GridView gridview;
    private List<PersonHelperVO> list = new ArrayList<PersonHelperVO>();
    private StewardBindingAdapter adapter;
    private int curPage = 1;
    /**
     * Request code passed with the storage permission request, identifying it in a permission
     * result.
     */
    private static int REQUESTCODE = 100;

    @Override
    public void onCreates() {
        // The layout must be set before initView, which looks up its views.
        setContentView(R.layout.activity_steward_binding);
        MyApplication.activityTaskManager.putActivity("StewardBindingActivity", this);
        initView();
        doQuery();
        isScrollerFinish = true;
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

    //初始化控件
    public void initView() {
        //检查是否已授予存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE);
        }
        // Runs right away, because requestPermissions is asynchronous: the views are wired and the
        // list is queried whether or not storage access is granted.
        PreferenceUtils.setPrefString(StewardBindingActivity.this, "1", "1");
        steward_close = (ImageView) findViewById(R.id.steward_close);
        steward_button = (Button) findViewById(R.id.steward_button);
        gridview = (GridView) findViewById(R.id.gridview);
        steward_close.setOnClickListener(this);
        steward_button.setOnClickListener(this);
        gridview.setOnItemClickListener(this);
    }

    //网络请求 获取管家列表数据
    public void doQuery() {
        // showProgress is balanced by closeProgress in both callbacks. The JSON failure overload
        // forwards to the String overload, so every failure path closes it.
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        params.put("curPage", curPage + "");
        HttpUtils.post("http://service.example:8888/tPersonController.do?getListGate", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (statusCode == 200) {
                    // list is replaced with whatever JsonParse returns, possibly null or empty.
                    // The null checks here, in setStewardAdapter and in onItemClick cover that
                    // case.
                    list = JsonParse.ListGateId(response);
                    if (list != null && list.size() > 0) {
                        setStewardAdapter();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The cast to String selects the other onFailure overload, so both kinds of
                // failure share one cleanup path.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    private void setStewardAdapter() {
        if (list != null && list.size() > 0) {
            // The adapter holds this same list object, so its positions match list.get in
            // onItemClick.
            adapter = new StewardBindingAdapter(this, list);
            gridview.setAdapter(adapter);
        }
    }

    //点击切换页面
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.steward_close:
                // MainActivity is started first. Then every registered activity except the one
                // named "MainActivity" is closed, and this page finishes as well.
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent, StewardBindingActivity.this);
                MyApplication.activityTaskManager.closeAllActivityExceptOne("MainActivity");
                finish();
                break;
            case R.id.steward_button:
                Intent intent_query = new Intent(context, StewardListActivity.class);
                // This page is not finished, so leaving the search list comes back here.
                startActivity(intent_query, StewardBindingActivity.this);
                break;
        }
    }

    //点击进入管家详情
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // list is empty until a response has been parsed, so taps before that do nothing.
        if (list != null && list.size() > 0) {
            PersonHelperVO mPerson = list.get(position);
            Intent intent = new Intent(StewardBindingActivity.this, StewardDetailActivity.class);
            intent.putExtra("mPerson", mPerson);
            startActivity(intent, StewardBindingActivity.this);
        }
    }
}
