/*
 * Shows a pull-to-refresh list of all stewards with paging and a name search. onCreates sets the
 * layout and wires the views, then turns on the refresh indicator, which leads to onRefresh and
 * doQuery for page 1. Pulling up calls onLoadMore for the next page, and setData appends it.
 * curPage and isRefreshUp are shared state: both are set before each request and read by setData
 * and by the doQuery failure handler. A search from the keyboard runs Query, and setContentData
 * shows its results in a separate adapter without touching list. Clearing the field brings the
 * full list back.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.StewardListAdapter;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.utils.CustomProgressDialog;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.ClearEditText;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述： 全部管家列表
 */
public class StewardListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private TextView back;
    private ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ClearEditText mClearEditText;
    public StewardListAdapter adapter;
    public CustomProgressDialog dialog;
    private List<PersonHelperVO> list = new ArrayList<>();//管家数据集合
    /**
     * Page index sent as curPage, starting at 1. onRefresh and a search reset it to 1, onLoadMore
     * increments it, and a failed load-more decrements it again.
     */
    public int curPage = 1;
    public boolean isRefreshUp = false;//上拉加载时为true

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_steward_list);
        MyApplication.activityTaskManager.putActivity("StewardListActivity", this);
        initView();
        // Must follow initView, which registers the refresh listener. The layout then calls
        // onRefresh, which resets paging and runs doQuery, so the first page loads the same way as
        // a pull-down.
        swipeToLoadLayout.setRefreshing(true);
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
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        back = (TextView) findViewById(R.id.back);
        mClearEditText = (ClearEditText) findViewById(R.id.mClearEditText);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = mClearEditText.getText().toString().trim();
                // Clearing the field, or leaving only spaces, switches back from search results to
                // the full list. It builds a new adapter over list and reinstalls this activity as
                // the item listener, replacing the one setContentData set. Nothing happens while
                // list is still empty.
                if (Utility.isEmpty(name) && list.size() > 0) {
                    adapter = new StewardListAdapter(StewardListActivity.this, list);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(StewardListActivity.this);
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });

        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the send action or an Enter key event triggers a search. event is null
                // when the call comes from an editor action, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String massage = mClearEditText.getText().toString();
                    // The network check comes first, so when offline only the connection toast is
                    // shown, whatever the text.
                    if (!HttpUtils.isNetworkConnected(StewardListActivity.this)) {
                        ToastUtils.showToast(StewardListActivity.this, "网络连接失败");
                    } else if (!TextUtils.isEmpty(massage)) {
                        isRefreshUp = false;
                        // A search always asks for page 1.
                        curPage = 1;
                        Query();
                    } else {
                        ToastUtils.showToast(StewardListActivity.this, "内容不能为空");
                    }
                    // Returning true consumes the action. Other keys return false and are handled
                    // normally.
                    return true;
                }
                return false;
            }
        });
    }

    //网络请求 获取管家列表数据
    public void doQuery() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("curPage", curPage + "");
        // Sends the stored "toGuideId" preference as toUserId, with an empty string by default.
        params.put("toUserId", "" + PreferenceUtils.getPrefString(StewardListActivity.this, "toGuideId", ""));
        HttpUtils.post("http://service.example:8888/tPersonController.do?getListGate", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    List<PersonHelperVO> mData = JsonParse.ListGateId(response);
                    if (mData != null && mData.size() > 0) {
                        setData(mData);
                    } else {
                        // The "no more data" toast appears only when more than 10 items are
                        // already held. For example, 10 items plus an empty next page shows
                        // nothing, while 20 items plus an empty page shows the toast.
                        if (list != null && list.size() > 10) {
                            ToastUtils.showToast(StewardListActivity.this, "无更多数据");
                        }
                    }
                }
                // Both indicators are reset after every success, whichever gesture started the
                // request and whatever the status code.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (isRefreshUp) {
                    // Undoes the increment from onLoadMore, so the next pull-up retries the same
                    // page. For example, if page 3 fails, curPage goes back to 2 and the next
                    // pull-up asks for 3 again. A refresh failure leaves it at 1.
                    curPage--;
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The cast to String routes JSON-body failures into the overload above, so they
                // share its paging rollback and indicator reset.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    public void setData(List<PersonHelperVO> mData) {
        // Reinstalls this activity as the item listener, because setContentData may have replaced
        // it with a listener over search results.
        listView.setOnItemClickListener(StewardListActivity.this);
        // A refresh, or any result arriving before an adapter exists, replaces list; a load-more
        // appends to it. For example, with 10 items shown, a page 2 of 10 leaves 20 in list, and
        // the existing adapter is only notified, so no new adapter is set.
        if (!isRefreshUp || adapter == null) {
            list.clear();
            list.addAll(mData);
            adapter = new StewardListAdapter(StewardListActivity.this, list);
            listView.setAdapter(adapter);
        } else {
            list.addAll(mData);
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }

    /**
     * Name search that sends the trimmed name, province from "pic", city from "cid", "toGuideId"
     * as userId and the current page. Results go to setContentData and never into list, so list
     * and paging still belong to the full listing.
     */
    public void Query() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("curPage", curPage + "");
        params.put("provinceId", "" + PreferenceUtils.getPrefString(this, "pic", ""));
        params.put("cityId", "" + PreferenceUtils.getPrefString(this, "cid", ""));
        params.put("name", "" + mClearEditText.getText().toString().trim());
        params.put("userId", "" + PreferenceUtils.getPrefString(this, "toGuideId", ""));
        HttpUtils.post("http://service.example:8888/tPersonController.do?getAllPersonLikeName", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    List<PersonHelperVO> mData = JsonParse.ListGateId(response);
                    if (mData != null && mData.size() > 0) {
                        setContentData(mData);
                    } else {
                        // An empty result only shows a toast, and the list view keeps showing
                        // whatever it showed before.
                        ToastUtils.showToast(StewardListActivity.this, "您搜索的管家不存在");
                    }
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(StewardListActivity.this, StewardDetailActivity.class);
        // Indexes list, which matches the rows only while the full-list adapter is shown. Search
        // results get their own listener from setContentData.
        intent.putExtra("mPerson", list.get(position));
        startActivity(intent);
    }

    public void onLoadMore() {
        // Marks the request as a load-more, so setData appends and a failure can roll back
        // curPage.
        isRefreshUp = true;
        curPage += 1;
        doQuery();
    }

    public void onRefresh() {
        // A pull-down replaces the list and starts again from page 1.
        isRefreshUp = false;
        curPage = 1;
        doQuery();
    }

    public void setContentData(final List<PersonHelperVO> contentData) {
        adapter = new StewardListAdapter(StewardListActivity.this, contentData);
        listView.setAdapter(adapter);
        // This listener reads contentData, so a tap on a search result opens that result and not
        // the entry at the same position in list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StewardListActivity.this, StewardDetailActivity.class);
                intent.putExtra("mPerson", contentData.get(position));
                startActivity(intent);
            }
        });
    }
}
