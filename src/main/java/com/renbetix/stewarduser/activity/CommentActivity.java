/*
 * Lists the current user's product reviews under a header showing the user's name, photo and total
 * review count, with pull-to-refresh and load-more paging. Both gestures set curPage and
 * isRefresh, then call doQuery, which posts request 100024 through Controller. The results come
 * back in showResult and isSucceed. setData either replaces the list or appends to it, depending
 * on isRefresh. Every response path stops both swipe indicators.
 */
package com.renbetix.stewarduser.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.CommentAdapter;
import com.renbetix.stewarduser.bean.TEvaluateGoodsEntity;
import com.renbetix.stewarduser.controller.CommonalityModel;
import com.renbetix.stewarduser.controller.Controller;
import com.renbetix.stewarduser.controller.HttpQry;
import com.renbetix.stewarduser.interfaces.Qry;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.views.CircleImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements Qry, OnRefreshListener, OnLoadMoreListener {
    private TextView title_text_tv,title_left_btn,title_right_btn,name,text_jif;
    private CircleImageView head_photo;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private CommentAdapter adapter;
    private RelativeLayout mRelativeLayout;
    private List<TEvaluateGoodsEntity> list = new ArrayList<TEvaluateGoodsEntity>();

    /**
     * One-based page number sent with each query.
     */
    private int curPage = 1;
    /**
     * True while loading more, so new data is appended. False for a pull-to-refresh or the first
     * load, so data replaces the list.
     */
    private boolean isRefresh ;
    @Override
    public void onCreates() {
        setContentView(R.layout.activity_comment_my);
        MyApplication.activityTaskManager.putActivity("CommentActivity",this);
        initView();
        // Puts the layout into refreshing state, which starts the first page load through the
        // refresh listener.
        swipeToLoadLayout.setRefreshing(true);
        isScrollerFinish=true;
    }

    @Override
    public void onLoadMore() {
        isRefresh = true;
        // Moves to the next page before querying. From page 2, the next load asks for page 3.
        curPage++;
        doQuery();
    }

    @Override
    public void onRefresh() {
        isRefresh = false;
        curPage = 1;
        doQuery();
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
    public void initView(){
        mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
        // Replaces the list created at field initialisation, so setData always works on this
        // instance.
        list = new ArrayList<TEvaluateGoodsEntity>();
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_text_tv.setText("我的评价");
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        View view = View.inflate(this, R.layout.comment_heand, null);
        name = (TextView) view.findViewById(R.id.name);
        head_photo = (CircleImageView) view.findViewById(R.id.head_photo);
        text_jif = (TextView) view.findViewById(R.id.text_jif);
        // The header takes position 0 in the list view, above the review rows.
        listView.addHeaderView(view);
        name.setText(""+PreferenceUtils.getPrefString(this,"username",""));
        ImageLoader.getInstance().displayImage(PreferenceUtils.getPrefString(this,"photo",""),head_photo);
    }
    @Override
    public void doQuery() {
        RequestParams params = HttpUtils.getInstances(this);
        // The page number is sent as a string parameter.
        params.put("curPage",""+curPage);
        params.put("name",""+PreferenceUtils.getPrefString(CommentActivity.this,"username",""));
        new Controller(CommentActivity.this,this,false,false).onPost(new HttpQry(100024, "http://shop-api.example:8888/tOrderInfoController.do?getEvaluateGoodsByUser", params));
    }
    @Override
    public void showResult(int id, Object object) {
        CommonalityModel commonalityModelT = (CommonalityModel) object;
        // Only responses to request 100024, the id doQuery uses, are handled. The indicators are
        // stopped for any id.
        if(id==100024) {
            if (commonalityModelT != null) {
                if (commonalityModelT.getData() != null) {
                    List<TEvaluateGoodsEntity> data = commonalityModelT.getData();
                    // The model's obligate value is shown as the user's total review count.
                    text_jif.setText("当前累计发布评价" + commonalityModelT.getObligate() + "条");
                    if (data != null && data.size() > 0) {
                        setData(data);
                    } else {
                        // The no-more-data toast appears only when more than ten entries are
                        // already listed.
                        if (list != null && list.size() > 10) {
                            ToastUtils.showToast(this, "无更多数据");
                        }
                        // An empty first page hides the list and shows the empty-state layout
                        // instead. An empty load-more page leaves the list as it is.
                        if (!isRefresh) {
                            mRelativeLayout.setVisibility(View.VISIBLE);
                            swipeToLoadLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // Both indicators are stopped whatever the response contained.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    public void setData(List<TEvaluateGoodsEntity> data){

            // A first-page load, or the first data before any adapter exists, replaces the list
            // and attaches a new adapter. Later pages are appended to the same list.
            if(!isRefresh || adapter == null){
                list.clear();
                list.addAll(data);
                adapter = new CommentAdapter(CommentActivity.this, list);
                listView.setAdapter(adapter);
            }else {
                list.addAll(data);
                // The adapter is handed the same list object that was just extended, then redrawn.
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
    }
    @Override
    public void isSucceed(int id, boolean isSucceed) {
        // A failed load-more rolls the page back, so the next attempt asks for the same page
        // again. If page 3 fails, curPage returns to 2, and the next load-more requests 3 again.
        if (id == 100024 && !isSucceed && isRefresh && curPage > 1) {
            curPage--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void showSuggestMsg() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:  // 返回键
                this.closeActivity();
                break;
        }
    }
}
