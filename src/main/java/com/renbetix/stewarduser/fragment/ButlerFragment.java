/*
 * Shows orders filtered by ConstantApi.ORDER_STATUS_0 in a swipe-to-load list with paging. Queries
 * start only from onRefresh (page 1, replace) and onLoadMore (next page, append). onRefresh is
 * reached by setting the layout refreshing from initView, onResume, and a broadcast with action
 * com.order.gch.update.gg. The receiver is registered when the view is created and unregistered in
 * onDestroy.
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
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.BaseFragment;
import com.renbetix.stewarduser.adapter.BurlerAdapter;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.utils.ConstantApi;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 管家订单
 */
public class ButlerFragment extends BaseFragment implements 
		OnRefreshListener, OnLoadMoreListener {
	private View view;
	private ListView mListView;
	private SwipeToLoadLayout swipeToLoadLayout;

	private List<TOrderInfoEntity> list = new ArrayList<TOrderInfoEntity>();
	private BurlerAdapter adapter;
	private boolean isRefresh;
	private int curPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Keeps the inflated view across repeated onCreateView calls on the same instance, so only
		// the first call inflates.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_butler, container, false);
		}
		initView();
		registerMassageChat();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page 1 through the layout's refresh callback rather than calling
		// doQuery directly.
		swipeToLoadLayout.setRefreshing(true);
	}

	/**
	 * 注册广播
	 */
	private void registerMassageChat() {
		IntentFilter intentFilterC = new IntentFilter();
		intentFilterC.addAction("com.order.gch.update.gg");
		getActivity().registerReceiver(refreshReceiver, intentFilterC);
	}

	/**
	 * Uses the same path as a manual pull, so onRefresh does the curPage and isRefresh reset
	 * before querying.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//交给onRefresh去
			swipeToLoadLayout.setRefreshing(true);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(refreshReceiver);
	}

	public void doQuery() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(getActivity());
		// The status filter is sent as the constant's decimal string.
		params.put("position", "" + ConstantApi.ORDER_STATUS_0);
		params.put("curPage", curPage + "");
		HttpUtils.post("http://i.appserver.example:8888/tOrderInfoController.do?getOrderInfo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if (200 == statusCode) {
					String loginStaus = response.optString("loginStaus");
					if (!TextUtils.isEmpty(loginStaus)) {
						// Only 204 opens the account-removed dialog here, whereas the brand list
						// also reacts to 250.
						if (loginStaus.equals("204")) {
							showAccountRemovedDialog();
						}
					}
					List<TOrderInfoEntity> list = JsonParse.InfosId(response);
					// An empty result changes nothing: page 1 keeps its old rows, and a next page
					// shows no message.
					if (list != null && list.size() > 0) {
						setData(list);
					}
				}
				swipeToLoadLayout.setRefreshing(false);
				swipeToLoadLayout.setLoadingMore(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
				// Undoes load-more's increment; a failed page-1 refresh has isRefresh false and
				// leaves curPage at 1.
				if (isRefresh) {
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

	private void setData(List<TOrderInfoEntity> data) {
		// Page 1, or no adapter yet: replace the rows with a new adapter. Otherwise append and
		// notify.
		if (!isRefresh || adapter == null) {
			list.clear();
			list.addAll(data);
			adapter = new BurlerAdapter(getActivity(), list);
			mListView.setAdapter(adapter);
		} else {
			list.addAll(data);
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
		swipeToLoadLayout.setRefreshing(false);
		swipeToLoadLayout.setLoadingMore(false);
	}

	private void initView() {
		swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
		mListView = (ListView) view.findViewById(R.id.swipe_target);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		swipeToLoadLayout.setRefreshing(true);
	}

	/**
	 * 加载更多
	 */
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
