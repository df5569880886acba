/*
 * A paged list of people, fetched from the server with type "2", with pull-to-refresh and
 * load-more handled by SwipeToLoadLayout. A refresh resets curPage to 1 and replaces the list;
 * load-more increments curPage and appends. The isRefresh flag, set by those two callbacks, tells
 * setData whether to rebuild the adapter or append to it. It also tells onFailure whether to roll
 * back the page. The inflated view is kept and reused across onCreateView calls.
 */
package com.renbetix.stewarduser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.BaseFragment;
import com.renbetix.stewarduser.activity.StewardDetailActivity;
import com.renbetix.stewarduser.adapter.FiguresAdapter;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MasterFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private FiguresAdapter adapter;
    private View view;
    private ListView listView;

    /**
     * Page sent to the server. Load-more increments it, refresh resets it to 1, and a failed
     * load-more decrements it.
     */
    private int curPage = 1;
    private List<PersonHelperVO> list= new ArrayList<PersonHelperVO>();
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * True while a load-more (append) is in progress and false while a refresh (replace) is in
     * progress.
     */
    private boolean isRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view inflated earlier is reused. initView still runs again and re-binds the views
        // and listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_expert, container, false);
        }
        initView();
        return view;
    }

    private void initView() {
        swipeToLoadLayout=(SwipeToLoadLayout)view.findViewById(R.id.swipeToLoadLayout);
        listView=(ListView)view.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Only onRefresh and onLoadMore call doQuery. The first load therefore depends on this
        // call leading the layout to call onRefresh.
        swipeToLoadLayout.setRefreshing(true);//刚加载进来直接显示刷新
    }

    @Override
    public void onLoadMore() {
        isRefresh=true;
        // Example: from page 1 this requests page 2. If the request fails, onFailure moves curPage
        // back to 1.
        curPage++;
        doQuery();
    }
    @Override
    public void onRefresh() {
        // Setting the flag to false makes setData discard the old list instead of appending to it.
        isRefresh=false;
        curPage=1;
        doQuery();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void doQuery() {
        showProgress();
        RequestParams params = HttpUtils.getInstances(getActivity());
        params.put("curPage",""+curPage);
        params.put("type", "2");
        HttpUtils.post("http://api.steward.example:8888/tPersonController.do?getMasterAndExpert", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    String loginStaus = response.optString("loginStaus");
                    if (!TextUtils.isEmpty(loginStaus)) {
                        if (loginStaus.equals("204")) {
                            showAccountRemovedDialog();
                        }
                    }
                    // An empty parse result leaves the list as it is. The "no more data" toast
                    // appears only when the list already holds more than 10 items.
                    List<PersonHelperVO> data = JsonParse.getPersonHelperVO(response,"2");
                     if(data!=null&&data.size()>0){
                         setData(data);
                     } else {
                         if (list != null && list.size() > 10) {
                             showToast("无更多数据");
                         }
                     }
                }
                // Both indicators are stopped for every response that reaches onSuccess, including
                // non-200 ones and empty pages.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                if (isRefresh) {
                    // Rolling back means the next load-more asks for the same page again. A failed
                    // refresh leaves curPage at 1.
                    curPage--;
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    private void setData(List<PersonHelperVO> data) {
        // A new adapter is built on a refresh, or on the first data when no adapter exists yet.
        // Otherwise the new page is appended.
        if (!isRefresh || adapter == null) {
            list.clear();
            list.addAll(data);
            adapter = new FiguresAdapter (getActivity(), list);
            listView.setAdapter(adapter);
        } else {
            list.addAll(data);
            // The adapter gets the same list instance that was just extended.
            adapter.setData(list);
            adapter.notifyDataSetChanged();

        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        // Replaced on every setData call. It reads list when clicked, so position indexes the
        // current contents.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), StewardDetailActivity.class);
                    // The cast throws ClassCastException if PersonHelperVO does not implement
                    // Serializable.
                    intent.putExtra("mPerson",  (Serializable) list.get(position));
                    startActivity(intent, getActivity());
            }
        });
    }

}
