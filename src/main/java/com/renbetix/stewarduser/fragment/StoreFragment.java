/*
 * Shows a paged list of news items of the type held in id, using SwipeToLoadLayout for pull-down
 * refresh and load-more. onRefresh and onLoadMore set curPage and isRefresh and call doQuery.
 * doQuery posts the request, stores each reply in ACache under "json", and passes the parsed
 * ChageModel rows to setData; the same reply can also raise an account dialog or an update check.
 * When the device is offline on resume, the cached reply is parsed instead. A broadcast sets a new
 * id and restarts the refresh, and tapping a row either opens a detail screen or returns the row
 * to the caller, depending on a "shape" extra.
 */
package com.renbetix.stewarduser.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.renbetix.stewarduser.activity.ChatActivity;
import com.renbetix.stewarduser.activity.InformationDeilActivity;
import com.renbetix.stewarduser.adapter.MainStoredapter;
import com.renbetix.stewarduser.bean.ChageModel;
import com.renbetix.stewarduser.downloadService.UpdateManager;
import com.renbetix.stewarduser.utils.ACache;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.Utility;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class StoreFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private ListView mListView;
    private MainStoredapter adapter;
    private boolean isRefresh;
    private int curPage = 1;
    private List<ChageModel> data = new ArrayList<ChageModel>();
    /**
     * Request code shared by both permission requests in onCreateView.
     */
    private static int REQUESTCODE = 100;

    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Disk cache holding the last successful reply for offline display.
     */
    private ACache aCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_main, container, false);
        aCache = ACache.get(getActivity());
        initFragment(view);
        // When write access to external storage is not granted, both permissions are requested
        // from the host activity with the same code.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE);
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, REQUESTCODE);
        }
        // doQuery is reached only through onRefresh and onLoadMore; this puts the layout into its
        // refreshing state, as the broadcast receiver also does.
        swipeToLoadLayout.setRefreshing(true);
        return view;
    }

    /**
     * 初始化控件
     */
    public void initFragment(View v) {
        swipeToLoadLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);
        mListView = (ListView) v.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // The host activity's shape extra picks the mode. When it is empty, the row opens
                // InformationDeilActivity with its id, cover, title and flags. Otherwise the row
                // is returned to the caller with result code 200, and the activity finishes.
                String type = getActivity().getIntent().getStringExtra("shape");
                if (Utility.isEmpty(type)) {
                    Intent intent = new Intent(getActivity(), InformationDeilActivity.class);
                    // position indexes data directly, which holds because setData hands this same
                    // list to the adapter.
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("coverPic", data.get(position).getCoverPic());
                    intent.putExtra("title", data.get(position).getTitle());
                    intent.putExtra("isThank", data.get(position).getIsThank());
                    intent.putExtra("isCollect", data.get(position).getIsCollect());
                    intent.putExtra("shape", getActivity().getIntent().getStringExtra("shape"));
                    startActivity(intent, getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // The model travels as a Serializable extra, so the cast throws
                    // ClassCastException if ChageModel does not implement Serializable.
                    intent.putExtra("ChageModel", (Serializable) data.get(position));
                    getActivity().setResult(200, intent);
                    getActivity().finish();
                }
            }
        });
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast changes the news type for all later requests, then shows the refreshing
            // state for a reload.
            id = intent.getStringExtra("id");
            swipeToLoadLayout.setRefreshing(true);
        }
    };

    private void registerMassageChat() {
        IntentFilter intentFilterC = new IntentFilter();
        // Listens for the store refresh action, whose id extra carries the news type.
        intentFilterC.addAction("com.manage.store.isRefresh");// 绑定广播接收动作
        getActivity().registerReceiver(refreshReceiver, intentFilterC);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMassageChat();
        // When offline, the last cached reply fills the list instead of a request.
        if (!HttpUtils.isNetworkConnected(getActivity())) {
            initCrushData();
        }
    }

    private void initCrushData() {
        // The cached value is a whole earlier reply, so it is parsed exactly like a live one. A
        // missing or empty cache leaves the list unchanged.
        JSONObject jsonObject = aCache.getAsJSONObject("json");
        if (jsonObject != null && jsonObject.length() > 0) {
            List<ChageModel> list = JsonParse.ListNewsControllers(jsonObject);
            if (list != null && list.size() > 0) {
                // setData follows the current isRefresh, so after a load-more this appends the
                // cached rows instead of replacing them.
                setData(list);
            }
        }
    }

    /**
     * News type sent as newsType; it starts empty and only the broadcast receiver changes it.
     */
    private String id = "";

    /**
     * 联网查询信息
     */
    public void doQuery() {
        RequestParams params = HttpUtils.getInstances(getActivity());
        params.put("newsType", id);
        params.put("curPage", curPage + "");
        HttpUtils.post("http://api.service.example:8888/tNewsController.do?getAllNewsByType", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Rolls back a failed load-more, never below page 1: a failed request for page 2
                // returns curPage to 1.
                if (isRefresh && curPage > 1) {
                    curPage--;
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Both indicators stop before parsing, so they end even when the reply has no
                // rows.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (200 == statusCode) {
                    String loginStaus = response.optString("loginStaus");
                    if (!TextUtils.isEmpty(loginStaus)) {
                        // A loginStaus of 204 or 250 shows the account-removed dialog; the rows
                        // are still processed afterwards.
                        if (loginStaus.equals("204") || loginStaus.equals("250")) {
                            showAccountRemovedDialog();
                        }
                    }
                    if (response != null) {
                        // Each 200 reply overwrites the cached copy that initCrushData reads,
                        // including replies with no rows.
                        aCache.put("json", response);
                    }
                    List<ChageModel> list = JsonParse.ListNewsControllers(response);
                    if (list != null && list.size() > 0) {
                        setData(list);
                    } else if (null != data && data.size() > 10) {
                        showToast("无更多数据");
                    }
                    String versionCode = response.optString("versionNumberA");// Android最新版本
                    String apkUrl = response.optString("apkUrl");
                    // versionNumberA must be an integer string, since Integer.parseInt throws
                    // NumberFormatException otherwise. Any difference from getVersionCode, higher
                    // or lower, together with a non-empty apkUrl starts UpdateManager; 12 against
                    // 11 and 10 against 11 both trigger it.
                    if (!TextUtils.isEmpty(versionCode)) {
                        int code = Integer.parseInt(versionCode);
                        int vwesioncode = getVersionCode(getActivity());
                        if (code != vwesioncode && !Utility.isEmpty(apkUrl)) {
                            UpdateManager manager = new UpdateManager(getActivity()); // 检测更新
                            manager.checkUpdate(apkUrl);
                        }
                    }
                }
            }
        });
    }


    public void setData(List<ChageModel> list) {
        // Page 1 replaces data and attaches a fresh adapter over it.
        if (!isRefresh) {
            data.clear();
            data.addAll(list);
            adapter = new MainStoredapter(getActivity(), data);
            mListView.setAdapter(adapter);
        } else {
            // A further page is appended only when an adapter exists; with none, its rows are
            // dropped.
            if (null != adapter) {
                data.addAll(list);
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLoadMore() {
        // Load-more: append mode and the next page.
        isRefresh = true;
        curPage++;
        doQuery();
    }

    @Override
    public void onRefresh() {
        // Pull-down: replace mode from page 1.
        isRefresh = false;
        curPage = 1;
        doQuery();
    }
}
