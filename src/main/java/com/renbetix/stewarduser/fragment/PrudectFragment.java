/*
 * Shows the user's orders in status ConstantApi.ORDER_STATUS_3 in a pull-to-refresh list, fetched
 * page by page through HttpUtils and parsed with JsonParse.InfosId. onResume, pull-down and a
 * broadcast with action com.order.gch.update.3 each reset to page 1 in replace mode and call
 * doQuery. Pull-up advances curPage in append mode. doQuery hands non-empty pages to setData,
 * which fills the list behind PrudectAdapter, and it shows mRelativeLayout instead of the list
 * when a first load comes back empty. The receiver is registered on the first resume and
 * unregistered in onDestroy.
 */
package com.renbetix.stewarduser.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.PrudectAdapter;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.utils.ConstantApi;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PrudectFragment extends Fragment {
    private View friendView;
    private PullToRefreshListView mListView;
    private boolean isRefresh;
    private PrudectAdapter adapter;
    private List<TOrderInfoEntity> list = new ArrayList<TOrderInfoEntity>();
    private int curPage = 1;
    private RelativeLayout mRelativeLayout;
    /**
     * Guards registerMassageChat so that repeated onResume calls register refreshReceiver only
     * once per fragment instance.
     */
    private boolean isReceiverRegistered;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        friendView = inflater.inflate(R.layout.fragment_prudect, null, false);
        initView();
        return friendView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on the first resume only; later resumes return early inside the method.
        registerMassageChat();
        mListView.setVisibility(View.VISIBLE);
        mRelativeLayout.setVisibility(View.GONE);
        // Each resume reloads page 1 and clears any empty view left by an earlier empty result.
        isRefresh = false;
        curPage = 1;
        doQuery();
    }

    private void registerMassageChat() {
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilterC = new IntentFilter();
        intentFilterC.addAction("com.order.gch.update.3");// 绑定广播接收动作
        getActivity().registerReceiver(refreshReceiver, intentFilterC);
    }

    /**
     * Any broadcast with the registered action reloads page 1 in replace mode, the same as a
     * pull-down.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefresh = false;
            curPage = 1;
            doQuery();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in registerMassageChat.
        getActivity().unregisterReceiver(refreshReceiver);
        refreshReceiver = null;
    }

    private void getUpdataTime() {
        // Only sets the release label; it runs before each pull-triggered query.
        mListView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新");
    }

    // 初始化控件
    private void initView() {
        mRelativeLayout = (RelativeLayout) friendView.findViewById(R.id.mRelativeLayout);
        mListView = (PullToRefreshListView) friendView.findViewById(R.id.mListView);
        mListView.getLoadingLayoutProxy().setPullLabel("更新成功");
        mListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 in replace mode.
                isRefresh = false;
                curPage = 1;
                getUpdataTime();
                doQuery();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up switches to append mode for the next page; a failed request steps
                // curPage back in doQuery.
                isRefresh = true;
                curPage++;
                getUpdataTime();
                doQuery();
            }
        });
    }

    /**
     * 联网查询信息
     */
    public void doQuery() {
        RequestParams params = HttpUtils.getInstances(getActivity());
        // position selects the order status; curPage is one-based.
        params.put("position", "" + ConstantApi.ORDER_STATUS_3);
        params.put("curPage", curPage + "");
        HttpUtils.post("http://api.service.example:8888/tOrderInfoController.do?getOrderInfo1", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    List<TOrderInfoEntity> olist = JsonParse.InfosId(response);
                    // Non-empty pages go to setData. An empty page while paging changes nothing,
                    // and curPage stays advanced.
                    if (olist != null && olist.size() > 0) {
                        setData(olist);
                    }
                    // Only a page-1 load with no rows reaches here. An existing adapter is
                    // emptied; with no adapter yet, the list is hidden behind the empty layout.
                    if (!isRefresh && (olist == null || olist.size() == 0)) {
                        if (adapter != null) {
                            adapter.cleal();
                            adapter.notifyDataSetChanged();
                        } else {
                            mListView.setVisibility(View.GONE);
                            mRelativeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Ends the pull indicator whatever the status code.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Undoes the pull-up's increment so the same page is requested next time.
                if (isRefresh) {
                    curPage--;
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON error bodies share the string variant's rollback and indicator handling.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    private void setData(List<TOrderInfoEntity> list1) {
        // Replace when loading page 1 or when no adapter exists yet. A further page that arrives
        // before any first page still gets an adapter, but it replaces the list instead of
        // appending.
        if (!isRefresh || adapter == null) {
            list.clear();
            list.addAll(list1);
            adapter = new PrudectAdapter(getActivity(), list);
            mListView.setAdapter(adapter);
        } else {
            // Append for a further page; the adapter receives the same accumulated list.
            list.addAll(list1);
            adapter.setData(list);
        }
        mListView.onRefreshComplete();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


}
