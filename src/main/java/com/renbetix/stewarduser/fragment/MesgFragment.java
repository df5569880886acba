/*
 * Shows a paged list of collected news items fetched from the server with position "2". The user
 * can swipe a row to delete it, or tap a row to open it in a detail screen or return it to the
 * calling activity. onRefresh, onLoadMore and a broadcast receiver each set curPage and isRefresh
 * before calling doQuery, whose response handler feeds setData. isRefresh true means the next page
 * is appended to list, and false means list is replaced. The receiver is registered on the host
 * activity in onCreateView and removed in onDestroy.
 */
package com.renbetix.stewarduser.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.BaseFragment;
import com.renbetix.stewarduser.activity.ChatActivity;
import com.renbetix.stewarduser.activity.InformationDeilActivity;
import com.renbetix.stewarduser.adapter.MesgAdapter;
import com.renbetix.stewarduser.bean.ChageModel;
import com.renbetix.stewarduser.bean.CollectNewsVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.PullToRefreshSwipeMenuListView;
import com.renbetix.stewarduser.views.RefreshTime;
import com.renbetix.stewarduser.views.SwipeMenu;
import com.renbetix.stewarduser.views.SwipeMenuCreator;
import com.renbetix.stewarduser.views.SwipeMenuItem;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 消息界面
 */
public class MesgFragment extends BaseFragment implements PullToRefreshSwipeMenuListView.IXListViewListener {
    /**
     * List view with pull-to-refresh, load-more and swipe menus; every response path stops its
     * refresh and load-more indicators.
     */
    private PullToRefreshSwipeMenuListView mPullToRefreshListView;
    private MesgAdapter adapter;
    /**
     * Backing data shared by the adapter, item clicks and swipe deletes; setData either replaces
     * or extends it.
     */
    private List<CollectNewsVO> list = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1; onLoadMore advances it and a failed load-more
     * steps it back.
     */
    private int curPage = 1;

