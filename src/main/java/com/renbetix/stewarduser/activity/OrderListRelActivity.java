/*
 * Shows the refund and return orders in a SwipeToLoadLayout. A pull down reloads page 1 and a pull
 * up fetches the next page, and both go through doQuery. The flag isRefresh tells the shared
 * response handler whether to replace or append. curPage moves back on a failed load-more, so the
 * same page is asked for again.
 */
package com.renbetix.stewarduser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.OrderListAdapters;
import com.renbetix.stewarduser.bean.RefundReturnVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Refunds and returns (getRefundReturn), paged; a row's button opens OrderDeilListActivity.
 */
public class OrderListRelActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private OrderListAdapters adapter;
    private List<RefundReturnVO> list = new ArrayList<RefundReturnVO>();
    /**
     * This is the page number sent to the server, starting at 1; onRefresh resets it and
     * onLoadMore advances it before the request.
     */
    private int curPage = 1;
    /** true: load-more appends; false: refresh replaces. */
    private boolean isRefresh;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_order_list_rel);
        MyApplication.activityTaskManager.putActivity("OrderListRelActivity", this);
        ((TextView) findViewById(R.id.title_text_tv)).setText("退款/售后");
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter = new OrderListAdapters(this, list);
        listView.setAdapter(adapter);
        // Nothing else calls doQuery at start, so the first page is fetched by the refresh this
        // turns on.
        swipeToLoadLayout.setRefreshing(true);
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

    @Override
    public void onRefresh() {
        // Resetting to page 1 in replace mode means a pull down always shows the first page again,
        // whatever was loaded before.
        isRefresh = false;
        curPage = 1;
        doQuery();
    }

    @Override
    public void onLoadMore() {
        isRefresh = true;
        // The page is advanced before the request. For example, after pages 1 and 2 a pull up asks
        // for page 3, and onFailure takes it back to 2.
        curPage++;
        doQuery();
    }

    private void doQuery() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("curPage", "" + curPage);
        onPost("http://api.shop.example:8888/tOrderInfoController.do?getRefundReturn", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200 && response != null) {
                    String loginStaus = response.optString("loginStaus");
                    if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
                        // The dialog does not stop the parse; the reply's list is still applied
                        // below.
                        showAccountRemovedDialog();
                    }
                    List<RefundReturnVO> data = JsonParse.RefundReturnVO(response);
                    if (!isRefresh) {
                        list.clear();
                    } else if (data.size() == 0 && list.size() > 10) {
                        showToast("无更多数据");
                    }
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                // Both indicators are stopped on every success, whichever of refresh and load-more
                // started it, even when the status or body was not usable.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Only a failed load-more gives back its page; a failed refresh stays at page 1.
                if (isRefresh && curPage > 1) {
                    curPage--;
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON failures reuse the string overload, so they get the same rollback and
                // indicator reset.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            closeActivity();
        }
    }
}
