/*
 * Searches one brand's goods by name and shows the results in a grid with pull-to-refresh. The
 * search button, pull-to-refresh and load-more all call doQuery with a page number and the trimmed
 * text. The response is parsed into goods and passed to setListData, which replaces the list for a
 * first page and appends for later ones. isRefresh is false for a first page and true only for
 * load-more; it decides whether an empty reply clears the grid and whether curPage is rolled back.
 * Tapping a result opens a detail screen chosen by its goods type.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.TypeAdapter;
import com.renbetix.stewarduser.bean.TGoodsEntity;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.views.ClearEditText;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements OnRefreshListener,
		OnLoadMoreListener {
	private SwipeToLoadLayout swipeToLoadLayout;
	private GridView listView;
	private TypeAdapter adapter1;
	private TextView title_right_btn, title_text_tv;// 标题栏和搜索按钮
	String content;
	private ClearEditText mClearEditText;
	/**
	 * One-based page number sent with each request. It is reset to 1 for a new search or refresh
	 * and raised by load-more.
	 */
	public int curPage = 1;
	public boolean isRefresh;
	/**
	 * Backs the grid; item clicks index into this list, so it must hold exactly what the adapter
	 * shows.
	 */
	private List<TGoodsEntity> list = new ArrayList<TGoodsEntity>();// 列表集合

	@Override
	public void onCreates() {
		setContentView(R.layout.activity_search);
		MyApplication.activityTaskManager.putActivity("SearchConditionActivity",
				this);
		init();

		isScrollerFinish = true;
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

	/*
	 * 初始化
	 */
	private void init() {
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		listView = (GridView) findViewById(R.id.swipe_target);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		mClearEditText = (ClearEditText) findViewById(R.id.mClearEditText);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);

		title_right_btn.setOnClickListener(this);
		title_text_tv.setOnClickListener(this);

		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the field list, the same list the adapter shows, so position maps directly
				// to an entity.
				TGoodsEntity entity = list.get(position);
				// A null or empty type, or type 1, opens the single-item detail. Type 2 opens the
				// combination screen, and any other type, such as 3, does nothing.
				if (!TextUtils.isEmpty(entity.getGoodsType())
						&& !entity.getGoodsType().equals("1")) {
					// 2.组合优惠(商品详情为组合商品信息列表展示)
					if (entity.getGoodsType().equals("2")) {
						Intent intent = new Intent(context,
								CombinationActivity.class);
						// commodityId and id both carry the goods id. tag is passed through from
						// the intent that opened this screen.
						intent.putExtra("commodityId", entity.getId());
						intent.putExtra("tag",
								getIntent().getStringExtra("tag"));
						intent.putExtra("id", entity.getId());
						intent.putExtra("name", entity.getGoodsName());
						startActivity(intent, SearchActivity.this);
					}

				} else {//1.单品商品(商品详情无组合库存)
					Intent intent = new Intent(context,
							AloneCommodityDetailActivity.class);
					intent.putExtra("id", entity.getId());
					intent.putExtra("tag", getIntent().getStringExtra("tag"));
					intent.putExtra("name", entity.getGoodsName());
					startActivity(intent, SearchActivity.this);
				}
			}
		});
	}

	public void setListData(List<TGoodsEntity> liist) {
		// A first page clears the list and builds a new adapter. Appending builds adapter1 if no
		// first page was loaded yet, and the adapter receives the whole grown list.
		if (isRefresh == false) {
			list.clear();
			list.addAll(liist);
			adapter1 = new TypeAdapter(this, list);
			listView.setAdapter(adapter1);
		} else {
			list.addAll(liist);
			if (adapter1 == null) {
				adapter1 = new TypeAdapter(this, list);
				listView.setAdapter(adapter1);
			}
			adapter1.setData(list);
			adapter1.notifyDataSetChanged();
		}
	}

	// 品牌商品
	public void doQuery() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(SearchActivity.this);
		params.put("curPage", curPage);
		// The brand comes from the id extra, so every search is limited to the brand this screen
		// was opened for.
		params.put("brandId", getIntent().getStringExtra("id"));
		params.put("name", mClearEditText.getText().toString().trim());
		HttpUtils.post("http://api.example:8888/baseBrandController.do?getBaseBrandByGoods", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						closeProgress();
						if (200 == statusCode) {

							// Codes 204 and 250 show the account-removed dialog, but parsing and
							// list updates still go on.
							String loginStaus=response.optString("loginStaus");
							if(!TextUtils.isEmpty(loginStaus)){
								if(loginStaus.equals("204") || loginStaus.equals("250")){
									showAccountRemovedDialog();
								}
							}
							// This local list shadows the field; only setListData changes the
							// field.
							List<TGoodsEntity> list = JsonParse
									.BaseBrandByGoods(response);
							if (list != null && list.size() > 0) {
								setListData(list);
							} else {
								// An empty result on a first page clears the grid and shows a
								// not-found toast. On load-more it leaves the grid unchanged.
								if (isRefresh == false) {
									if (adapter1 != null) {
										adapter1.Clear();
										adapter1.notifyDataSetChanged();
										showToast("您搜索的商品不存在!");
									} else {
										showToast("您搜索的商品不存在!");
									}
								}
							}
						}
						// Only a load-more is rolled back. For example, with page 2 shown,
						// load-more raises curPage to 3; a non-200 reply sets it back to 2, so the
						// next try asks for page 3 again.
						if (200 != statusCode && isRefresh) {
							curPage--;
						}
						// Both indicators are stopped whichever gesture started the request.
						SearchActivity.this.swipeToLoadLayout
								.setRefreshing(false);
						SearchActivity.this.swipeToLoadLayout
								.setLoadingMore(false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						closeProgress();
						if (isRefresh) {
							curPage--;
						}
						SearchActivity.this.swipeToLoadLayout
								.setRefreshing(false);
						SearchActivity.this.swipeToLoadLayout
								.setLoadingMore(false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// The cast selects the String overload, so JSON error replies get the same
						// rollback and cleanup.
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}

	@Override
	public void onLoadMore() {
		isRefresh = true;
		// curPage is advanced before the request, rolled back when it fails, and not rolled back
		// when it returns nothing.
		curPage++;
		doQuery();
	}

	@Override
	public void onRefresh() {
		// Unlike the search button, pull-to-refresh sends the current text even when it is empty.
		isRefresh = false;
		curPage = 1;
		doQuery();
	}

	@Override
	public void onClick(View v) {
		content = mClearEditText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.title_text_tv:
			closeActivity();
			break;

		case R.id.title_right_btn:
			if (TextUtils.isEmpty(content)) {
				showToast("请输入您要搜索的内容");
			} else {
				// Sets the same state as onRefresh, starting a new search at page 1, but only for
				// non-empty text.
				isRefresh = false;
				curPage = 1;
				doQuery();
			}
			break;
		}
	}
}
