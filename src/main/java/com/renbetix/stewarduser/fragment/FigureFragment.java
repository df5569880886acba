/*
 * Shows a paged, pull-to-refresh list of PersonHelperVO records fetched by a POST, and opens
 * StewardDetailActivity for a tapped row. Every load goes through doQuery, which sends curPage as
 * the page number and topCategoryId and professionalCode as filters; only the registered broadcast
 * receiver changes those two filters. Responses reach setData, where isRefresh decides between
 * replacing the shown list (false: pull-down, resume, broadcast) and appending to it (true:
 * pull-up). The last non-empty response is cached in ACache so that onResume can show it when the
 * device is offline.
 */
package com.renbetix.stewarduser.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.BaseFragment;
import com.renbetix.stewarduser.activity.StewardDetailActivity;
import com.renbetix.stewarduser.adapter.FigureAdapter;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.utils.ACache;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FigureFragment extends BaseFragment {
    private View v;
    private PullToRefreshListView mListView;
    /**
     * Backing list shared with the adapter; click positions index into it, so its order must match
     * the rows shown.
     */
    private List<PersonHelperVO> list = new ArrayList<>();
    private FigureAdapter adapter;
    /**
     * Chooses what setData does with a response: false replaces the shown list, true appends to
     * it. Each trigger sets it before calling doQuery.
     */
    public boolean isRefresh;
    private ACache aCache;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_figure,container,false);
        aCache = ACache.get(getActivity());
        init(v);
        registerMassageChat();
        return v;
    }
    private void init(View v){
        mListView = (PullToRefreshListView)v.findViewById(R.id.mListView);
        mListView.getLoadingLayoutProxy().setPullLabel("更新成功");// 刚下来时，显示的提示
        mListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");// 刷新时
        mListView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新");// 下来达到一定距离时，显示的提示
        // BOTH enables the pull-down gesture (reload page 1) and the pull-up gesture (next page).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                curPage = 1;
                doQuery();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                // curPage is raised before the request; a failed request lowers it again in
                // onFailure, so the next pull-up retries the same page.
                curPage++;
                doQuery();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),StewardDetailActivity.class);
                // The position is shifted by one before indexing list, so the row at position 1
                // opens list.get(0); the record travels as a Serializable extra.
                intent.putExtra("mPerson", (Serializable)list.get(position-1));
                startActivity(intent,getActivity());
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Offline, the cached response is shown. Online, the list is reloaded from page 1 on
        // every resume.
        if(!HttpUtils.isNetworkConnected(getActivity())){
            initCrushData();
        }else{
            isRefresh = false;
            curPage = 1;
            doQuery();
        }

    }
    /**
     * Restores the list from the last cached response; with nothing cached or an empty parse, the
     * list view is left untouched. isRefresh keeps its current value here, so setData may append
     * rather than replace.
     */
    private void initCrushData() {
        JSONObject jsonObject = aCache.getAsJSONObject("figurjson");
        if(jsonObject != null && jsonObject.length() > 0) {
            List<PersonHelperVO> data = JsonParse.ListGateIds(jsonObject);
            if(data != null && data.size() > 0){
                if(data!= null && data.size() > 0){
                    setData(data);
                }
            }
        }

    }
    private void registerMassageChat(){
        IntentFilter intentFilterC = new IntentFilter();
        intentFilterC.addAction("action.com.gch.RefreshReceiverLogon");
        // Registered on the activity rather than the fragment, so it keeps receiving until
        // onDestroy unregisters it.
        getActivity().registerReceiver(refreshReceiver, intentFilterC);
    }
    public int curPage = 1;
    String topCategoryId = "";
    String professionalCode = "";
    /**
     * Resets to page 1 and takes new filters from the broadcast. An absent extra arrives as null
     * and is sent as the text "null", because doQuery concatenates it with an empty string.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefresh = false;
            curPage = 1;
            topCategoryId = intent.getStringExtra("id");
            professionalCode = intent.getStringExtra("code");
            doQuery();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
        refreshReceiver = null;
    }
    /**
     * The caller must set curPage and isRefresh first; the handler reads both when the reply
     * arrives, not when the request is made.
     */
    public void doQuery() {
        showProgress();
        RequestParams params = HttpUtils.getInstances(getActivity());
        params.put("curPage", "" + curPage);
        params.put("professionalCode", "" + professionalCode);
        params.put("topCategoryId", "" + topCategoryId);
        HttpUtils.post("http://api.example:8888/tPersonController.do?getAllListGate", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                // Only an appending load rolls curPage back, e.g. a failed pull-up from page 2 to
                // page 3 returns it to 2.
                if (isRefresh) {
                    curPage--;
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes the JSON-body failure through the string overload so both failure kinds
                // share one cleanup path.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if(200 == statusCode){
                    // A loginStaus of "204" shows the account-removed dialog, but the response is
                    // still parsed and shown afterwards.
                    String loginStaus = response.optString("loginStaus");
                    if(!TextUtils.isEmpty(loginStaus)){
                        if(loginStaus.equals("204")){
                            showAccountRemovedDialog();
                        }
                    }
                    List<PersonHelperVO> data = JsonParse.ListGateIds(response);
                    if(data != null && data.size() > 0){
                        if(data!= null && data.size() > 0){
                            // Any non-empty page is cached, not only page 1, so the offline view
                            // shows whichever page arrived last.
                            aCache.put("figurjson",response);
                            setData(data);
                        }
                    }else{
                        // An empty page means there is no more data. The toast appears only once
                        // more than 10 rows are already shown, and on page 1 the adapter is
                        // emptied so that stale rows disappear.
                        if(list.size() > 10){
                            showToast("无更多数据");
                        }
                        if(curPage == 1){
                            if(adapter != null){
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }


                }
                mListView.onRefreshComplete();
            }
        });
    }
    public void setData(List<PersonHelperVO> data){
        if(!isRefresh){
            list.clear();
            list.addAll(data);
            // A replacing load builds a new adapter carrying the current filters, so filter
            // changes made by the broadcast take effect here.
            adapter = new FigureAdapter(getActivity(),list);
            adapter.setFilter(topCategoryId, professionalCode);
            mListView.setAdapter(adapter);
        }else{
            // Appending reuses the existing adapter; if there is no adapter yet, the page is not
            // added.
            if(adapter != null){
                list.addAll(data);
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
        }
        // The handler also calls onRefreshComplete after setData returns, so the pull indicator is
        // closed on both the data and the empty paths.
        mListView.onRefreshComplete();
    }

}
