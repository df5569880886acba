/*
 * Lists the goods of one store category in a grid that supports pull-to-refresh and paged
 * load-more. It offers two drop-down filters: one for sub-categories fetched from the server, and
 * one for sort orders built locally in getList. onResume reads the category and activity ids from
 * the intent and fetches the sub-categories with doQueryType. Offline, it instead shows the last
 * cached goods page. Pages are requested only by doQuery, which runs from onRefresh (first page,
 * replaces the grid) and onLoadMore (next page, appended). The popups set thridCategoryId or
 * whereStr and then call onRefresh, so every filter change reloads from page 1. setData is the
 * single place where the grid contents and tap handling are installed.
 */
package com.renbetix.stewarduser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.TypeAdapter;
import com.renbetix.stewarduser.adapter.TypesAdapter;
import com.renbetix.stewarduser.adapter.TypesAdaptersss;
import com.renbetix.stewarduser.bean.TGoodsEntity;
import com.renbetix.stewarduser.bean.Type;
import com.renbetix.stewarduser.utils.ACache;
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

/**
 * 店铺内部的商品分类
 */
public class StoreActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private TextView title_text_tv, title_left_btn, title_right_btn, text_all, text_home,
                     title_right_tv;
    private GridView mGridView;
    private TypeAdapter adapter;
    private PopupWindow popupWindow = null,popupWindows = null;
    private List<TGoodsEntity> data = new ArrayList<>();
    /**
     * Page number sent to the server. onRefresh resets it to 1, onLoadMore raises it, and a failed
     * load-more lowers it again.
     */
    private int curPage = 1;
    private ACache aCache;
    /**
     * Filled from the "type" extra in onResume and sent as the top category id.
     */
    private String type;
    private String id,thridCategoryId;
    /**
     * True only during a load-more. setData then appends instead of replacing, and a failed
     * request then rolls curPage back.
     */
    private boolean isRefresh;
    /**
     * whereStr holds the sort code chosen in the second popup; it starts empty, so the first
     * request carries no sort.
     */
    private String whereStr = "",activityId = "";
    @Override public void onCreates() {
        setContentView(R.layout.fragment_store);
        MyApplication.activityTaskManager.putActivity("StoreActivity",this);
        aCache = ACache.get(this);
        initFragment();
        // Fills the sort options before any popup can be opened, since showWindows builds its list
        // from them.
        getList();
        // Only puts the layout into its refreshing state; the goods request itself comes from
        // doQuery.
        swipeToLoadLayout.setRefreshing(true);
        isScrollerFinish = true;
    }

    @Override protected void onResume() {
        super.onResume();
        // Extras are read on every resume, and before doQueryType, because the category request
        // uses id and activityId.
        activityId = getIntent().getStringExtra("activityId");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        title_right_tv.setText(getIntent().getStringExtra("title"));
        MobclickAgent.onResume(this);
        // Cached goods are shown only when there is no network and the cache exists; otherwise
        // only the category list is fetched here, not the goods.
        if (!HttpUtils.isNetworkConnected(this) && aCache != null){
            initCrushData();
        }else {
            doQueryType();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * list holds the fetched sub-categories for the first popup, with an "all" entry at index 0.
     * types holds the six local sort options.
     */
    private List<Type> list = new ArrayList<>();
    private List<Type> types = new ArrayList<>();

    /**
     * 加载缓存数据
     */
    private void initCrushData() {
        // Clearing the flag makes setData replace the grid with the cached page instead of
        // appending to it.
        isRefresh = false;
        JSONObject jsonObject = aCache.getAsJSONObject("storeJson");
        if (jsonObject != null && jsonObject.length() > 0) {
            // The cached object is the last non-empty goods response stored by doQuery, so offline
            // only that single page is shown.
            List<TGoodsEntity> entities = JsonParse.getCategory(jsonObject);
            if (entities != null && entities.size() > 0) {
                setData(entities);
            }
        }
    }

    public void initFragment() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_right_tv  = (TextView) findViewById(R.id.title_right_tv);
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
        text_all = (TextView) findViewById(R.id.text_all);
        text_home = (TextView) findViewById(R.id.text_home);
        title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_no, 0, 0, 0);
        title_text_tv.setText("" + getIntent().getStringExtra("titile"));
        mGridView = (GridView) findViewById(R.id.swipe_target);
        text_all.setOnClickListener(this);
        text_home.setOnClickListener(this);
        text_all.setBackgroundColor(Color.parseColor("#CACBCB"));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    public void setData(List<TGoodsEntity> list) {
        // When isRefresh is false the list is replaced and a new adapter is built; when true the
        // new page is appended. Without an adapter yet (the first page failed or was empty) the
        // page is shown as a first page.
        if (!isRefresh || adapter == null) {
            data.clear();
            data.addAll(list);
            adapter = new TypeAdapter(this, data);
            mGridView.setAdapter(adapter);
        } else {
            data.addAll(list);
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
        // The listener is set again on each setData. It reads data by position, so grid positions
        // must match data indices.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TGoodsEntity goodsEntity = data.get(position);
                // An empty type or "1" opens the single-item detail and "2" opens the combination
                // page; any other value makes the tap do nothing.
                if (TextUtils.isEmpty(goodsEntity.getGoodsType()) || goodsEntity.getGoodsType().equals("1")) {
                    Intent intent = new Intent(context,AloneCommodityDetailActivity.class);
                    intent.putExtra("id",goodsEntity.getId());
                    intent.putExtra("tag",getIntent().getStringExtra("tag"));
                    intent.putExtra("name",goodsEntity.getGoodsName());
                    startActivity(intent,StoreActivity.this);
                } else if (goodsEntity.getGoodsType().equals("2")) {
                    Intent intent = new Intent(context,CombinationActivity.class);
                    intent.putExtra("commodityId",goodsEntity.getId());
                    intent.putExtra("tag",getIntent().getStringExtra("tag"));
                    intent.putExtra("id",goodsEntity.getId());
                    intent.putExtra("name",goodsEntity.getGoodsName());
                    startActivity(intent,StoreActivity.this);
                }
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_all://全部
                // The first tap builds the popup. Later taps reuse it while it is hidden; its
                // adapter is replaced when doQueryType loads the categories.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(v);
                } else {
                    showWindow(v);
                    popupWindow.showAsDropDown(v);
                }
                text_all.setBackgroundColor(Color.parseColor("#CACBCB"));
                text_home.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case R.id.title_left_btn:
                closeActivity();
                break;
            case R.id.title_right_btn:
                // The filter icon switches to its selected form whenever the sort popup is shown,
                // and returns to normal when it is dismissed by an outside touch.
                if (popupWindows != null && !popupWindows.isShowing()) {
                    title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_select, 0, 0, 0);
                    popupWindows.showAsDropDown(v);
                } else {
                    // showWindows resets the icon to its normal form because its popup is not
                    // showing yet, so the selected icon must be set after showAsDropDown, as the
                    // next lines do.
                    showWindows(v);
                    popupWindows.showAsDropDown(v);
                    title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_select, 0, 0, 0);
                }
                break;
        }
    }

    public void doQueryType() {
        // Only the sub-category and activity ids are sent; the response fills the first popup's
        // list.
        RequestParams params = HttpUtils.getInstances(this);
        params.put("subCategoryId", id);
        params.put("activityId",activityId);
        onPost("http://api.steward.example:8888/tGoodsController.do?getGoodsByCategory",params, new JsonHttpResponseHandler(){
            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode){
                    String loginStaus = response.optString("loginStaus");//204或250账号被移除
                    if (!TextUtils.isEmpty(loginStaus)){
                        // Only "204" opens the removed-account dialog here, and the category list
                        // is still parsed afterwards.
                        if (loginStaus.equals("204")){
                            showAccountRemovedDialog();
                        }
                    }
                    List<Type> datas = JsonParse.getByCategory(response);
                    Type type = new Type();
                    type.setName("全部");
                    type.setThridCategoryId("");
                    // The inserted entry has an empty id, so choosing position 0 in the popup
                    // sends an empty third-category id, meaning no sub-category filter.
                    datas.add(0,type);
                    list = datas;
                    // If the popup already exists its adapter is replaced with the new list;
                    // otherwise showWindow uses list when the popup is first built.
                    if (popupWindow != null) {
                        ListView mListView = (ListView) popupWindow.getContentView().findViewById(R.id.mListView);
                        mListView.setAdapter(new TypesAdapter(StoreActivity.this, list));
                    }
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    public void doQuery() {
        // Every page request shows the progress indicator; each success and failure path closes
        // it.
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        params.put("topCategoryId", type);
        params.put("subCategoryId", id);
        params.put("activityId",activityId);
        params.put("whereStr",whereStr);
        // Combines every active filter: the category ids from the intent, the chosen sub-category,
        // the sort code and the page number.
        params.put("thridCategoryId",thridCategoryId);
        params.put("curPage", curPage);
        HttpUtils.post("http://api.steward.example:8888/tGoodsController.do?getGoodsByType",params, new JsonHttpResponseHandler(){
            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    String loginStaus = response.optString("loginStaus");//204或250账号被移除
                    if (!TextUtils.isEmpty(loginStaus)){
                        if (loginStaus.equals("204") || loginStaus.equals("250")){
                            showAccountRemovedDialog();
                        }
                    }
                    List<TGoodsEntity> list = JsonParse.getCategory(response);
                    if (list != null && list.size() > 0) {
                        // Only non-empty pages are cached and shown. An empty page leaves the grid
                        // as it was, including after a refresh.
                        aCache.put("storeJson", response);
                        setData(list);
                    }else {
                        // The no-more-data toast appears only when an empty page comes back while
                        // more than 10 items are loaded; with 8 items loaded, an empty page shows
                        // nothing.
                        if (data != null && data.size()>10){
                            showToast("无更多数据");
                        }
                    }
                }
                // Both indicators are stopped whichever gesture started the request, including
                // when the status is not 200.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                // Example: a load-more raises curPage from 2 to 3; if page 3 fails, curPage goes
                // back to 2, so the next load-more asks for page 3 again.
                if (isRefresh) {
                    curPage -= 1;
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes failures that carry a JSON body through the string-failure path, so both
                // kinds of failure roll back the page and stop the indicators.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    private void showWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.show_popu, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The popup spans the full display width and sizes its height to its rows.
        int width = wm.getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ListView mListView = (ListView) view.findViewById(R.id.mListView);
        // If the categories have not arrived yet, the list gets no adapter here; doQueryType sets
        // one when they load.
        if (list != null && list.size() > 0) {
            TypesAdapter typesAdapter = new TypesAdapter(this, list);
            mListView.setAdapter(typesAdapter);
        }
        // An outside touch dismisses the popup and consumes the event.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index into list, where position 0 is the "all" entry with an empty id.
                // The refresh then reloads from page 1 with the new filter.
                thridCategoryId = list.get(position).getThridCategoryId();
                onRefresh();
                popupWindow.dismiss();
            }
        });
    }

    private void showWindows(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.show_popu, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        popupWindows = new PopupWindow(view,width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        ListView mListView = (ListView) view.findViewById(R.id.mListView);
        // The sort options always exist because getList runs in onCreates, so this branch always
        // sets the adapter.
        if (types != null && types.size() > 0) {
            TypesAdaptersss typesAdapter = new TypesAdaptersss(this, types);
            mListView.setAdapter(typesAdapter);
        }
        popupWindows.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_no, 0, 0, 0);
                    popupWindows.dismiss();
                    return true;
                }
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the chosen option's code, "1" to "6" as set in getList, as the sort
                    // parameter, then reloads from page 1.
                    whereStr = types.get(position).getThridCategoryId();
                onRefresh();
                popupWindows.dismiss();
            }
        });
        if (!popupWindows.isShowing()) {
            title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_no, 0, 0, 0);
        }
    }

    /**
     * Appends six sort options with codes "1" to "6" in display order. It is called once from
     * onCreates; a second call would add the options twice.
     */
    public void getList(){
        Type type = new Type();
        type.setName("销量排名");
        type.setThridCategoryId("1");
        types.add(type);
        Type type1 = new Type();
        type1.setName("最高排名");
        type1.setThridCategoryId("2");
        types.add(type1);
        Type type2 = new Type();
        type2.setName("价格由高到底");
        type2.setThridCategoryId("3");
        types.add(type2);
        Type type3 = new Type();
        type3.setName("价格由低到高");
        type3.setThridCategoryId("4");
        types.add(type3);
        Type type4 = new Type();
        type4.setName("单品优先");
        type4.setThridCategoryId("5");
        types.add(type4);
        Type type5 = new Type();
        type5.setName("组合优先");
        type5.setThridCategoryId("6");
        types.add(type5);
    }

    @Override public void onLoadMore() {
        // Example: after page 1 has loaded, this requests page 2 with the append flag set, so
        // setData adds the results below the existing items.
        isRefresh = true;
        curPage += 1;
        doQuery();
    }

    @Override public void onRefresh() {
        // Clears the append flag and goes back to page 1, so the next successful response replaces
        // the grid.
        isRefresh = false;
        curPage = 1;
        doQuery();
    }
}
