/*
 * Searches goods, news articles and people by keyword and shows either the saved search history or
 * the results for the chosen category. Typing, the search button or a history tap sets the term
 * and the type code, resets paging and calls doQuery. doQuery posts the term with the stored
 * province, city and page number, and the type field in the response then routes the parsed list
 * to setData, setListData or setListDatas. The list view is shared by the history, news results
 * and people results, so each of these swaps in its own adapter and click listener, while goods go
 * to the grid. The curPage and isRefresh fields always change together: a pull-down or new search
 * means page 1 and replace, a pull-up means the next page and append, and a failed append steps
 * the page back.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.FigureAdapter1;
import com.renbetix.stewarduser.adapter.MainStoredapter;
import com.renbetix.stewarduser.adapter.TypeAdapter;
import com.renbetix.stewarduser.adapter.Web1Adapter;
import com.renbetix.stewarduser.bean.ChageModel;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.bean.TGoodsEntity;
import com.renbetix.stewarduser.chatEM.User;
import com.renbetix.stewarduser.db.DbHelper;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.TimeUtil;
import com.renbetix.stewarduser.views.ClearEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class SearchConditionActivity extends BaseActivity {

    private String type = "0";// 0商品， 1咨讯 ， 2 人物
    /**
     * Only goods results use the grid; the list below it shows search history, news results or
     * people results depending on which method last set its adapter.
     */
    private PullToRefreshGridView mPullToRefreshGridView;
    private PullToRefreshListView mListView;
    /**
     * text_cleal, text_list and mRelativeLayout make up the history section and are shown or
     * hidden together whenever the screen switches between history and results.
     */
    private TextView title_text_tv, text_cleal, text_list, title_right_btn;
    private ClearEditText mClearEditText;
    private DbHelper dbHelper;
    private RelativeLayout mRelativeLayout;
    private TextView title_text_type;

    /**
     * Pairs with MobclickAgent.onResume in onResume so the Umeng analytics session for this screen
     * is closed when it leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreates() {
        // Order matters here: init must find the views before initCreate uses them, and dbHelper
        // must exist before initCreate reads the history from it.
        setContentView(R.layout.activity_search_condition);
        // Registers this instance under a fixed name in the application's activity manager, so
        // that manager can find or close it later.
        MyApplication.activityTaskManager.putActivity("SearchConditionActivity", this);
        dbHelper = DbHelper.getInstance(this);
        init();
        isScrollerFinish = true;
        initCreate();
    }

    private void init() {
        mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
        text_cleal = (TextView) findViewById(R.id.text_cleal);
        text_list = (TextView) findViewById(R.id.text_list);

        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.mNoScrollGridView);
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        mClearEditText = (ClearEditText) findViewById(R.id.mClearEditText);

        title_text_type = (TextView) findViewById(R.id.title_text_type);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);

        title_text_type.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        title_text_tv.setOnClickListener(this);
        text_cleal.setOnClickListener(this);

        // Both views allow only pull-from-end, so pull-up paging is the gesture a user normally
        // triggers; the pull-down handlers below still reset to page 1 if they fire.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid only ever holds goods, so the position indexes data directly without a
                // header offset.
                TGoodsEntity entity = data.get(position);
                // An empty goodsType or "1" opens the single-item detail, "2" opens the
                // combination detail, and any other value does nothing; for example goodsType "3"
                // passes this test but fails the next one.
                if (!TextUtils.isEmpty(entity.getGoodsType()) && !entity.getGoodsType().equals("1")) {
                    if (entity.getGoodsType().equals("2")) {
                        Intent intent = new Intent(context, CombinationActivity.class);
                        intent.putExtra("commodityId", entity.getId());
                        startActivity(intent, SearchConditionActivity.this);
                    }
                } else {// 单品
                    Intent intent = new Intent(context, AloneCommodityDetailActivity.class);
                    intent.putExtra("id", entity.getId());
                    startActivity(intent, SearchConditionActivity.this);
                }
            }
        });
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down reloads from page 1 and replaces the current results.
                isRefresh = false;
                curPage = 1;
                getUpdataTime();
                doQuery();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up asks for the next page and appends it; if the request fails, onFailure
                // decrements curPage again.
                isRefresh = true;
                curPage++;
                getUpdataTime();
                doQuery();
            }
        });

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
                isRefresh = true;
                curPage++;
                getUpdataTime();
                doQuery();
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted, so any deletion, including clearing
                // the box, brings back the history view; typing never does.
                if (count == 0) {
                    initCreate();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's send action and a hardware Enter key; event is null
                // for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String massage = mClearEditText.getText().toString().trim();
                    // The network is checked before the empty-text check, so with no connection
                    // the user sees the network toast even when the box is empty.
                    if (!HttpUtils.isNetworkConnected(SearchConditionActivity.this)) {
                        showToast("网络连接失败！");
                    } else {
                        if (!TextUtils.isEmpty(massage)) {
                            isRefresh = false;
                            curPage = 1;
                            // Saves the term to history before querying, so it is stored even if
                            // the request later fails.
                            initData(massage);
                            doQuery();
                        } else {
                            showToast("内容不能为空");
                        }
                    }
                    // Returning true consumes the action whenever it was send or Enter, including
                    // the error cases, so the keyboard does not run its default action.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Deletes any earlier history row for the same text and then inserts a new one, so repeated
     * searches of one term leave a single row. The row keeps the type that was active at search
     * time.
     */
    public void initData(String content) {
        dbHelper.DeletesQuery("" + content);
        Map<String, Object> paramsH = new LinkedHashMap<String, Object>();
        paramsH.put("content", "" + content);
        paramsH.put("type", "" + type);
        dbHelper.CreateData("CHAT_NAME_CHAT", paramsH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Switches the screen back to the history view: it hides the grid, empties the goods and
     * people adapters and rebuilds the list from the stored history.
     */
    private void initCreate() {
        mPullToRefreshGridView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        data1 = dbHelper.findContent();
        // Only the goods and people adapters are cleared here; the list's adapter is replaced
        // below only when history rows exist.
        if (adapter1 != null) {
            adapter1.clear();
            adapter1.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        text_cleal.setVisibility(View.VISIBLE);
        text_list.setVisibility(View.VISIBLE);
        mRelativeLayout.setVisibility(View.VISIBLE);
        // With no stored history the list keeps whatever adapter it already had.
        if (data1 != null && data1.size() > 0) {
            web1Adapter = new Web1Adapter(this, data1);
            mListView.setAdapter(web1Adapter);
        }
        // Replaces any result click listener on the shared list, so from now on taps are treated
        // as history picks.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The -1 skips the leading header row the pull-to-refresh list puts before the
                // data rows. The history row's username value is used as the search text and its
                // nick value as the type code.
                content = data1.get(position - 1).getUsername();
                mClearEditText.setText(content);
                type = data1.get(position - 1).getNick();
                // Only "0", "1" and "2" have labels; any other stored code leaves the previous
                // label on the type chip.
                if (type.equals("0")) {
                    title_text_type.setText("商品");
                } else if (type.equals("1")) {
                    title_text_type.setText("资讯");
                } else if (type.equals("2")) {
                    title_text_type.setText("人物");
                }
                isRefresh = false;
                curPage = 1;
                doQuery();
            }
        });
    }

    /**
     * Only the grid's release label gets the current time, even when the list is the view being
     * pulled.
     */
    private void getUpdataTime() {
        mPullToRefreshGridView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新   最后更新 :今天 " + TimeUtil.getSystemTimeNow());
    }

    /**
     * Result pages are kept in these lists so appends can extend them: list holds news, data holds
     * goods, listData holds people and data1 holds history.
     */
    private List<ChageModel> list = new ArrayList<ChageModel>();
    private List<TGoodsEntity> data = new ArrayList<TGoodsEntity>();
    private List<PersonHelperVO> listData = new ArrayList<PersonHelperVO>();

    List<User> data1;
    private TypeAdapter adapter;
    private FigureAdapter1 adapter1;
    private Web1Adapter web1Adapter;
    private MainStoredapter mainStoredapter;
    private PopupWindow popupWindow = null;

    /**
     * Shows goods results in the grid. On a first page (isRefresh false) it replaces the contents
     * and creates a fresh adapter; on a later page it appends to the same list.
     */
    public void setData(List<TGoodsEntity> list) {
        mPullToRefreshGridView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        text_list.setVisibility(View.GONE);
        mRelativeLayout.setVisibility(View.GONE);
        text_cleal.setVisibility(View.GONE);
        if (!isRefresh) {
            data.clear();
            data.addAll(list);
            adapter = new TypeAdapter(this, data);
            mPullToRefreshGridView.setAdapter(adapter);
        } else {
            if (adapter != null) {
                data.addAll(list);
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            } else {
                text_list.setVisibility(View.VISIBLE);
                mPullToRefreshGridView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mRelativeLayout.setVisibility(View.VISIBLE);
                text_cleal.setVisibility(View.VISIBLE);
            }
        }
        // Stops the grid's loading indicator on every path through this method.
        mPullToRefreshGridView.onRefreshComplete();
    }

    /**
     * Shows news results in the shared list using the same replace-or-append rule as setData, then
     * installs a click listener that opens the article detail.
     */
    public void setListData(List<ChageModel> list1) {
        mListView.setVisibility(View.VISIBLE);
        mPullToRefreshGridView.setVisibility(View.GONE);
        text_list.setVisibility(View.GONE);
        mRelativeLayout.setVisibility(View.GONE);
        text_cleal.setVisibility(View.GONE);
        if (!isRefresh) {
            list.clear();
            list.addAll(list1);
            mainStoredapter = new MainStoredapter(this, list);
            mListView.setAdapter(mainStoredapter);
        } else {
            if (mainStoredapter != null) {
                list.addAll(list1);
                mainStoredapter.setData(list);
                mainStoredapter.notifyDataSetChanged();
            } else {
                text_list.setVisibility(View.VISIBLE);
                mRelativeLayout.setVisibility(View.VISIBLE);
                text_cleal.setVisibility(View.VISIBLE);
                mPullToRefreshGridView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // Returns early so the history click listener set by initCreate stays in place.
                return;
            }
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchConditionActivity.this, InformationDeilActivity.class);
                // Position is again shifted by one for the list header; the extras carry the
                // article's id, cover, title and its thank and collect flags.
                intent.putExtra("id", list.get(position - 1).getId());
                intent.putExtra("coverPic", list.get(position - 1).getCoverPic());
                intent.putExtra("title", list.get(position - 1).getTitle());
                intent.putExtra("isThank", list.get(position - 1).getIsThank());// 是否点赞
                intent.putExtra("isCollect", list.get(position - 1).getIsCollect());// 是否收藏
                startActivity(intent, SearchConditionActivity.this);
            }
        });
        mListView.onRefreshComplete();
    }

    /**
     * Shows people results in the shared list with the same replace-or-append rule and opens the
     * person detail on tap.
     */
    public void setListDatas(List<PersonHelperVO> list) {
        mListView.setVisibility(View.VISIBLE);
        mPullToRefreshGridView.setVisibility(View.GONE);
        text_list.setVisibility(View.GONE);
        mRelativeLayout.setVisibility(View.GONE);
        text_cleal.setVisibility(View.GONE);
        if (!isRefresh) {
            listData.clear();
            listData.addAll(list);
            adapter1 = new FigureAdapter1(this, listData);
            mListView.setAdapter(adapter1);
        } else {
            if (adapter1 != null) {
                listData.addAll(list);
                adapter1.setData(listData);
                adapter1.notifyDataSetChanged();
            } else {
                text_list.setVisibility(View.VISIBLE);
                mRelativeLayout.setVisibility(View.VISIBLE);
                text_cleal.setVisibility(View.VISIBLE);
                mPullToRefreshGridView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                return;
            }
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchConditionActivity.this, StewardDetailActivity.class);
                // The whole person object is passed as a Serializable extra rather than just an
                // id.
                intent.putExtra("mPerson", (Serializable) listData.get(position - 1));
                startActivity(intent, SearchConditionActivity.this);
            }
        });
        mListView.onRefreshComplete();
    }

    /**
     * Starts at 1; new searches and pull-downs reset it, and pull-ups increment it before the
     * request is sent.
     */
    private int curPage = 1;

    /**
     * Sends the search request for the current type, page and trimmed text. The callbacks close
     * the progress indicator and either route the results or undo a failed page step.
     */
    public void doQuery() {
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        // Province and city come from preferences under the keys "pic" and "cid" and are sent as
        // empty strings when unset.
        params.put("provinceId", PreferenceUtils.getPrefString(this, "pic", ""));
        params.put("cityId", PreferenceUtils.getPrefString(this, "cid", ""));
        params.put("type", type);
        params.put("curPage", curPage);
        params.put("name", mClearEditText.getText().toString().trim());
        params.put("orderRule", "0");
        HttpUtils.post("http://api.service.example:8888/tPersonController.do?getLikeList", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (HttpStatus.SC_OK == statusCode) {
                    String loginStaus = response.optString("loginStaus");
                    // Login codes "204" or "250" show the account-removed dialog, but the response
                    // is still processed below.
                    if (!TextUtils.isEmpty(loginStaus) && (loginStaus.equals("204") || loginStaus.equals("250"))) {
                        showAccountRemovedDialog();
                    }
                    // This local type, read from the response, decides which parser and view are
                    // used; it can differ from the type field that was sent.
                    String type = response.optString("type");
                    if (!TextUtils.isEmpty(type) && type.equals("0")) {
                        // 商品
                        List<TGoodsEntity> list = JsonParse.getLikeList(response);
                        if (list != null && list.size() > 0) {
                            setData(list);
                        } else {
                            // An empty first page clears the old results and shows a not-found
                            // toast; an empty appended page is ignored, leaving curPage on the
                            // empty page.
                            if (!isRefresh) {
                                if (adapter != null) {
                                    adapter.Clear();
                                    adapter.notifyDataSetChanged();
                                    showToast("您搜索的商品不存在!");
                                } else {
                                    showToast("您搜索的商品不存在!");
                                }
                            }
                        }
                        mPullToRefreshGridView.onRefreshComplete();
                    } else if (!TextUtils.isEmpty(type) && type.equals("1")) {
                        // 资讯
                        List<ChageModel> list1 = JsonParse.getLikeLists(response);
                        if (list1 != null && list1.size() > 0) {
                            setListData(list1);
                        } else {
                            if (!isRefresh) {
                                if (mainStoredapter != null) {
                                    mainStoredapter.clear();
                                    mainStoredapter.notifyDataSetChanged();
                                    showToast("您搜索的资讯不存在!");
                                } else {
                                    showToast("您搜索的资讯不存在!");
                                }
                            }
                        }
                        mListView.onRefreshComplete();
                    } else if (!TextUtils.isEmpty(type) && type.equals("2")) {
                        // 人物
                        List<PersonHelperVO> list = JsonParse.getLikeLists1(response);
                        if (list != null && list.size() > 0) {
                            setListDatas(list);
                        } else {
                            if (!isRefresh) {
                                if (adapter1 != null) {
                                    adapter1.clear();
                                    adapter1.notifyDataSetChanged();
                                    showToast("您搜索的人物不存在!");
                                } else {
                                    showToast("您搜索的人物不存在!");
                                }
                            }
                        }
                    }
                    // Runs for every 200 response, so the list's indicator also stops after goods
                    // results and after an unrecognised type.
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                // Undoes the pull-up increment; for example, if loading page 3 fails, curPage
                // drops back to 2 so the next pull asks for page 3 again.
                if (isRefresh) {
                    curPage--;
                }
                mListView.onRefreshComplete();
                mPullToRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes the JSON-body failure to the string version so both failure kinds share
                // one cleanup path.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The trimmed text is read before the switch, so every button sees the current box
        // contents in content.
        content = mClearEditText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.title_text_tv:
                closeActivity();
                break;
            case R.id.title_right_btn:// 搜索按钮
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入您要搜索的内容");
                } else {
                    initData(content);
                    isRefresh = false;
                    curPage = 1;
                    doQuery();
                }
                break;
            case R.id.title_text_type:
                // An existing popup that is hidden is shown again; otherwise a new popup is built
                // by showWindow.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(v, 0, 0);
                } else {
                    showWindow();
                    popupWindow.showAsDropDown(v);
                }
                break;
            case R.id.text_cleal:
                // Clears the stored history table and empties the history adapter, then hides the
                // clear button; the history title and section stay visible.
                dbHelper.deleteAllRow("CHAT_NAME_CHAT");
                if (web1Adapter != null) {
                    web1Adapter.Clear();
                    web1Adapter.notifyDataSetChanged();
                }
                text_cleal.setVisibility(View.GONE);
                showToast("已清空搜索记录");
                break;
            default:
                break;
        }
    }

    /**
     * The last search text, set from the box on each click and from a history tap.
     */
    String content;

    /**
     * Builds the category picker. Each option sets the type code and chip label and resets paging
     * but does not run a query; the new type applies to the next search.
     */
    private void showWindow() {
        View mAvatarView = LayoutInflater.from(this).inflate(R.layout.popu_bottom, null);
        popupWindow = new PopupWindow(mAvatarView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to reach it, together with
        // setOutsideTouchable above.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a touch outside the popup closes it
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });
        TextView title_right_sp = (TextView) mAvatarView.findViewById(R.id.title_right_sp);
        TextView title_right_zx = (TextView) mAvatarView.findViewById(R.id.title_right_zx);
        TextView title_right_rw = (TextView) mAvatarView.findViewById(R.id.title_right_rw);
        title_right_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting curPage and isRefresh here makes the next search start as a fresh
                // first page in the new category.
                type = "0";
                title_text_type.setText("商品");
                curPage = 1;
                isRefresh = false;
                popupWindow.dismiss();
            }
        });
        title_right_zx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                title_text_type.setText("资讯");
                curPage = 1;
                isRefresh = false;
                popupWindow.dismiss();
            }
        });
        title_right_rw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                title_text_type.setText("人物");
                curPage = 1;
                isRefresh = false;
                popupWindow.dismiss();
            }
        });
    }

    /**
     * False means the next response replaces the current results; true means it is appended as a
     * further page.
     */
    private boolean isRefresh;
}
