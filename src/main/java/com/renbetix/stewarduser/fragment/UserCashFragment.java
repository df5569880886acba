/*
 * Lists the user's cash tickets page by page; each ticket is a group row showing its validity
 * period, discount and minimum spend, with one child row showing its remark. onRefresh resets
 * curPage to 1 and clears isRefresh, while onLoadMore sets isRefresh and advances curPage. Both
 * then call doQuery, which sends flag, curPage and sort and passes the parsed page to setData,
 * either replacing or appending. A "com.order.cash" broadcast sets sort from its "type" extra and
 * starts a refresh. An empty or failed load-more steps curPage back so the same page is requested
 * again.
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
import com.renbetix.stewarduser.views.AnimatedExpandableListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserCashFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener{

	private SwipeToLoadLayout swipeToLoadLayout;
	private ExpandableListView mExpandableListView;

	private RelativeLayout mRelativeLayout;
	private View view;
	private int curPage = 1;
	private boolean isRefresh;
	private String sort;

	private List<TTicketDetailVO> data = new ArrayList<>();
	private List<List<TTicketDetailVO>> child = new ArrayList<>();
	private TypeAdapter typeAdapter;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup ladder, Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused if onCreateView runs again, but initView
		// and receiver registration still rerun each time.
		if(view == null){
			view = inflater.inflate(R.layout.item_cash_user, ladder, false);
		}
    	initView();
    	registerMassageChat();
		return view;
	}

	/**
	 * 初始化
	 */
	private void initView(){

		mRelativeLayout = (RelativeLayout) view.findViewById(R.id.mRelativeLayout);
		mExpandableListView = (ExpandableListView)view.findViewById(R.id.swipe_target);

		swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);

		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		mExpandableListView.setGroupIndicator(null);

		// Starts in the refreshing state once the refresh listener is attached.
		swipeToLoadLayout.setRefreshing(true);

		mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps at most one ticket open: with three groups, expanding group 1 collapses
				// groups 0 and 2.
				int count = mExpandableListView.getExpandableListAdapter().getGroupCount();

				for(int i = 0; i < count;i++){

					if(groupPosition != i){
						mExpandableListView.collapseGroup(i);
					}
				}
			}
		});
	}

	/**
	 * 设置数据
	 * @param list
	 */
	public void setData(List<TTicketDetailVO> list){

		// Replaces the list on a refresh or when no adapter exists yet, and appends on load-more.
		// For example, 10 tickets on page 1 followed by 5 on page 2 give 15 groups.
		if(!isRefresh || typeAdapter == null){
			data.clear();
			child.clear();
			data.addAll(list);
			for(int i = 0; i < data.size(); i++){
				List<TTicketDetailVO> mList = new ArrayList<>();
				// Each group gets exactly one child, the ticket itself, so the child row can show
				// its remark.
				mList.add(data.get(i));
				child.add(mList);
			}
			typeAdapter = new TypeAdapter();
			mExpandableListView.setAdapter(typeAdapter);
		}else{
			// Appends first, then rebuilds every child list so child stays aligned with the grown
			// data before the adapter is notified.
			data.addAll(list);
			child.clear();
			for(int i = 0; i < data.size(); i++){
				List<TTicketDetailVO> mList = new ArrayList<>();
				mList.add(data.get(i));
				child.add(mList);
			}
			typeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onLoadMore() {
		// Here isRefresh set to true marks an appending load, not a pull-to-refresh.
		isRefresh = true;
		curPage ++;
		doQuery();
	}

	@Override
	public void onRefresh() {
		isRefresh = false;
		curPage = 1;
		doQuery();
	}

	/**
	 * 注册广播
	 */
	private void registerMassageChat(){
		IntentFilter intentFilterC = new IntentFilter();
		intentFilterC.addAction("com.order.cash");
		getActivity().registerReceiver(refreshReceiver, intentFilterC);
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stores the sort sent by the broadcast; the query started on the next line uses it.
			sort = intent.getStringExtra("type");
			swipeToLoadLayout.setRefreshing(true);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(refreshReceiver);
	}

	public void doQuery(){
		showProgress();
		RequestParams params = HttpUtils.getInstances(getActivity());
		params.put("flag", "N");
		params.put("curPage", "" + curPage);
		// Concatenation turns a null sort into the text "null".
		params.put("sort", "" + sort);
		HttpUtils.post("http://api.example:8888/tTicketInfoController.do?getTticketByUser", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if (200 == statusCode) {
					String loginStaus = response.optString("loginStaus");
					// Only this status code shows the account-removed dialog, and parsing below
					// still goes on.
					if(!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204") ){
						showAccountRemovedDialog();
					}
					// This local list hides the field of the same name for the rest of the method.
					List<TTicketDetailVO> data = JsonParse.TticketByUser(response);
					// Non-empty pages are always applied, and an empty first page is applied too,
					// so a refresh can clear the list.
					if(data != null && (data.size() > 0 || !isRefresh)){
						setData(data);
					}
					
					// Shows the "no more data" toast for any empty page, or for a null page during
					// load-more once an adapter exists.
					if((isRefresh && typeAdapter != null && data == null) || (data != null && data.size() == 0)){
						ToastUtils.showToast(getActivity(), "无更多数据");
					}
					// Rolls the page back after an empty load-more: if curPage reached 3 and
					// returned nothing, it returns to 2 so the next load-more asks for 3 again.
					if(isRefresh && curPage > 1 && (data == null || data.size() == 0)){
						curPage --;
					}
				}
				swipeToLoadLayout.setRefreshing(false);
				swipeToLoadLayout.setLoadingMore(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
				// Applies the same rollback when a load-more request fails.
				if(isRefresh && curPage > 1){
					curPage --;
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

	class TypeAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter{

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view = View.inflate(getActivity(), R.layout.item_tangs, null);
			TextView mTextView = (TextView) view.findViewById(R.id.text);
			mTextView.setText("" + child.get(groupPosition).get(childPosition).getRemark());
			return view;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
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
			View view = View.inflate(getActivity(), R.layout.item_cash_shopping, null);
			TextView text_select = (TextView) view.findViewById(R.id.text_select);
			TextView text_cash_time = (TextView) view.findViewById(R.id.text_cash_time);
			TextView text_price_cash = (TextView) view.findViewById(R.id.text_price_cash);
			TextView text_price_max = (TextView) view.findViewById(R.id.text_price_max);

			// The arrow points down when collapsed and up when expanded.
			if(!isExpanded){
				text_select.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_bottom,0);
			}else{
				text_select.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_top,0);
			}

			text_cash_time.setText("使用期限" + data.get(groupPosition).getBeginTime() + "-" + data.get(groupPosition).getEndTime());
			text_price_cash.setText("¥" + data.get(groupPosition).getDiscount());

			// Uses compareTo so that a zero with any scale, such as 0.00, counts as zero; a zero
			// minimum shows the no-threshold label, and otherwise the minimum and discount are
			// shown together.
			if(data.get(groupPosition).getLeastMoney().compareTo(new BigDecimal(0)) == 0){
				text_price_max.setText("买就减");
			}else{
				text_price_max.setText("满" + data.get(groupPosition).getLeastMoney() + "减" + data.get(groupPosition).getDiscount());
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
