/*
 * Lists brands in a swipe-to-load list with paging and caches the last non-empty response so
 * brands can be shown offline. setRefreshing(true) in init makes the layout call onRefresh, which
 * resets to page 1; load-more advances curPage; both call doQuery. Successful non-empty responses
 * are stored under bandJson and passed to setData. Tapping a brand opens an introduction screen
 * when its flag is "Y" and the brand screen otherwise.
 */
package com.renbetix.stewarduser.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.renbetix.stewarduser.activity.BrandActivity;
import com.renbetix.stewarduser.activity.BrandIntroduceActivity;
import com.renbetix.stewarduser.adapter.BrandAdapter;
import com.renbetix.stewarduser.bean.BaseBrandVO;
import com.renbetix.stewarduser.utils.ACache;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.Utility;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class BrandFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

	private SwipeToLoadLayout swipeToLoadLayout;
	private BrandAdapter adapter;
	private ListView mlistView;
	private List<BaseBrandVO> data = new ArrayList<BaseBrandVO>();
	private int curPage = 1;
	private boolean isRefresh;
	
	/**
	 * Disk cache holding the most recent non-empty brand response, read back in onResume when
	 * there is no network.
	 */
	private ACache aCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.fragment_brand, container, false);
		aCache = ACache.get(getActivity());
		init(view);
		return view;
	}

	public void init(View view) {
		swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
		mlistView = (ListView) view.findViewById(R.id.swipe_target);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		swipeToLoadLayout.setRefreshing(true);
		mlistView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache is read only when offline; when online, the list relies on the refresh that
		// init starts.
		if (!HttpUtils.isNetworkConnected(getActivity()) && aCache != null) {
			JSONObject jsonObject = aCache.getAsJSONObject("bandJson");
			if (jsonObject != null && jsonObject.length() > 0) {
				List<BaseBrandVO> list = JsonParse.getAllBaseBrand(jsonObject);
				if (list != null && list.size() > 0) {
					setData(list);
				}
			}
		}
	}

	public void doQuery() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(getActivity());
		params.put("curPage", curPage + "");
		HttpUtils.post("http://i.appserver.example:8888/baseBrandController.do?getAllBaseBrand", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if (200 == statusCode) {
					String loginStaus = response.optString("loginStaus");
					if (!TextUtils.isEmpty(loginStaus)) {
						// Either status code opens the account-removed dialog, but parsing and
						// display still continue afterwards.
						if (loginStaus.equals("204") || loginStaus.equals("250")) {
							showAccountRemovedDialog();
						}
					}
					List<BaseBrandVO> list = JsonParse.getAllBaseBrand(response);
					if (list != null && list.size() > 0) {
						// Each success overwrites the cached entry, so offline display shows the
						// last page fetched, not all pages combined.
						aCache.put("bandJson", response);
						setData(list);
					}else {
						// An empty next page shows a no-more-data toast; an empty page 1 leaves
						// the current rows untouched.
						if (isRefresh) {
							showToast("无更多数据");
						}
					}
				}
				swipeToLoadLayout.setRefreshing(false);
				swipeToLoadLayout.setLoadingMore(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
				// Undoes load-more's increment so the next load-more retries the same page; a
				// failed page-1 refresh has isRefresh false and keeps curPage at 1.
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

	private void setData(List<BaseBrandVO> data) {
		// Page 1, or no adapter yet: replace the contents and install a new adapter. Otherwise
		// append, then notify.
		if (!isRefresh || adapter == null) {
			this.data.clear();
			this.data.addAll(data);
			adapter = new BrandAdapter(getActivity(), this.data);
			mlistView.setAdapter(adapter);
		} else {
			this.data.addAll(data);
			adapter.setData(this.data);
			adapter.notifyDataSetChanged();
		}
		swipeToLoadLayout.setRefreshing(false);
		swipeToLoadLayout.setLoadingMore(false);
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

	/**
	 * Holds the intent built by the most recent click.
	 */
	Intent intent = null;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BaseBrandVO brandVO = data.get(position);
		// "Y" 表示品牌介绍
		if (Utility.isEmpty(brandVO.getFlag())) {
			intent = new Intent(getActivity(), BrandActivity.class);
		}else if (brandVO.getFlag().equals("Y")) {
			intent = new Intent(getActivity(), BrandIntroduceActivity.class);
		}else if (!brandVO.getFlag().equals("Y")){
			intent = new Intent(getActivity(), BrandActivity.class);
		}
		
		// The clicked brand is passed under the key BaseBrandVO for the target screen to read.
		intent.putExtra("BaseBrandVO", data.get(position));
		startActivity(intent, getActivity());
	}
}
