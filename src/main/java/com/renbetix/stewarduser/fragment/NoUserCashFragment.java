/*
 * Lists the user's coupons in an expandable list, with one group per coupon showing its validity
 * period, discount and spending condition, and the coupon's remark as its only child. A
 * SwipeToLoadLayout supplies pull-to-refresh and load-more. These call onRefresh and onLoadMore,
 * which set curPage and isRefresh before doQuery posts flag "Y", the page and sort. A broadcast
 * with action "com.order.cash" stores a new sort from its "type" extra and sets the layout
 * refreshing. setData keeps data and child in step, and TypeAdapter renders both.
 */
package com.renbetix.stewarduser.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.BaseFragment;
import com.renbetix.stewarduser.bean.TTicketDetailVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.AnimatedExpandableListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class NoUserCashFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private ExpandableListView mExpandableListView;
    /**
     * One entry per group; child.get(i) is a one-element list holding the same object as
     * data.get(i), so both lists must grow together.
     */
    private List<TTicketDetailVO> data = new ArrayList<>();
    private List<List<TTicketDetailVO>> child = new ArrayList<>();
    private TypeAdapter typeAdapter;
    private View view;
    private int curPage = 1;
    /**
     * Sort value from the last broadcast; before any broadcast it is null, and doQuery's
     * concatenation then sends the text "null".
     */
    private String sort;
    /**
     * True when the pending request is a load-more whose results are appended rather than
     * replacing the list.
     */
    private boolean isRefresh;
    private RelativeLayout mRelativeLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created once and reused if onCreateView runs again.
        if (view == null) {
            view = inflater.inflate(R.layout.item_nocash_user, container, false);
        }
        // The first load starts from initView setting the layout refreshing; doQuery is not called
        // here directly.
        initView();
        registerMassageChat();
        return view;
    }

    //接收指定Action的广播
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new sort only takes effect through the refresh that setRefreshing(true) starts.
            sort = intent.getStringExtra("type");
            swipeToLoadLayout.setRefreshing(true);
        }
    };

    private void registerMassageChat() {
        IntentFilter intentFilterC = new IntentFilter();
        intentFilterC.addAction("com.order.cash");
        getActivity().registerReceiver(refreshReceiver, intentFilterC);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver added in registerMassageChat from the same activity.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    private SwipeToLoadLayout swipeToLoadLayout;

    private void initView() {
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.mRelativeLayout);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // With the default indicator removed, the arrow drawn in getGroupView is the only expand
        // cue.
        mExpandableListView.setGroupIndicator(null);
        swipeToLoadLayout.setRefreshing(true);
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group when one expands, so after an expand only that
                // coupon's remark is open.
                int count = mExpandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        mExpandableListView.collapseGroup(i);
                    }
                }
            }
        });
    }


    public void doQuery() {
        showProgress();
        RequestParams params = HttpUtils.getInstances(getActivity());
        params.put("flag", "Y");
        params.put("curPage", "" + curPage);
        params.put("sort", "" + sort);
        HttpUtils.post("http://api.service.example:8888/tTicketInfoController.do?getTticketByUser", params, new JsonHttpResponseHandler() {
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
                    List<TTicketDetailVO> data = JsonParse.TticketByUser(response);
                    // A non-null list is applied if it has items or if this is a reload, so an
                    // empty reload clears the screen but an empty load-more leaves it as it was.
                    if (data != null && (data.size() > 0 || !isRefresh)) {
                        setData(data);
                    }
                    // The end-of-data toast is shown only for a load-more that already has an
                    // adapter and got nothing back.
                    if (isRefresh && typeAdapter != null && (data == null || data.size() == 0)) {
                        ToastUtils.showToast(getActivity(), "无更多数据");
                    }
                }
                // Both indicators stop for every success status, not only 200.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                // A failed load-more restores the previous page: curPage goes from 2 to 3 in
                // onLoadMore and back to 2 here.
                if (isRefresh && curPage > 1) {
                    curPage--;
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON error bodies share the string overload's cleanup.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    public void setData(final List<TTicketDetailVO> list) {
        // Reload path: both lists are rebuilt from scratch and a new adapter replaces the old one.
        if (!isRefresh) {//刷新
            data.clear();
            child.clear();
            data.addAll(list);
            for (int i = 0; i < data.size(); i++) {
                List<TTicketDetailVO> mList = new ArrayList<>();
                mList.add(data.get(i));
                child.add(mList);
            }
            typeAdapter = new TypeAdapter();
            mExpandableListView.setAdapter(typeAdapter);
        } else {
            // Append path adds the new groups after the existing ones, with one child list for
            // each new item only, so indexes stay aligned with data.
            data.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                List<TTicketDetailVO> mList = new ArrayList<>();
                mList.add(list.get(i));
                child.add(mList);
            }
            // No adapter exists yet if no reload has been applied, so one is created on the first
            // append.
            if (typeAdapter == null) {
                typeAdapter = new TypeAdapter();
                mExpandableListView.setAdapter(typeAdapter);
            } else {
                typeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLoadMore() {
        isRefresh = true;
        curPage++;
        doQuery();
    }

    @Override
    public void onRefresh() {
        isRefresh = false;
        curPage = 1;
        doQuery();
    }

    class TypeAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return child.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, consistent with hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused; a null remark
            // shows as the text "null".
            View view = View.inflate(getActivity(), R.layout.item_tangs, null);
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText("" + child.get(groupPosition).get(childPosition).getRemark());
            return view;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Always 1 for groups built by setData.
            return child.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return data.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return data.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = View.inflate(getActivity(), R.layout.item_nocash_shopping, null);
            final TextView text_gz_cash = (TextView) view.findViewById(R.id.text_gz_cash);//规则
            TextView text_time_cash = (TextView) view.findViewById(R.id.text_time_cash);//优惠劵到期时间
            TextView text_price_cash = (TextView) view.findViewById(R.id.text_price_cash);//购物劵抵扣的金额
            TextView text_max_price = (TextView) view.findViewById(R.id.text_max_price);//购物劵使用条件
            ImageView img_cash = (ImageView) view.findViewById(R.id.img_cash);
            // The arrow at the end of the rule text points down when the group is collapsed and up
            // when it is expanded.
            if (!isExpanded) {
                text_gz_cash.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_bottom, 0);
            } else {
                text_gz_cash.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_top, 0);
            }
            text_time_cash.setText("使用期限" + data.get(groupPosition).getBeginTime() + "-" + data.get(groupPosition).getEndTime());
            text_price_cash.setText("¥" + data.get(groupPosition).getDiscount());
            // compareTo ignores scale, so 0 and 0.00 both count as no minimum and get the
            // unconditional label; with least money 100 and discount 10 the other branch shows
            // 满100减10.
            if (data.get(groupPosition).getLeastMoney().compareTo(new BigDecimal(0)) == 0) {
                text_max_price.setText("买就减");
            } else {
                text_max_price.setText("满" + data.get(groupPosition).getLeastMoney() + "减" + data.get(groupPosition).getDiscount());
            }
            String flag = data.get(groupPosition).getFlag();
            String overdue = data.get(groupPosition).getOverdue();
            // The overdue image is set first and the flag check second, so a coupon with both set
            // to "Y" shows the used image; with neither set, the layout's image stays.
            if (!Utility.isEmpty(overdue)) {
                if ("Y".equals(overdue)) {
                    img_cash.setImageResource(R.mipmap.icon_invaiid);
                }
            }
            if (!Utility.isEmpty(flag)) {
                if ("Y".equals(flag)) {
                    img_cash.setImageResource(R.mipmap.icon_user);
                }
            }
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
