/*
 * Shows the user's collected goods in a pull-to-refresh list with swipe-to-delete, fetching pages
 * by POST with a curPage parameter. A pull-down calls onRefresh, which resets to page 1 and
 * replaces the list; a pull-up calls onLoadMore, which advances the page and appends. Both paths
 * go through doQuery and then setData, sharing the list that backs the adapter, curPage and the
 * isRefresh flag, which is true in append mode. Tapping a valid entry either opens a detail screen
 * chosen by goods type or, when the host activity carries a "type" extra, hands the entry back to
 * the caller as its result. A swipe menu removes an entry on the server and then drops it from the
 * local list.
 */
package com.renbetix.stewarduser.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.AloneCommodityDetailActivity;
import com.renbetix.stewarduser.activity.BaseFragment;
import com.renbetix.stewarduser.activity.ChatActivity;
import com.renbetix.stewarduser.activity.CombinationActivity;
import com.renbetix.stewarduser.adapter.ContectListAdapter;
import com.renbetix.stewarduser.bean.CollectGoodsVO;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ContectFragment extends BaseFragment implements PullToRefreshSwipeMenuListView.IXListViewListener{

	/**
	 * Kept across onCreateView calls, so the layout is inflated only once per fragment instance.
	 */
	private View view;
	private PullToRefreshSwipeMenuListView mPullToRefreshListView;
	/**
	 * Backs the adapter in both setData branches; delete and the click handler index into it
	 * directly.
	 */
	private List<CollectGoodsVO> list = new ArrayList<CollectGoodsVO>();

	private ContectListAdapter adapter;
	private int curPage = 1;
	/**
	 * True while appending a load-more page and false after a refresh, so setData and the failure
	 * rollback both depend on it.
	 */
	private boolean isRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// initView and doQuery still run on every view creation, so listeners are registered again
		// and the current curPage is fetched again even when the view is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_contect, container, false);
		}
		initView();
		doQuery();
		return view;
	}

	public void doQuery() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(getActivity());
		params.put("position", "1");
		params.put("curPage", "" + curPage);
		HttpUtils.post("http://api.service.example:8888/tNewsController.do?myCollection", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				// A loginStaus of "204" shows the account-removed dialog, but parsing continues
				// afterwards, so any returned rows are still shown.
				if (200 == statusCode) {
					String loginStaus = response.optString("loginStaus");
					if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
						showAccountRemovedDialog();
					}

					List<CollectGoodsVO> data = JsonParse.getCollection(response);
					if (data != null && data.size() > 0) {

						setData(data);

					} else {
						// The "no more data" toast appears only once more than 10 items are
						// loaded, so an empty first page shows nothing; the refresh and load
						// indicators are stopped either way.
						if (list != null && list.size() > 10)
							showToast("无更多数据");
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
				// Undoes the increment from onLoadMore so the next pull-up asks for the same page
				// again; the curPage > 1 guard keeps it at least 1. Example: loading page 3 fails,
				// curPage drops to 2, and the next onLoadMore requests 3 again.
				if (isRefresh && curPage > 1) {
					curPage--;
				}
				mPullToRefreshListView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
				mPullToRefreshListView.stopRefresh();
				mPullToRefreshListView.stopLoadMore();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Routes JSON error bodies into the string overload so both kinds of failure share
				// the rollback and the indicator reset.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}

	public void setData(List<CollectGoodsVO> data) {
		// Replace mode covers a refresh and the case where no adapter exists yet. In that case a
		// new adapter is built over the same list instance, while append mode adds rows after the
		// existing ones. Example: 10 loaded plus a 10-item load-more page gives 20 rows.
		if (!isRefresh || adapter == null) {
			list.clear();
			list.addAll(data);
			adapter = new ContectListAdapter(getActivity(), list);
			mPullToRefreshListView.setAdapter(adapter);
		} else {
			list.addAll(data);
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
		mPullToRefreshListView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
		mPullToRefreshListView.stopRefresh();
		mPullToRefreshListView.stopLoadMore();

		// Set again on every setData call; the list view keeps only the most recent listener.
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// A non-empty "type" extra on the host activity's intent switches taps from
				// navigation to returning the item to the caller.
				String type = getActivity().getIntent().getStringExtra("type");
				// position is offset by one for the list header
				if (!Utility.isEmpty(list.get(position - 1).getIsInvalid()) && list.get(position - 1).getIsInvalid().equals("N")) { 
					if (TextUtils.isEmpty(type)) {
						// An empty goodsType or "1" opens the single-goods detail screen, "2"
						// opens the combination screen, and any other value does nothing.
						if (!TextUtils.isEmpty(list.get(position - 1).getGoodsType()) && !list.get(position - 1).getGoodsType().equals("1")) {
							if (list.get(position - 1).getGoodsType().equals("2")) {
								Intent intent = new Intent(getContext(), CombinationActivity.class);
								intent.putExtra("commodityId", list.get(position - 1).getGoodsId());
								intent.putExtra("id", list.get(position - 1).getGoodsId());
								intent.putExtra("name", list.get(position - 1).getGoodsName());
								startActivity(intent, getActivity());
							}
						} else {
							Intent intent = new Intent(getActivity(), AloneCommodityDetailActivity.class);
							intent.putExtra("id", list.get(position - 1).getGoodsId());
							intent.putExtra("name", list.get(position - 1).getGoodsName());
							startActivity(intent, getActivity());
						}
					} else {
						// The item travels as a Serializable extra with result code 200, and
						// closeActivity then ends the screen.
						Intent intent = new Intent(getActivity(), ChatActivity.class);
						intent.putExtra("CollectGoodsVO", (Serializable) list.get(position - 1));
						getActivity().setResult(200, intent);
						closeActivity();
					}
				}
			}
		});
	}

	/**
	 * Converts density-independent pixels to pixels for the current display. Example: 38 dp on a
	 * display with density 2.0 gives 76 px, truncated to int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Enables both pull directions and registers this fragment, so the list view calls onRefresh
	 * and onLoadMore.
	 */
	public void initView() {
		mPullToRefreshListView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.mPullToRefreshListView);
		mPullToRefreshListView.setPullRefreshEnable(true);
		mPullToRefreshListView.setPullLoadEnable(true);

		mPullToRefreshListView.setXListViewListener(this);
		// Each row's menu holds a single item, so the click listener below only sees index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC3, 0x0D, 0x23)));
				// set item width
				deleteItem.setWidth(dp2px(38));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(13);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		mPullToRefreshListView.setMenuCreator(creator);
		mPullToRefreshListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// Looks up the row by the position the menu reports and sends that item's id
					// to delete.
					delete(list.get(position).getId());
					break;
				}
			}
		});
		mPullToRefreshListView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}

	/**
	 * Removes one collection entry on the server and, on success, removes it locally instead of
	 * reloading the page. On failure the failure is logged, a retry toast is shown and the list
	 * stays as it was.
	 */
	private void delete(final String id) {
		showProgress();
		RequestParams params = HttpUtils.getInstances(getActivity());
		params.put("id", id);
		params.put("position", "1");
		HttpUtils.post("http://api.service.example:8888/tNewsController.do?deleteCollection", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				// Only the first row whose id matches is removed; the success toast is shown even
				// if no local row matches.
				if (statusCode == 200 && response != null) {
					for (int i = 0; i < list.size(); i++) {
						if (TextUtils.equals(id, list.get(i).getId())) {
							list.remove(i);
							adapter.notifyDataSetChanged();
							break;
						}
					}
					showToast("删除成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.d("EM消息提示", throwable.getMessage() + "*******");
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onRefresh() {
		// isRefresh false makes setData replace the list with page 1.
		isRefresh = false;
		curPage = 1;
		doQuery();
	}

	@Override
	public void onLoadMore() {
		// isRefresh true makes setData append the next page; onFailure undoes this increment if
		// the request fails.
		isRefresh = true;
		curPage++;
		doQuery();
	}
}
