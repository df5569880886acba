/*
 * Shows the user's browsing footprint as a paged pull-to-refresh list and lets them delete
 * entries. doQuery posts curPage to the server and passes the parsed items to setData, which
 * either rebuilds the adapter (first page or pull-down) or appends to the shared data list
 * (pull-up). The title-bar edit button reveals a bottom bar whose select-all, cancel and confirm
 * controls flip each item's check flag and the adapter's choose_map and map. Confirm joins the
 * chosen ids into goodsIdStr, and DeleteQuery sends them and then reloads page 1. isRefreshUp
 * tells the response handlers whether the request in flight is an append or a reload.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.FootAdapter;
import com.renbetix.stewarduser.bean.FootModel;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的足迹
 *
 */
public class MyFootActivity extends BaseActivity {

    private TextView title_text_tv;//标题
    private TextView title_left_btn;//返回
    private TextView title_right_btn;//编辑
    private RelativeLayout mRelativeLayout;

    private TextView text_cancel;//取消
    private TextView text_ok;//确定
    private ImageView img_delete;//全选
    private TextView text_title;//全选

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Backing list shared with the adapter; setData and the click handlers change it in place and
     * then hand it back to the adapter.
     */
    private List<FootModel> data = new ArrayList<>();
    /**
     * 1-based page number sent as curPage; pull-down resets it to 1, pull-up increments it before
     * the request, and a failed pull-up rolls it back.
     */
    private int curPage = 1;
    private FootAdapter adapter;
    /**
     * Taken from the adapter's choose_map when a delete is confirmed; each entry's FootModel
     * supplies the getId() value sent to the server.
     */
    Map<Integer, FootModel> choose_map;
    /**
     * Comma-separated ids of the entries to delete, built in the text_ok branch and read by
     * DeleteQuery; the same builder is reused for every deletion.
     */
    private StringBuilder goodsIdStr = new StringBuilder();
    /**
     * True while the request in flight is a pull-up append; it decides whether a response replaces
     * or extends data.
     */
    public boolean isRefreshUp = false;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_my_foot);
        MyApplication.activityTaskManager.putActivity("MyFootActivity", MyFootActivity.this);
        initView();
        doQuery();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause to report this screen's session to the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void initView() {
        text_cancel = (TextView) findViewById(R.id.text_cancel);
        text_ok = (TextView) findViewById(R.id.text_ok);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        text_title = (TextView) findViewById(R.id.text_title);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mPullToRefreshListView);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_text_tv.setText("我的足迹");
        title_right_btn.setText("编辑");
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        text_title.setOnClickListener(this);
        text_ok.setOnClickListener(this);
        text_cancel.setOnClickListener(this);
        img_delete.setOnClickListener(this);

        mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel("更新成功");
        mPullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
        // BOTH enables pulling down to reload and pulling up for the next page; each direction
        // sets isRefreshUp before doQuery so the response handler knows how to merge.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshUp = false;
                curPage = 1;
                doQuery();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshUp = true;
                // Advanced before the request; if the request fails, onFailure decrements it so
                // the next pull-up asks for the same page again.
                curPage++;
                doQuery();
            }
        });
    }

    public void doQuery() {
        // The progress shown here is closed in both onSuccess and onFailure.
        showProgress();

        RequestParams params = HttpUtils.getInstances(this);
        // The page is sent as a string; for example, after two pull-ups from page 1 this is "3".
        params.put("curPage", "" + curPage);
        onPost("http://api.shop.example:8888/tPersonController.do?getTUserFootprintByUser", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    String loginStaus = response.optString("loginStaus");
                    if (!Utility.isEmpty(loginStaus)) {
                        // Login-status codes 204 and 250 bring up the account-removed dialog; the
                        // list is still parsed afterwards.
                        if (loginStaus.equals("204") || loginStaus.equals("250")) {
                            showAccountRemovedDialog();
                        }
                    }
                    List<FootModel> list = JsonParse.getFootModel(response);
                    // On an empty page, a reload empties the adapter so old rows disappear, while
                    // a pull-up leaves the list as it is.
                    if (null != list && list.size() > 0) {
                        setData(list);
                    } else {
                        if (!isRefreshUp && null != adapter) {
                            adapter.Clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Called on every successful response, including non-200 ones, so the pull
                // indicator always finishes.
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Only pull-ups past page 1 roll back; for example, a failed pull-up to page 3
                // leaves curPage at 2.
                if (isRefreshUp && curPage > 1) {
                    curPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
                closeProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON error bodies are routed through the string overload, so both failure paths
                // share the page rollback and cleanup.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Page 1 builds a new adapter over data. Later pages add to data and hand the adapter the whole
     * grown list.
     */
    private void setData(List<FootModel> list) {
        // The rebuild path is also taken when a pull-up arrives before any adapter exists.
        if (!isRefreshUp || null == adapter) {
            data.clear();
            data.addAll(list);
            adapter = new FootAdapter(MyFootActivity.this, data);
            mPullToRefreshListView.setAdapter(adapter);
        } else {
            data.addAll(list);
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }

        // The listener is registered again on every load; it reads data at click time, so it
        // always sees the current list.
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of data indexes, so position 1 opens data.get(0).
                String type = data.get(position - 1).getGoodsType();
                // A goodsType of "1" or empty opens the single-item detail screen with the id
                // under "id"; any other type opens the combination screen with it under
                // "commodityId".
                if (!TextUtils.isEmpty(type) && !"1".equals(type)) {
                    Intent intent = new Intent(context, CombinationActivity.class);
                    intent.putExtra("commodityId", data.get(position - 1).getGoodsId());
                    intent.putExtra("name", data.get(position - 1).getGoodsName());
                    startActivity(intent, MyFootActivity.this);
                } else {
                    Intent intent = new Intent(context, AloneCommodityDetailActivity.class);
                    intent.putExtra("id", data.get(position - 1).getGoodsId());
                    intent.putExtra("name", data.get(position - 1).getGoodsName());
                    startActivity(intent, MyFootActivity.this);
                }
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
                // The button text holds the state: "编辑" means not editing and "完成" means editing.
                if (title_right_btn.getText().toString().equals("编辑")) {
                    title_right_btn.setText("完成");
                    mRelativeLayout.setVisibility(View.VISIBLE);

                    // Entering edit mode sets every item's check flag to "1" and refreshes the
                    // list, so the adapter can show the selection controls.
                    if (data != null && data.size() > 0) {
                        List<FootModel> lists = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            FootModel footModel = data.get(i);
                            footModel.setCheck("1");
                            lists.add(footModel);
                        }
                        data.clear();
                        data.addAll(lists);
                        adapter.setData(data);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Leaving edit mode clears every check flag back to "" and hides the bottom
                    // bar; the adapter is null if nothing has loaded yet, hence the guard.
                    List<FootModel> lists = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        FootModel footModel = data.get(i);
                        footModel.setCheck("");
                        lists.add(footModel);
                    }
                    data.clear();
                    data.addAll(lists);
                    if (null != adapter) {
                        adapter.setData(data);
                        adapter.notifyDataSetChanged();
                    }

                    title_right_btn.setText("编辑");
                    mRelativeLayout.setVisibility(View.GONE);
                }
                break;
            // The select-all icon toggles on text_title's text: "全选" selects every row and "取消"
            // clears the selection.
            case R.id.img_delete:
                if (null == adapter) {
                    break;
                }
                if (text_title.getText().toString().equals("全选")) {
                    img_delete.setImageResource(R.mipmap.order_hei);
                    text_title.setText("取消");
                    adapter.choose_map.clear();
                    adapter.getChoose_map();

                    for (int i = 0; i < data.size(); i++) {
                        // Marks every row index from 0 to size-1 as selected in the adapter's map.
                        adapter.map.put(i, true);
                    }

                    if (data != null && data.size() > 0) {
                        List<FootModel> lists = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            FootModel footModel = data.get(i);
                            footModel.setCheck("1");
                            lists.add(footModel);
                        }
                        data.clear();
                        data.addAll(lists);
                        adapter.setData(data);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Deselecting clears both adapter maps but keeps the check flags at "1", so
                    // rows stay in edit mode with nothing chosen.
                    img_delete.setImageResource(R.mipmap.order_bai);
                    text_title.setText("全选");
                    adapter.choose_map.clear();
                    adapter.map.clear();
                    if (goodsIdStr.length() > 0) {
                        goodsIdStr.charAt(0);
                    }

                    if (data != null && data.size() > 0) {
                        List<FootModel> lists = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            FootModel footModel = data.get(i);
                            footModel.setCheck("1");
                            lists.add(footModel);
                        }
                        data.clear();
                        data.addAll(lists);
                        adapter.setData(data);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            // The same toggle as the icon, reached by tapping the label; both branches end with
            // the block below setting every check flag to "1".
            case R.id.text_title:
                if (null == adapter) {
                    break;
                }
                if (text_title.getText().toString().equals("全选")) {
                    img_delete.setImageResource(R.mipmap.order_hei);
                    text_title.setText("取消");
                    adapter.choose_map.clear();
                    adapter.getChoose_map();

                    for (int i = 0; i < data.size(); i++) {
                        adapter.map.put(i, true);
                    }

                    if (data != null && data.size() > 0) {
                        List<FootModel> checkedLists = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            FootModel footModel = data.get(i);
                            footModel.setCheck("");
                            checkedLists.add(footModel);
                        }
                        data.clear();
                        data.addAll(checkedLists);
                        adapter.setData(data);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    img_delete.setImageResource(R.mipmap.order_bai);
                    text_title.setText("全选");
                    adapter.choose_map.clear();
                    adapter.map.clear();
                    if (goodsIdStr.length() > 0) {
                        goodsIdStr.charAt(0);
                    }
                }

                List<FootModel> lists = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    FootModel footModel = data.get(i);
                    footModel.setCheck("1");
                    lists.add(footModel);
                }
                data.clear();
                data.addAll(lists);
                adapter.setData(data);
                adapter.notifyDataSetChanged();
                break;
            case R.id.text_cancel:
                // Cancel resets the check flags and leaves edit mode; text_title and the adapter
                // maps are left unchanged.
                if (data != null && data.size() > 0) {
                    List<FootModel> list = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        FootModel footModel = data.get(i);
                        footModel.setCheck("");
                        list.add(footModel);
                    }
                    data.clear();
                    data.addAll(list);
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                }

                title_right_btn.setText("编辑");
                mRelativeLayout.setVisibility(View.GONE);
                break;
            case R.id.text_ok:
                if (null == adapter) {
                    break;
                }
                // A label reading "取消" means select-all was used.
                if (text_title.getText().toString().equals("取消")) {
                    choose_map = adapter.choose_map;
                    if (null != choose_map && choose_map.size() > 0) {
                        // start a fresh id list for this deletion
                        goodsIdStr.setLength(0);
                        for (Integer key : choose_map.keySet()) {
                            // Each chosen entry adds ",id"; for example, ids 7 and 9 give ",7,9",
                            // and dropping the first character yields "7,9".
                            goodsIdStr.append("," + choose_map.get(key).getId());
                        }
                        if (goodsIdStr.length() > 0) {
                            goodsIdStr.deleteCharAt(0);
                        }
                        // The selection is cleared before the request is sent, so a failed delete
                        // leaves nothing selected.
                        adapter.choose_map.clear();
                        DeleteQuery();
                    }
                } else {
                    choose_map = adapter.choose_map;
                    if (null != choose_map && choose_map.size() > 0) {
                        goodsIdStr.setLength(0);
                        for (Integer key : choose_map.keySet()) {
                            goodsIdStr.append("," + choose_map.get(key).getId());
                        }
                        // No length check is needed here because choose_map had at least one
                        // entry, so at least one ",id" was appended.
                        goodsIdStr.deleteCharAt(0);
                        adapter.choose_map.clear();
                        DeleteQuery();
                    } else {
                        // When nothing is chosen, only a toast is shown and no request is sent.
                        ToastUtils.showToast(MyFootActivity.this, "请选择您要删除的足迹");
                    }
                }
                break;
        }
    }

    public void DeleteQuery() {
        RequestParams params = HttpUtils.getInstances(this);
        // Sends all the joined ids, for example "7,9", as a single id parameter.
        params.put("id", "" + goodsIdStr);
        onPost("http://api.shop.example:8888/tPersonController.do?delTUserFootprintByUser", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // On a 200 response the edit UI returns to its initial state and page 1 is
                // reloaded as a replace, not an append.
                if (200 == statusCode) {
                    ToastUtils.showToast(MyFootActivity.this, "删除成功");
                    title_right_btn.setText("编辑");
                    mRelativeLayout.setVisibility(View.GONE);
                    img_delete.setImageResource(R.mipmap.order_bai);
                    text_title.setText("全选");
                    adapter.choose_map.clear();
                    isRefreshUp = false;
                    curPage = 1;
                    doQuery();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }


}
