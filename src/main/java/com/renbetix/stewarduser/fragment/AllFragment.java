/*
 * Shows orders of every status in a pull-to-refresh list, paging them from the server. Pull-down
 * and onResume reset to page 1 with isRefresh false, so the rows are replaced; pull-up sets
 * isRefresh true and advances curPage, so the rows are appended. doQuery posts the page request,
 * and setData builds or extends the adapter. An empty first page empties the adapter, or swaps the
 * list for the mRelativeLayout view if no adapter exists yet.
 */
package com.renbetix.stewarduser.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.OrderAdapter;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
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
 * 全部订单
 */
public class AllFragment extends Fragment {
	private View view;
	private PullToRefreshListView mListView;
	private RelativeLayout mRelativeLayout;

	/**
	 * Backing list shared with the adapter; setData clears it for page 1 and appends to it for
	 * later pages.
	 */
	private List<TOrderInfoEntity> list = new ArrayList<TOrderInfoEntity>();
	private OrderAdapter adapter;
	/**
	 * True only while loading a next page; it decides between append and replace in setData and
	 * whether an empty result clears the list.
	 */
	private boolean isRefresh;
	private int curPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_all, null, false);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the list view, which an earlier empty result may have hidden, before reloading
		// page 1 on every return to the screen.
		mRelativeLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		isRefresh = false;
		curPage = 1;
		doQuery();
	}

	/**
	 * 设置松开刷新的提示文字
	 */
	private void getUpdataTime() {
		mListView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新");
	}

	private void initView() {
		mRelativeLayout = (RelativeLayout) view.findViewById(R.id.mRelativeLayout);
		mListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
		mListView.getLoadingLayoutProxy().setPullLabel("更新成功");
		mListView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		// BOTH enables both gestures: pulling down reloads page 1 and pulling up loads the next
		// page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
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

	/**
	 * 列表
	 */
	public void doQuery() {
		RequestParams params = HttpUtils.getInstances(getActivity());
		// Position is sent empty here, while the other order lists pass a ConstantApi status
		// value.
		params.put("position", "");
		params.put("curPage", curPage + "");
		HttpUtils.post("http://i.appserver.example:8888/tOrderInfoController.do?getOrderInfo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (200 == statusCode) {
					List<TOrderInfoEntity> list = JsonParse.InfosId(response);
					if (list != null && list.size() > 0) {
						setData(list);
					}
					// Applies only to a page-1 load with no rows. An existing adapter is emptied;
					// otherwise the list is hidden and the placeholder is shown. Example: first
					// visit returns [] with adapter null, so mRelativeLayout becomes visible.
					if (!isRefresh) {
						if (adapter != null) {
							if (list == null || list.size() == 0) {
								adapter.cleal();
								adapter.notifyDataSetChanged();
							}
						} else {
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
				// Rolls back the page that pull-up advanced so the next pull retries it; for
				// example, curPage 3 failing goes back to 2, and page 1 is never decremented.
				if (isRefresh && curPage > 1) {
					curPage--;
				}
				mListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Routes the JSON-error overload to the string overload so both failure kinds
				// share the rollback and stop the refresh indicator.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}

	private void setData(List<TOrderInfoEntity> data) {
		// Rebuilds the adapter for a page-1 load, and also for a next page if no adapter exists
		// yet.
		if (!isRefresh || adapter == null) {
			list.clear();
			list.addAll(data);
			adapter = new OrderAdapter(getActivity(), list);
			mListView.setAdapter(adapter);
		} else {
			list.addAll(data);
			adapter.setData(list);
		}
		mListView.onRefreshComplete();
	}
}