    private View view;
    /**
     * True while a load-more request is pending, so setData appends instead of replacing;
     * onRefresh and the receiver reset it to false.
     */
    private boolean isRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in a field and reused if onCreateView runs again, so initView
        // rebinds listeners on the same widgets.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mesg, container, false);
        }
        initView();
        doQuery();
        registerMassageChat();
        return view;
    }

    /**
     * Posts the current page; the handler hides the progress indicator on both success and
     * failure.
     */
    public void doQuery() {
        showProgress();
        RequestParams params = HttpUtils.getInstances(getActivity());
        params.put("position", "2");
        params.put("curPage", "" + curPage);
        HttpUtils.post("http://api.service.example:8888/tNewsController.do?myCollection", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    // A loginStaus of "204" shows the dialog from showAccountRemovedDialog, and
                    // parsing still continues afterwards.
                    String loginStaus = response.optString("loginStaus");
                    if (!TextUtils.isEmpty(loginStaus)) {
                        if (loginStaus.equals("204")) {
                            showAccountRemovedDialog();
                        }
                    }
                    List<CollectNewsVO> data = JsonParse.getCollections(response);
                    // Only a non-empty page reaches setData, which stops the indicators itself; an
                    // empty page leaves list untouched and stops them here.
                    if (data != null && data.size() > 0) {
                        setData(data);
                    } else {
                        // The end-of-data toast appears only once more than 10 items are loaded,
                        // so an empty first page or a short list stays silent.
                        if (list != null && list.size() > 10) {
                            showToast("无更多数据");
                        }
                        mPullToRefreshListView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
                        mPullToRefreshListView.stopRefresh();
                        mPullToRefreshListView.stopLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                // Only a failed load-more undoes its page increment: curPage 3 becomes 4 in
                // onLoadMore and returns to 3 here, so the next load-more asks for page 4 again.
                if (isRefresh && curPage > 1) {
                    curPage--;
                }
                mPullToRefreshListView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
                mPullToRefreshListView.stopRefresh();
                mPullToRefreshListView.stopLoadMore();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes JSON error bodies through the string overload so both failure forms share
                // the same cleanup.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerMassageChat; the receiver was registered on the activity, so it is
        // removed there.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    //接收指定Action的广播
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast of the registered action reloads the first page and replaces the list,
            // the same as a pull refresh.
            isRefresh = false;
            curPage = 1;
            doQuery();
        }
    };

    private void registerMassageChat() {
        IntentFilter intentFilterC = new IntentFilter();
        intentFilterC.addAction("com.manage.store.isRefresh");
        getActivity().registerReceiver(refreshReceiver, intentFilterC);
    }


    public void setData(final List<CollectNewsVO> data) {
        // A new adapter is built for a reload, or for the first append if none exists yet;
        // otherwise the existing adapter is told the list grew.
        if (!isRefresh || adapter == null) {
            list.clear();
            list.addAll(data);
            adapter = new MesgAdapter(getActivity(), list);
            mPullToRefreshListView.setAdapter(adapter);
        } else {
            list.addAll(data);
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
        mPullToRefreshListView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
        mPullToRefreshListView.stopRefresh();
        mPullToRefreshListView.stopLoadMore();
        // The click listener is set again after every load; it reads list at click time, so it
        // sees the latest data.
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host activity's "type" extra picks the mode: empty opens the detail screen,
                // anything else hands the item back to the caller.
                String type = getActivity().getIntent().getStringExtra("type");
                // Row positions are one ahead of list indexes here, so row 1 maps to list element
                // 0.
                CollectNewsVO collectNewsVO = list.get(position - 1);
                if (Utility.isEmpty(type)) {
                    Intent intent = new Intent(getActivity(), InformationDeilActivity.class);
                    intent.putExtra("id", collectNewsVO.getNewsId());
                    intent.putExtra("coverPic", collectNewsVO.getCoverPic());
                    intent.putExtra("title", collectNewsVO.getTitle());
                    intent.putExtra("isThank", collectNewsVO.getIsThank());
                    intent.putExtra("isCollect", collectNewsVO.getIsCollect());
                    startActivity(intent, getActivity());
                } else {
                    ChageModel model = new ChageModel();
                    model.setCoverPic(collectNewsVO.getCoverPic());
                    model.setId(collectNewsVO.getNewsId());
                    model.setIsCollect(collectNewsVO.getIsCollect());
                    model.setIsThank("" + collectNewsVO.getIsThank());
                    model.setTitle(collectNewsVO.getTitle());
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("ChageModel", model);
                    // Result code 200 with the ChageModel extra goes back to the activity that
                    // started the host, and the host then closes.
                    getActivity().setResult(200, intent);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * dp转px
     */
    private int dp2px(int dp) {
        // Converts with the screen density and truncates: 38 dp at density 2.0 gives 76 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public void initView() {
        mPullToRefreshListView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.mPullToRefreshListView);
        // Both gestures report back through onRefresh and onLoadMore on this fragment.
        mPullToRefreshListView.setPullRefreshEnable(true);
        mPullToRefreshListView.setPullLoadEnable(true);
        mPullToRefreshListView.setXListViewListener(this);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row's menu holds a single red delete button 38 dp wide, so index 0 is the
                // only menu entry.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(195, 13, 35)));
                deleteItem.setWidth(dp2px(38));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        mPullToRefreshListView.setMenuCreator(creator);

// listener menu item click event
        mPullToRefreshListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Deletion sends the entry's getId value, while item clicks use getNewsId;
                        // the menu position indexes list directly.
                        delete(list.get(position).getId());
                        break;
                }
            }
        });

        // set SwipeListener
        mPullToRefreshListView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
    }

    /**
     * Deletes one collection entry on the server and, on a non-null 200 response, reloads from
     * page one instead of removing the row locally.
     */
    private void delete(String id) {
        showProgress();
        RequestParams params = HttpUtils.getInstances(getActivity());
        params.put("id", id);
        params.put("position", "2");
        HttpUtils.post("http://api.service.example:8888/tNewsController.do?deleteCollection", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (statusCode == 200) {
                    if (response != null) {
                        showToast("删除成功");
                        onRefresh();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                showToast("删除失败,请重试");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging so the next response replaces list: curPage goes back to 1 and isRefresh
        // to false.
        isRefresh = false;
        curPage = 1;
        doQuery();

    }

    @Override
    public void onLoadMore() {
        // Marks the request as an append and asks for the next page; if it fails, doQuery's
        // failure handler decrements curPage again.
        isRefresh = true;
        curPage++;
        doQuery();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
