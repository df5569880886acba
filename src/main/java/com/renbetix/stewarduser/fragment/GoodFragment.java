/*
 * Shows the orders fetched with position ConstantApi.ORDER_STATUS_2 as a paged pull-to-refresh
 * list, and shows mRelativeLayout in place of the list when a first load finds nothing. onResume,
 * a pull-down and the "com.order.gch.update.2" broadcast all reset to page 1 and reload, while a
 * pull-up requests the next page. doQuery sends curPage, and its handler passes non-empty results
 * to setData, where isRefresh selects between replacing list and appending to it.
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
import com.renbetix.stewarduser.adapter.GoodAdapter;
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

public class GoodFragment extends Fragment {

    private View friendView;
    private PullToRefreshListView mListView;
    private List<TOrderInfoEntity> list = new ArrayList<TOrderInfoEntity>();
    private GoodAdapter adapter;
    /**
     * False makes setData replace the list and true makes it append; each trigger sets it before
     * calling doQuery.
     */
    private boolean isRefresh;
    private int curPage = 1;
    private RelativeLayout mRelativeLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        friendView = inflater.inflate(R.layout.fragment_good, null,false);
        initView();

        return friendView;
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMassageChat();
        // Each resume restores the list view and hides the empty view before reloading, so an
        // earlier empty state does not persist when data now arrives.
        mListView.setVisibility(View.VISIBLE);
        mRelativeLayout.setVisibility(View.GONE);
        isRefresh = false;
        curPage = 1;
        doQuery();

    }
    private void getUpdataTime(){
        // Only the release label is set here; the pull and refreshing labels are set once in
        // initView.
        mListView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新");
    }

    private void registerMassageChat(){
        IntentFilter intentFilterC = new IntentFilter();
        intentFilterC.addAction("com.order.gch.update.2");
        getActivity().registerReceiver(refreshReceiver, intentFilterC);
    }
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
        getActivity().unregisterReceiver(refreshReceiver);
    }

    private void initView(){
        mRelativeLayout = (RelativeLayout)friendView.findViewById(R.id.mRelativeLayout);
        mListView = (PullToRefreshListView)friendView.findViewById(R.id.mListView);
        mListView.getLoadingLayoutProxy().setPullLabel("更新成功");// 刚下来时，显示的提示
        mListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");// 刷新时
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                curPage = 1;
                getUpdataTime();
                doQuery();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // curPage rises before the request, and onFailure lowers it again if the pull-up
                // fails.
                isRefresh = true;
                curPage++;
                getUpdataTime();
                doQuery();
            }
        });
    }
    public void doQuery() {
        RequestParams params = HttpUtils.getInstances(getActivity());
        // The order status is sent as text together with the page number.
        params.put("position",""+ ConstantApi.ORDER_STATUS_2);
        params.put("curPage",""+curPage);
        HttpUtils.post("http://api.example:8888/tOrderInfoController.do?getOrderInfo",params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if(200 == statusCode){
                            List<TOrderInfoEntity> data = JsonParse.InfosId(response);
                            // Non-empty data goes to setData whatever the value of isRefresh.
                            if(data != null && data.size() > 0){
                                setData(data);
                            }
                            // Handles a replacing load that returned nothing: an existing adapter
                            // is emptied, and with no adapter yet the list is swapped for the
                            // empty view in mRelativeLayout. An empty page while appending changes
                            // nothing.
                            if(!isRefresh){
                                if(data == null || data.size() == 0){
                                    if(adapter != null){
                                        adapter.cleal();
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        mListView.setVisibility(View.GONE);
                                        mRelativeLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        }
                        mListView.onRefreshComplete();
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Rolls back only a pull-up and never below page 1, e.g. a failed load of
                        // page 3 sets curPage to 2, so the next pull-up asks for page 3 again.
                        if(isRefresh && curPage > 1){
                            curPage--;
                        }
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Sends the JSON-body failure through the string overload so both failure
                        // kinds share the rollback.
                        onFailure(statusCode, headers, (String) null, throwable);
                    }
                });
    }
    private void setData(List<TOrderInfoEntity> data){
        if(!isRefresh){
            list.clear();
            list.addAll(data);
            // The new adapter wraps the same list object, so later appends through setData change
            // what it shows.
            adapter = new GoodAdapter(getActivity(),list);
            mListView.setAdapter(adapter);
        }else{
            // Appending uses the adapter built by an earlier replacing load, or builds one if
            // none exists yet.
            list.addAll(data);
            if(adapter == null){
                adapter = new GoodAdapter(getActivity(),list);
                mListView.setAdapter(adapter);
            }else{
                // The adapter is handed the same list instance it already holds;
                // notifyDataSetChanged below redraws the rows.
                adapter.setData(list);
            }
            adapter.notifyDataSetChanged();
        }
        mListView.onRefreshComplete();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
