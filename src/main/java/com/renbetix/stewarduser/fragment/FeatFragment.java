/*
 * Pages a scene list from the server into a ListView inside a SwipeToLoadLayout, with refresh
 * replacing the list and load-more appending to it. Each non-empty response is also stored in an
 * ACache under "feateJson". When the fragment resumes with no network, that cached response is
 * parsed with the same parser to fill the list. Tapping a row opens a detail screen with the row's
 * id. curPage, isRefresh and the list are shared between doQuery, setData and the cache path in
 * onResume.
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
import com.renbetix.stewarduser.activity.FeatActivity;
import com.renbetix.stewarduser.adapter.Featdapter;
import com.renbetix.stewarduser.bean.TNewsVO;
import com.renbetix.stewarduser.utils.ACache;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FeatFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
	private SwipeToLoadLayout swipeToLoadLayout;

	private ListView mlistView;
	private Featdapter adapter;
	private int curPage = 1;
	private List<TNewsVO> list = new ArrayList<>();
	private boolean isRefresh;
	/**
	 * Created in onCreateView before initView, so both the cache write in doQuery and the read in
	 * onResume find it set once the view exists.
	 */
	private  ACache aCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_feat, container, false);
		aCache = ACache.get(getActivity());
		initView(view);
		return view;
	}

	public void initView(View view) {
		swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
		mlistView = (ListView) view.findViewById(R.id.swipe_target);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		// Puts the layout into its refreshing state as soon as the view is built; doQuery itself
		// is called only from onRefresh and onLoadMore.
		swipeToLoadLayout.setRefreshing(true);

		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(getActivity(), FeatActivity.class);
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent, getActivity());

			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When offline, the cached response replaces the list while isRefresh is false, which is
		// its initial value and its value after a refresh. After a load-more it is appended
		// instead.
		if (! HttpUtils.isNetworkConnected(getActivity()) && aCache != null) {// 没网的情况
			JSONObject jsonObject=aCache.getAsJSONObject("feateJson");
			if (jsonObject!=null && jsonObject.length()>0) {
				List<TNewsVO> data=JsonParse.getCircles(jsonObject);
				if (data!=null && data.size()>0) {
					setData(data);
				}
	 		}
	 	}
	}

	public void doQuery() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(getActivity());
		params.put("curPage", "" + curPage);
		HttpUtils.post("http://api.service.example:8888/baseBrandController.do?getSceneList", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if (200 == statusCode) {
					String loginStaus = response.optString("loginStaus");
					// Either "204" or "250" shows the account-removed dialog; parsing continues
					// afterwards.
					if (!TextUtils.isEmpty(loginStaus) && (loginStaus.equals("204")||loginStaus.equals("250"))) {
						showAccountRemovedDialog();
					}

					List<TNewsVO> data = JsonParse.getCircles(response);
					if (data != null && data.size() > 0) {
						// Overwritten by each non-empty page, so the cache holds only the most
						// recently fetched page. Example: after loading pages 1 to 3, offline mode
						// shows only page 3's rows.
						aCache.put("feateJson", response);
						setData(data);
					} else {
						// The "no more data" toast appears only when more than 10 rows are already
						// loaded.
						if (list.size() > 10)
							showToast("无更多数据");
					}
				}
				swipeToLoadLayout.setRefreshing(false);
				swipeToLoadLayout.setLoadingMore(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Undoes the increment from onLoadMore so the next pull-up retries the same page;
				// the curPage > 1 guard keeps it at least 1.
				if (isRefresh && curPage > 1)
					curPage--;
				closeProgress();
				swipeToLoadLayout.setRefreshing(false);
				swipeToLoadLayout.setLoadingMore(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}

	public void setData(List<TNewsVO> data) {
		// Replace mode builds a new adapter over the same list, while append mode notifies the
		// existing adapter. Unlike the other branches, this method leaves the layout indicators to
		// doQuery's success handler.
		if (!isRefresh || adapter == null) {
			list.clear();
			list.addAll(data);
			adapter = new Featdapter(getActivity(), list);
			mlistView.setAdapter(adapter);
		} else {
			list.addAll(data);
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		// isRefresh true makes setData append the next page; onFailure undoes this increment if
		// the request fails.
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
}
