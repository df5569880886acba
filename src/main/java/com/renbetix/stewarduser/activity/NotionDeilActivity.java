/*
 * Shows the friend-message list. onCreates builds the title bar and a ListView whose adapter wraps
 * the data list, then calls doQuery once with the curPage parameter. A successful response with
 * entries is appended to data and the adapter is told to redraw; the title's left button closes
 * the screen.
 */
package com.renbetix.stewarduser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.NotionDeilsAdapter;
import com.renbetix.stewarduser.bean.FriendModel;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class NotionDeilActivity extends BaseActivity {

    private TextView title_left_btn;
    private TextView title_right_btn;
    private TextView title_text_tv;

    private int curPage = 1;
    /**
     * NotionDeilsAdapter is built over this same list, so entries added here appear after
     * notifyDataSetChanged.
     */
    private List<FriendModel> data = new ArrayList<FriendModel>();

    private NotionDeilsAdapter adapter;

    private boolean isRefresh;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_notion);
        MyApplication.activityTaskManager.putActivity("NotionDeilActivity",
                this);
        setTitleColor();
        initView();
        // initView must run before doQuery, because the response handler's setData uses the
        // adapter that initView creates.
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

    private void initView() {
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_text_tv.setText("好友消息");
        title_left_btn.setOnClickListener(this);
        adapter = new NotionDeilsAdapter(this, data);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
    }

    private void getUpdataTime() {
    }

    // 查询好友列表
    private void doQuery() {
        RequestParams params = HttpUtils.getInstances(this);
        // The page number is sent as a decimal string, for example "1".
        params.put("curPage", ""+curPage);
        HttpUtils.post("http://app-server.example:8888/tMsgOrderController.do?viewFriend", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    String loginStaus = response.optString("loginStaus");
                    // A loginStaus of "204" shows the account-removed dialog, yet the list is
                    // still parsed from the same response.
                    if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
                        showAccountRemovedDialog();
                    }
                    List<FriendModel> getInfo = JsonParse.getFriend(response);
                    // A null or empty result leaves the displayed list unchanged.
                    if (getInfo != null && getInfo.size() > 0) {
                        setData(getInfo);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

        });
    }

    /**
     * Appends rather than replaces, so calling it twice with the same results would list each
     * entry twice.
     */
    public void setData(List<FriendModel> getInfo) {
        data.addAll(getInfo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
                break;
            default:
                break;
        }
    }
}
