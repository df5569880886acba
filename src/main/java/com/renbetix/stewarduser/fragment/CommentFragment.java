/*
 * Shows orders filtered by ConstantApi.ORDER_STATUS_4 in a pull-to-refresh list with paging, using
 * the getOrderInfo1 endpoint rather than getOrderInfo. Each onResume registers a receiver for
 * com.order.gch.update.4 and reloads page 1; onPause unregisters it, so broadcasts refresh the
 * list only while the screen is resumed. The pull-down handler reloads page 1, and the pull-up
 * handler appends the next page. An empty first page swaps the list for the mRelativeLayout view.
 */
package com.renbetix.stewarduser.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.CommentAdapters;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.utils.ConstantApi;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 评价
 */
public class CommentFragment extends Fragment {
	private View friendView;
	private PullToRefreshListView mListView;
	private List<TOrderInfoEntity> list = new ArrayList<TOrderInfoEntity>();
	private CommentAdapters adapter;
	private boolean isRefresh;
	private int curPage = 1;
	
	private RelativeLayout mRelativeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		friendView = inflater.inflate(R.layout.fragment_comment, null, false);
		initView();
		return friendView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause; moving either call would break the
		// one-registration-per-resume pairing.
		registerMassageChat();
		// Resets visibility because an earlier empty load may have hidden the list.
		mListView.setVisibility(View.VISIBLE);
		mRelativeLayout.setVisibility(View.GONE);
		isRefresh = false;
		curPage = 1;
		doQuery();
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(refreshReceiver);
	}

	public void doQuery() {
		RequestParams params = HttpUtils.getInstances(getActivity());
		params.put("position", "" + ConstantApi.ORDER_STATUS_4);
		params.put("curPage", curPage + "");
		HttpUtils.post("http://i.appserver.example:8888/tOrderInfoController.do?getOrderInfo1", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (200 == statusCode) {
					List<TOrderInfoEntity> list = JsonParse.InfosId(response);
					if (list != null && list.size() > 0) {
						setData(list);
					}else {
						// Only an empty page 1 shows the placeholder, and unlike the all-orders
						// list it leaves any existing adapter rows in place; an empty next page
						// changes nothing.
						if (!isRefresh) {
							mListView.setVisibility(View.GONE);
							mRelativeLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				mListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Rolls back a failed next page; the curPage > 1 guard keeps the page at 1 or
				// above, so 3 becomes 2 but 1 stays 1.
				if (isRefresh && curPage > 1) {
					curPage--;
				}
				mListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Sends JSON failures through the string overload so the rollback and refresh
				// completion are shared.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}

	/**
	 * 设置松开刷新的提示文字
	 */
	private void getUpdataTime() {
		mListView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新");
	}

	private void initView() {
		mRelativeLayout = (RelativeLayout) friendView.findViewById(R.id.mRelativeLayout);
		mListView = (PullToRefreshListView) friendView.findViewById(R.id.mListView);
		mListView.getLoadingLayoutProxy().setPullLabel("更新成功");
		mListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		// Pull-down resets to page 1 and replaces the rows; pull-up advances curPage and appends
		// the results.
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
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same reset as pull-down, so a broadcast reloads from page 1 and replaces the rows.
			isRefresh = false;
			curPage = 1;
			doQuery();
		}
	};

	private void registerMassageChat() {
		IntentFilter intentFilterC = new IntentFilter();
		intentFilterC.addAction("com.order.gch.update.4");
		getActivity().registerReceiver(refreshReceiver, intentFilterC);
	}

	private void setData(List<TOrderInfoEntity> data) {
		// Page 1, or no adapter yet: rebuild the adapter on the cleared list. Otherwise append and
		// notify.
		if (!isRefresh || adapter == null) {
			list.clear();
			list.addAll(data);
			adapter = new CommentAdapters(getActivity(), list);
			mListView.setAdapter(adapter);
		} else {
			list.addAll(data);
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
		mListView.onRefreshComplete();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
