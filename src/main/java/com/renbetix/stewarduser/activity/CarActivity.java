/*
 * Shows the user's shopping cart, which it loads page by page from the server, and lets the user
 * tick items, see their total, go on to order confirmation, delete items, or switch to an edit
 * list where a dialog picks spec values and a quantity for an item. onRefresh and onLoadMore feed
 * addCart, which appends parsed entries to list. The adapter's choose_map holds the ticked
 * entries, and calculateAllPrice sums them into orderAmount and the allMoney label. Edit mode is a
 * global flag in MyApplication and shows xlist through adapter1. The spec dialog runs in order:
 * queryCommoditySum loads headers and values, attribute builds the views, Click records choices,
 * and getSum fetches stock and specId once each row has a choice. These steps share the fields
 * sum, specId, specInfo, vo, list1 to list3, inventory and number.
 */
package com.renbetix.stewarduser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.CarAdapter;
import com.renbetix.stewarduser.adapter.CarAdapter1;
import com.renbetix.stewarduser.bean.SizeNumVO;
import com.renbetix.stewarduser.bean.TGoodsCartEntity;
import com.renbetix.stewarduser.bean.TSpecHeadersEntity;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.FlowLayout;
import com.renbetix.stewarduser.views.ListViewForScrollView;
import com.renbetix.stewarduser.views.PullToRefreshSwipeMenuListView;
import com.renbetix.stewarduser.views.RefreshTime;
import com.renbetix.stewarduser.views.SwipeMenu;
import com.renbetix.stewarduser.views.SwipeMenuCreator;
import com.renbetix.stewarduser.views.SwipeMenuItem;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

// 购物车
public class CarActivity extends BaseActivity implements
		PullToRefreshSwipeMenuListView.IXListViewListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Its choose_map (entries the user ticked, keyed by row) and map (row checked flags) are read
	 * and written here for totals, buying, deleting and editing.
	 */
	public CarAdapter adapter;
	private CarAdapter1 adapter1;

	private CheckBox allChoose, allChoose01;
	private TextView delete, buy, collect;

	private ListViewForScrollView listView01;
	private PullToRefreshSwipeMenuListView listView;

	private ImageView back;
	private RelativeLayout rl, rl01;

	private TextView compile, title;

	/**
	 * Stock count from the latest spec or stock query; the plus button caps the quantity at it and
	 * the confirm button refuses a value of zero or less.
	 */
	public BigDecimal sum;

	private TextView inventory;
	private TextView number;

	private TextView allMoney;
	/**
	 * Cart rows in the main list; they are only changed in place (clear, addAll, remove) and never
	 * reassigned, so the adapter built in setAdapter keeps seeing the current rows.
	 */
	private List<TGoodsCartEntity> list = new ArrayList<TGoodsCartEntity>();
	/**
	 * Entries shown in edit mode by adapter1, copied from choose_map when edit mode is entered.
	 */
	public List<TGoodsCartEntity> xlist = new ArrayList<TGoodsCartEntity>();

	/**
	 * Value lists for spec rows one to three, filled by queryCommoditySum; list2 and list3 are
	 * only refilled when their header exists.
	 */
	List<SizeNumVO> list1, list2, list3;

	/**
	 * Maps each spec header name to the value the user tapped, so a second tap in the same row
	 * replaces the value instead of adding one.
	 */
	private Map<String, String> standardMap;
	/**
	 * Holds one entry per spec row shown in the dialog; only its size is used, as the number of
	 * choices needed before standardMap counts as complete.
	 */
	private List<Boolean> numList;

	public BigDecimal orderAmount = BigDecimal.ZERO;
	private int checkNum = 0;
	/**
	 * Reused buffer for the comma-joined ids sent in a batch delete; it is emptied before each
	 * use.
	 */
	private StringBuilder goodsIdStr = new StringBuilder();
	/**
	 * Quantity chosen in the spec dialog; it starts at 1 and is changed by the plus and minus
	 * buttons.
	 */
	private BigDecimal num;
	/**
	 * One-based page number for the cart request; it is reset to 1 on refresh and decremented
	 * again when a load fails.
	 */
	private int page = 1;
	/**
	 * Total item count reported by the server, shown in the title.
	 */
	private int size = 0;
	/**
	 * Goods id of the entity whose dialog is open; attribute sets it and getSum sends it.
	 */
	private String goodsId;
	private TextView tv;
	/**
	 * Spec id returned by getSum; updateCommodity and saveAttribute send whatever value it holds
	 * at the time of the call.
	 */
	public String specId;
	/**
	 * The last tapped option in each of the three rows, kept so its selected look can be undone
	 * when another option in the same row is tapped.
	 */
	TextView old = null;
	TextView old1 = null;
	TextView old2 = null;
	/**
	 * Comma-joined chosen spec values built by pinJieText and saved when the dialog is confirmed.
	 */
	private String specInfo;
	/**
	 * Spec header names from the latest queryCommoditySum; they serve as standardMap keys and as
	 * parameter names in getSum.
	 */
	TSpecHeadersEntity vo;

	private TextView text_delete;

	/**
	 * Non-empty when the activity was opened with a "type" extra; in that mode a tapped row is
	 * returned to the caller instead of opening its detail page.
	 */
	private String type;

	@Override
	public void onCreates() {
		// The order matters: init looks up the views, setAdapter and setListener then use them.
		setContentView(R.layout.activity_car);
		MyApplication.activityTaskManager.putActivity("CarActivity", this);
		init();
		setAdapter();
		setListener();
		isScrollerFinish = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Shows the stored orderAmount at once; onRefresh then reloads the cart from page 1 on
		// every resume.
		updataOrderAmount();
		onRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		type = getIntent().getStringExtra("type");
		text_delete = (TextView) findViewById(R.id.text_delete);
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
		listView01 = (ListViewForScrollView) findViewById(R.id.listView01);
		back = (ImageView) findViewById(R.id.back);
		compile = (TextView) findViewById(R.id.compile);
		rl = (RelativeLayout) findViewById(R.id.rl);
		allChoose = (CheckBox) findViewById(R.id.allChoose);
		allMoney = (TextView) findViewById(R.id.allMoney);
		buy = (TextView) findViewById(R.id.buy);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		rl01 = (RelativeLayout) findViewById(R.id.rl01);

		allChoose01 = (CheckBox) findViewById(R.id.allChoose);
		collect = (TextView) findViewById(R.id.collect);
		delete = (TextView) findViewById(R.id.delete);

		text_delete.setOnClickListener(this);
		listView.setPullRefreshEnable(true);

		title.setText("购物车");
		// In picker mode the edit button and select-all box are hidden, so only tapping a row is
		// possible.
		if (!TextUtils.isEmpty(type)) {
			compile.setVisibility(View.GONE);
			allChoose01.setVisibility(View.GONE);

		} else {
			compile.setVisibility(View.VISIBLE);
			allChoose01.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shows the title with the server count, for example size 3 gives "购物车(3)"; a count of 0 shows
	 * the bare title.
	 */
	private void setTitileNum() {
		if (size == 0) {
			title.setText("购物车");
		} else {
			title.setText("购物车" + "(" + size + ")");
		}
	}

	// Adapter
	private void setAdapter() {
		adapter = new CarAdapter(this, list);
		adapter1 = new CarAdapter1(this, xlist);

		listView.setAdapter(adapter);
		listView01.setAdapter(adapter1);

		// The edit list stays hidden until the edit button or the no-spec dialog switches to it.
		listView01.setVisibility(View.GONE);
	}

	// 更新总价
	public void updataOrderAmount() {
		// stripTrailingZeros followed by toPlainString turns 12.50 into "12.5" and 10.00 into "10"
		// rather than "1E+1".
		allMoney.setText(orderAmount.stripTrailingZeros().toPlainString());
	}

	private void setListener() {
		compile.setOnClickListener(this);
		back.setOnClickListener(this);
		buy.setOnClickListener(this);
		collect.setOnClickListener(this);
		delete.setOnClickListener(this);
		allChoose.setOnCheckedChangeListener(this);
		allChoose01.setOnCheckedChangeListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		// Each row gets a single swipe button, so the click handler only needs to handle index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(195, 13, 35)));
				// set item width
				deleteItem.setWidth(dp2px(38));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(13);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		listView.setMenuCreator(creator);

		// listener item click event
		listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				switch (index) {
				// The delete request is sent, but the row is removed locally without waiting for
				// the reply. Its entity is taken out of choose_map by value, so its price stops
				// counting in calculateAllPrice whatever key it was stored under.
				case 0:
					// delete
					delete(list.get(position).getId());
					adapter.choose_map.values().remove(list.get(position));
					list.remove(position);
					// The guard keeps the title count from going below zero.
					if (size != 0) {
						size--;
						setTitileNum();
					}
					adapter.notifyDataSetChanged();
					calculateAllPrice();
					break;
				}

			}
		});

		// set SwipeListener
		listView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		// listView item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String type = getIntent().getStringExtra("type");

				// Only rows whose invalid flag is exactly "N" respond to a tap; a null, empty or
				// other flag does nothing. The row index is position minus one, so position 1
				// reads list[0].
				if (!Utility.isEmpty(list.get(position - 1).getIsInvalid())
						&& list.get(position - 1).getIsInvalid().equals("N")) {
					// Picker mode returns the tapped entity to the caller with result code 300 and
					// closes the cart.
					if (!TextUtils.isEmpty(type)) {
						Intent intent = new Intent(CarActivity.this,
								ChatActivity.class);
						intent.putExtra("CartEntity",
								(Serializable) list.get(position - 1));
						setResult(300, intent);
						finish();
					} else {
						Intent intent = new Intent(CarActivity.this,
								AloneCommodityDetailActivity.class);
						intent.putExtra("id",
								list.get(position - 1).getGoodsId());
						startActivity(intent, CarActivity.this);

					}
				}
			}
		});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			allChoose.setText("取消");
			int l = list.size();
			for (int i = 0; i < l; i++) {
				// Every row is marked checked, but only rows whose invalid flag is non-empty and
				// not "Y" enter choose_map. For example, flags N, Y, N give map keys 0, 1, 2 and
				// choose_map keys 0 and 2, so the invalid item adds nothing to the total.
				adapter.map.put(i, true);
				if (!Utility.isEmpty(list.get(i).getIsInvalid())
						&& !"Y".equals(list.get(i).getIsInvalid())) {
					adapter.choose_map.put(i, list.get(i));
				}
			}
			checkNum = list.size();
			calculateAllPrice();
		} else {
			allChoose.setText("全选");
			adapter.choose_map.clear();
			adapter.map.clear();
			checkNum = 0;
			// Reset here because calculateAllPrice, given an empty selection, only sets the label
			// to "0" and leaves orderAmount unchanged.
			orderAmount = BigDecimal.ZERO;
			calculateAllPrice();
		}
		adapter.notifyDataSetChanged();

	}

	// 刷新
	@Override
	public void onRefresh() {
		// Both lists are cleared before the request because addCart appends; without this a
		// refresh would show every row twice.
		list.clear();
		xlist.clear();
		page = 1;
		addCart();
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// The page is raised before the request, and the failure handler lowers it again so the
		// same page can be retried.
		page++;
		addCart();
	}

	@Override
	public int dp2px(int dp) {
		// Converts dp to pixels at the screen density and truncates the result; for example 38 dp
		// at density 2.0 gives 76 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy:
			// 判断是否有商品失效
			boolean send = true;
			// 存放选中的数据
			List<TGoodsCartEntity> chooseCommodity = new ArrayList<TGoodsCartEntity>();
			// A selected entry with an empty invalid flag is neither sent nor blocks the order. A
			// "Y" flag blocks it, and so does a valid entry with no specInfo.
			if (adapter.choose_map.size() > 0) {
				Set<Map.Entry<Integer, TGoodsCartEntity>> sets = adapter.choose_map
						.entrySet();
				for (Map.Entry<Integer, TGoodsCartEntity> entry : sets) {
					TGoodsCartEntity tGoodsCartEntity = entry.getValue();
					if (!Utility.isEmpty(tGoodsCartEntity.getIsInvalid())) {
						if (tGoodsCartEntity.getIsInvalid().equals("Y")) {
							// 如果有失效的，就设置为false
							send = false;
						} else {
							if (!Utility.isEmpty(tGoodsCartEntity.getSpecInfo())) {
								chooseCommodity.add(tGoodsCartEntity);
							} else {
								send = false;
							}
						}
					}

				}
				// The order page receives only the valid entries that have specs, plus the total
				// as shown in allMoney.
				if (send) {
					// 跳转--确认订单页面
					Intent intent = new Intent(CarActivity.this,
							AffirmOrderActivity.class);
					intent.putExtra("list", (Serializable) chooseCommodity);
					intent.putExtra("total", allMoney.getText().toString()
							.trim());
					startActivity(intent, this);

				} else {
					// In either case the cart is then reloaded from page 1. choose_map is not
					// cleared here.
					noChooseStandard(); // 弹出框
				}
				// 刷新布局--保证统一性，，从新获取数据
				onRefresh();

			} else {
				ToastUtils.showToast(this, "请选择需要购买的商品");

			}
			break;
		case R.id.text_delete:
			if (adapter.choose_map.size() > 0) {
				Set<Map.Entry<Integer, TGoodsCartEntity>> sets = adapter.choose_map
						.entrySet();

				goodsIdStr.setLength(0);
				for (Map.Entry<Integer, TGoodsCartEntity> entry : sets) {
					// Each id is prefixed with a comma and the leading comma is removed
					// afterwards; ids 5 and 9 give ",5,9" and then "5,9".
					goodsIdStr.append("," + entry.getValue().getId());
				}
				if (goodsIdStr.length() > 0) {
					goodsIdStr.deleteCharAt(0);
					// The selection is cleared before the request is sent, so a failed delete
					// still leaves nothing ticked.
					adapter.choose_map.clear();
				}
				delete(goodsIdStr);

			} else {
				ToastUtils.showToast(this, "请选择您要删除的商品");
			}

			break;
		case R.id.back:
			closeActivity();
			break;
		case R.id.compile:
			// Edit mode needs at least one ticked entry, and the app-wide tag records whether it
			// is on.
			if (adapter.choose_map.size() > 0) {
				if (!MyApplication.isTag()) {
					// 编辑
					xlist.clear();
					Set<Map.Entry<Integer, TGoodsCartEntity>> sets = adapter.choose_map
							.entrySet();

					for (Map.Entry<Integer, TGoodsCartEntity> entry : sets) {
						// The selected entities themselves, not copies, go into xlist, so quantity
						// and spec changes made in edit mode also reach the entries
						// calculateAllPrice reads from choose_map.
						xlist.add(entry.getValue());
					}
					compile.setText("完成");
					MyApplication.setTag(true);
					listView01.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					rl.setVisibility(View.VISIBLE);
					rl01.setVisibility(View.VISIBLE);

					allChoose.setVisibility(View.GONE);
					text_delete.setVisibility(View.VISIBLE);
					for (int j = 0; j < xlist.size(); j++) {
						// Each edit row is pre-ticked in adapter1, with keys 0 to n-1 that follow
						// xlist order.
						adapter1.choose_map.put(j, xlist.get(j));
						adapter1.map.put(j, true);
					}
					adapter.notifyDataSetChanged();
					adapter1.notifyDataSetChanged();

				} else {
					// 完成
					compile.setText("编辑");
					MyApplication.setTag(false);
					text_delete.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					listView01.setVisibility(View.GONE);
					rl.setVisibility(View.VISIBLE);
					allChoose.setVisibility(View.VISIBLE);
					rl01.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtils.showToast(this, "请选择需要购买的商品");
			}

			break;

		default:
			break;
		}

	}

	// 请求购物车
	private void addCart() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(this);
		// curPage is the only page parameter sent; the other parameters come from
		// HttpUtils.getInstances.
		params.put("curPage", page);
		onPost("http://api.shop.example:8888/tUserGoodsCartController.do?getPageGoodsCartList", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						closeProgress();
						if (statusCode == 200 && response != null) {

							String loginStaus = response.optString("loginStaus");
							if (!TextUtils.isEmpty(loginStaus)
									&& loginStaus.equals("204")) {
								showAccountRemovedDialog();
							}
							String num = response.optString("size");
							// Parsed rows are appended, so onLoadMore adds the next page below the
							// rows already shown.
							list.addAll(JsonParse.getCar(response));
							if (!Utility.isEmpty(num) && list != null
									&& list.size() > 0) {
								if (!TextUtils.isEmpty(type)) {
									// Picker mode is passed to the adapter on each successful load
									// that has rows.
									adapter.setTypeView("type");
								}

								size = Integer.parseInt(num);
								setTitileNum();
								// The total label is reset to "0" after every load; orderAmount is
								// not changed.
								allMoney.setText("0");
								adapter.notifyDataSetChanged();
								adapter1.notifyDataSetChanged();

							} else {
								size = 0;
								allMoney.setText("0");
								setTitileNum();

								if (adapter != null) {
									adapter.notifyDataSetChanged();
									adapter1.notifyDataSetChanged();

								}
							}

						}
						// 关闭刷新
						listView.setRefreshTime(RefreshTime
								.getRefreshTime(getApplicationContext()));
						// Refresh and load-more indicators are stopped after any success callback,
						// including non-200 or empty responses.
						listView.stopRefresh();
						listView.stopLoadMore();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						closeProgress();
						// Only pages above 1 are rolled back; for example a failed load of page 3
						// sets page back to 2.
						if (page > 1) {
							page--;
						}
						listView.setRefreshTime(RefreshTime
								.getRefreshTime(getApplicationContext()));
						listView.stopRefresh();
						listView.stopLoadMore();
						ToastUtils.showToast(CarActivity.this,
								R.string.net_erro_tip);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// The JSON error overload forwards to the string overload, so both failure
						// shapes are handled the same way.
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}

	// 删除购物车
	private void delete(StringBuilder id) {
		// Batch delete from edit mode. A result of "1" puts the screen back in normal mode, clears
		// the global tag, resets the select-all box and reloads. Any other result shows the
		// network error toast, and a non-200 response only closes the progress dialog.
		showProgress();
		RequestParams params = HttpUtils.getInstances(this);
		params.put("idStr", id);

		onPost("http://api.shop.example:8888/tUserGoodsCartController.do?delUserGoodsCart", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						closeProgress();
						if (statusCode == 200 && response != null) {
							String result = response.optString("result");
							if (!Utility.isEmpty(result)
									&& result.equals("1")) {
								showToast("删除成功");
								allMoney.setText("");
								compile.setText("编辑");
								MyApplication.setTag(false);
								allChoose.setVisibility(View.VISIBLE);
								listView01.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								text_delete.setVisibility(View.GONE);
								allChoose.setText("全选");
								allChoose.setCompoundDrawablesWithIntrinsicBounds(
										R.mipmap.choose01, 0, 0, 0);
								onRefresh();
							} else {
								ToastUtils.showToast(CarActivity.this,
										R.string.net_erro_tip);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						closeProgress();
						ToastUtils.showToast(CarActivity.this,
								R.string.net_erro_tip);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}

	/**
	 * Single delete from the swipe menu. It only shows a toast, because the caller has already
	 * removed the row on screen.
	 */
	private void delete(final String id) {
		showProgress();
		RequestParams params = HttpUtils.getInstances(this);
		params.put("idStr", id);

		onPost("http://api.shop.example:8888/tUserGoodsCartController.do?delUserGoodsCart", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						closeProgress();
						if (statusCode == 200 && response != null) {
							String result = response.optString("result");
							if (!Utility.isEmpty(result)
									&& result.equals("1")) {
								ToastUtils.showToast(CarActivity.this, "已删除");
							} else {
								ToastUtils.showToast(CarActivity.this,
										R.string.net_erro_tip);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						closeProgress();
						ToastUtils.showToast(CarActivity.this,
								R.string.net_erro_tip);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}

	// 修改商品数量
	public void updateCommodity(String id, String quantity) {
		// Sends the new quantity together with the shared specId. A non-empty result other than
		// "1", or a non-200 response, is reported as exceeding stock; an empty result shows
		// nothing. No progress dialog is shown here.
		RequestParams params = HttpUtils.getInstances(this);
		params.put("id", id);
		params.put("quantity", quantity);
		params.put("specId", specId); // 规格Id

		onPost("http://api.shop.example:8888/tUserGoodsCartController.do?updateGoodsCart", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200 && response != null) {
							String result = response.optString("result");
							if (!Utility.isEmpty(result)
									&& !result.equals("1")) {
								ToastUtils.showToast(CarActivity.this,
										"超过库存数量，不能再多了哦");
							}
						} else {
							ToastUtils
									.showToast(CarActivity.this, "超过库存数量，不能再多了哦");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						showToast(getResources().getString(R.string.network));

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}

	// 获取规格库存数量
	public void queryCommoditySum(String goodsId, final TGoodsCartEntity entity) {
		RequestParams params = HttpUtils.getInstances(this);
		params.put("goodsId", goodsId);

		onPost("http://api.shop.example:8888/tUserGoodsCartController.do?getGoodsSize", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
											JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						closeProgress();
						if (statusCode == 200 && response != null) {
							// sum is parsed from the response string and is used later by the
							// dialog's plus and confirm buttons.
							sum = new BigDecimal( response.optString("sum"));
							vo = JsonParse.getAttributeName(response);
							list1 = JsonParse.getAttribute(response
									.optJSONArray("oneVoList"));
							// The second and third value lists are parsed only when their header
							// is present; otherwise list2 and list3 keep values from an earlier
							// query.
							if (vo != null && !Utility.isEmpty(vo.getHeaderTwo())) {
								list2 = JsonParse.getAttribute(response
										.optJSONArray("twoVoList"));
							}
							if (vo != null && !Utility.isEmpty(vo.getHeaderThree())) {
								list3 = JsonParse.getAttribute(response
										.optJSONArray("threevoList"));
							}
							if (null != vo && list1 != null) {
								// attribute creates the inventory and number views that the
								// following lines write to, so it has to run first.
								attribute(vo, entity);
							}
							if (!Utility.isEmpty(sum)) {
								inventory.setText("库存" + sum + "件");
							}

							// Each opening of the dialog resets the entity's quantity to 1,
							// matching num, which attribute also resets to 1.
							entity
									.setQuantity(BigDecimal.ONE);
							number.setText("1");
						} else {
							showToast(getResources().getString(
									R.string.network));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						closeProgress();
						showToast(getResources().getString(R.string.network));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}

	// 保存规格
	public void saveAttribute(String id, String specInfo) {
		// Stores the chosen spec for a cart entry. A non-empty result other than "1" shows the
		// generic network message; the caller has already updated the entity locally.
		RequestParams params = HttpUtils.getInstances(this);
		params.put("id", id);
		params.put("specId", specId);
		params.put("specInfo", specInfo);

		onPost("http://api.shop.example:8888/tUserGoodsCartController.do?updateSize", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200 && response != null) {
							String result = response.optString("result");
							if (!Utility.isEmpty(result)
									&& !result.equals("1")) {
								showToast(getResources().getString(
										R.string.network));
							}
						} else {
							ToastUtils.showToast(CarActivity.this,
									R.string.net_erro_tip);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ToastUtils.showToast(CarActivity.this,
								R.string.net_erro_tip);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}

	// 获取规格库存数量
	public void getSum(final TGoodsCartEntity bean) {
		RequestParams params = HttpUtils.getInstances(this);
		// goodsId comes from the field set in attribute, not from bean.
		params.put("goodsId", goodsId);
		// Each spec header name is used as a request key, with the value tapped for that row as
		// its value.
		params.put(vo.getHeaderOne(), standardMap.get(vo.getHeaderOne()));
		params.put(vo.getHeaderTwo(), standardMap.get(vo.getHeaderTwo()));
		params.put(vo.getHeaderThree(), standardMap.get(vo.getHeaderThree()));

		onPost("http://api.shop.example:8888/tOrderInfoController.do?getGoodsSum", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200 && response != null) {
							// Both sum and specId are overwritten, and the confirm and plus
							// buttons read them later.
							sum = new BigDecimal( response.optString("sum"));
							specId = response.optString("specId");
							inventory.setText("库存" + sum + "件");
							if (sum != null && sum.compareTo(BigDecimal.ZERO) == 0) {
								CarActivity.this.showToast("您选择的商品库存为0,请重新选择");
							}
							// The entity gets the new stock and a quantity of 1, and the label
							// shows 1. num keeps its current value.
							bean.setStoreNum(sum);

							bean.setQuantity(BigDecimal.ONE);

							number.setText("1");
						} else {
							showToast(getResources().getString(
									R.string.network));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						showToast(getResources().getString(R.string.network));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}

	// 未选择规格时的提示框
	public void noChooseStandard() {
		// Shown when the buy button finds an invalid entry or one without specs, and offers to go
		// into edit mode to set specs.
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_choose_hint, null); // 获取自定义布局
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout); // 自定义布局应该在这里添加，要在dialog.show()的后面

		ImageView back = (ImageView) layout.findViewById(R.id.back);
		Button yes = (Button) layout.findViewById(R.id.YES);
		// 关闭
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.cancel();
			}
		});
		// 确定
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Enters edit mode with every selected entry but, unlike the edit button, leaves
				// rl, rl01, allChoose, text_delete and adapter1's maps unchanged.
				xlist.clear();
				xlist.addAll(adapter.choose_map.values());
				compile.setText("完成");
				MyApplication.setTag(true);
				listView01.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
				dialog.cancel();
			}
		});
	}

	// 点击编辑跳出底部弹出框
	public void attribute(TSpecHeadersEntity vo, final TGoodsCartEntity entity) {
		// Each opening of the dialog starts with quantity 1 and new standardMap and numList, so
		// earlier choices are dropped.
		num = BigDecimal.ONE;
		standardMap = new LinkedHashMap<String, String>();
		numList = new ArrayList<Boolean>();

		// 获取布局填充器
		LayoutInflater inflater = LayoutInflater.from(this);
		// 通过布局填充器填充布局
		View layout = inflater.inflate(R.layout.dialog_choose_standard, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);

		// 弹出框里面的控件
		ImageView back = (ImageView) layout.findViewById(R.id.back);
		ImageView commodity = (ImageView) layout.findViewById(R.id.commodity);
		Button text_add_buy = (Button) layout
				.findViewById(R.id.text_add_buy);
		TextView commodity_name = (TextView) layout
				.findViewById(R.id.commodity_name);
		TextView commodity_money = (TextView) layout
				.findViewById(R.id.commodity_money);
		inventory = (TextView) layout.findViewById(R.id.inventory);
		tv = (TextView) layout.findViewById(R.id.tv);
		TextView attribute01 = (TextView) layout.findViewById(R.id.attribute01);
		TextView attribute02 = (TextView) layout.findViewById(R.id.attribute02);
		TextView attribute03 = (TextView) layout.findViewById(R.id.attribute03);

		FlowLayout flowLayout01 = (FlowLayout) layout
				.findViewById(R.id.flowLayout01);
		FlowLayout flowLayout02 = (FlowLayout) layout
				.findViewById(R.id.flowLayout02);
		FlowLayout flowLayout03 = (FlowLayout) layout
				.findViewById(R.id.flowLayout03);
		RelativeLayout rl05 = (RelativeLayout) layout.findViewById(R.id.rl05);
		RelativeLayout rl06 = (RelativeLayout) layout.findViewById(R.id.rl06);
		ImageView plus = (ImageView) layout.findViewById(R.id.plus);
		ImageView minus = (ImageView) layout.findViewById(R.id.minus);
		number = (TextView) layout.findViewById(R.id.number);

		commodity_name.setText(entity.getGoodsName());
		commodity_money.setText(""
				+ entity.getCurrentPrice());
		inventory.setText("库存" + sum + "件");

		ImageLoader.getInstance().displayImage(entity.getPicOne(), commodity);
		if (null != vo) {
			attribute01.setText("" + vo.getHeaderOne());
			attribute02.setText("" + vo.getHeaderTwo());
		}
		// Saved to the field because getSum reads it from there rather than taking a parameter.
		goodsId = entity.getGoodsId();
		addTextView(list1, flowLayout01);
		Click(flowLayout01, entity);
		// Row one is always counted, and rows two and three are counted only when their header is
		// non-empty. For example, with color and size headers numList has size 2, and getSum runs
		// after the second row gets a choice.
		numList.add(true);
		if (!TextUtils.isEmpty(vo.getHeaderTwo())) {
			rl05.setVisibility(View.VISIBLE);
			attribute02.setText(vo.getHeaderTwo());

			addTextView(list2, flowLayout02);
			Click(flowLayout02, entity);
			numList.add(true);
		} else {
			rl05.setVisibility(View.GONE);
		}
		if (!Utility.isEmpty(vo.getHeaderThree())) {
			rl06.setVisibility(View.VISIBLE);
			attribute03.setText(vo.getHeaderThree());
			addTextView(list3, flowLayout03);
			Click(flowLayout03, entity);
			numList.add(true);
		} else {
			rl06.setVisibility(View.GONE);
		}

		// 点击关闭
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// 加号
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Raising the quantity needs a choice in each row, and num cannot go past sum;
				// with sum 3, taps go 1, 2, 3 and the next tap shows the stock toast.
				if (standardMap.size() == numList.size()) {
					if (num != null && num.compareTo(sum) < 0) {
						num = num.add(new BigDecimal(  1));
						number.setText("" + String.valueOf(num));
					} else {
						showToast("亲!不能超过库存哦");
					}
				} else {
					showToast("亲!请优先选择规格");
				}

			}
		});
		// 减号
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// num stays a whole number because it starts at 1 and only changes by 1, so
				// parsing its string as an int works; the quantity never goes below 1.
				if (num != null && Integer.parseInt(String.valueOf(num)) > 1) {
					num = num.subtract(new BigDecimal(1));

					number.setText("" + String.valueOf(num));
				} else {
					showToast("亲!不能再少了喔");
				}
			}
		});
		// 确认选择
		text_add_buy.setText("确定");
		text_add_buy.setVisibility(View.VISIBLE);
		text_add_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming needs a choice in each row and a stock above zero. It then saves the
				// spec to the server, copies specInfo, specId and num onto the entity, and
				// recomputes the total, which uses the new quantity when the entity is one of
				// choose_map's values.
				if (standardMap.size() != numList.size()) {
					showToast("请继续选择商品规格");
				} else {
					if (sum.compareTo(BigDecimal.ZERO) <= 0) {
						CarActivity.this.showToast("亲亲,该种规格库存为0,请重新选择");
					} else {
						saveAttribute(entity.getId(), specInfo);
						entity.setSpecInfo(specInfo);
						entity.setSpecId(specId);
						entity
								.setQuantity(num);
						adapter1.notifyDataSetChanged();
						dialog.cancel();
						calculateAllPrice();
					}

				}

			}
		});
	}

	private void Click(final FlowLayout flowLayout, final TGoodsCartEntity bean) {
		// Every option in the row gets a listener. Options added disabled by addTextView do not
		// call it, because a disabled view does not perform clicks.
		for (int i = 0; i < flowLayout.getChildCount(); i++) {
			final TextView text = (TextView) flowLayout.getChildAt(i);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv.setVisibility(View.VISIBLE);
					text.setTextColor(Color.parseColor("#ffffff"));
					switch (flowLayout.getId()) {
					case R.id.flowLayout01:
						// old, old1 and old2 each hold the last tapped option of one row, so at
						// most one option per row keeps the selected look.
						if (old != null) {
							old.setBackgroundResource(R.drawable.btn_shape_color);
							old.setTextColor(Color.parseColor("#3d3a39"));
							old = null;
						}
						old = text;
						// The row's header name is the key, so tapping again in the same row
						// replaces the value and the map size never exceeds the number of rows.
						standardMap.put(vo.getHeaderOne(), text.getText()
								.toString().trim());
						break;
					case R.id.flowLayout02:
						if (old1 != null) {
							old1.setBackgroundResource(R.drawable.btn_shape_color);
							old1.setTextColor(Color.parseColor("#3d3a39"));
							old1 = null;
						}
						old1 = text;
						standardMap.put(vo.getHeaderTwo(), text.getText()
								.toString().trim());
						break;
					case R.id.flowLayout03:
						if (old2 != null) {
							old2.setBackgroundResource(R.drawable.btn_shape_color);
							old2.setTextColor(Color.parseColor("#3d3a39"));
							old2 = null;
						}
						old2 = text;
						standardMap.put(vo.getHeaderThree(), text.getText()
								.toString().trim());
						break;
					default:
						break;
					}
					text.setBackgroundResource(R.drawable.standard_selector);
					text.setTextColor(Color.parseColor("#ffffff"));
					pinJieText(tv); // 拼接成规格
					// Stock is looked up again after any tap made once each row has a choice,
					// including a change of an earlier choice.
					if (standardMap.size() == numList.size()) { // 所有规格都已选择时查询库存
						getSum(bean);
					}
				}
			});
		}
	}

	// 计算价格
	public void calculateAllPrice() {
		BigDecimal bdPrice = BigDecimal.ZERO;
		if (adapter.choose_map.size() > 0) {
			Set<Map.Entry<Integer, TGoodsCartEntity>> sets = adapter.choose_map
					.entrySet();
			for (Map.Entry<Integer, TGoodsCartEntity> entry : sets) {
				TGoodsCartEntity dvo = entry.getValue();
				// Adds price times quantity for each selected entry and rounds to 2 decimals with
				// mode 4 (half up) after each addition. For example 19.90×2 plus 5.5×1 gives
				// 45.30, shown as "45.3".
				bdPrice = bdPrice.add(
						dvo.getCurrentPrice().multiply(
								dvo.getQuantity())).setScale(2, 4);
			}
			orderAmount = bdPrice;
			updataOrderAmount();
		} else {
			// With nothing selected only the label shows "0"; orderAmount keeps its last value.
			allMoney.setText("0");
		}
	}

	// 将选中的规格拼接成规格名称
	private void pinJieText(TextView tv) {
		StringBuilder str = new StringBuilder();
		tv.setVisibility(View.VISIBLE);
		// standardMap is a LinkedHashMap, so values come out in the order their rows were first
		// chosen, and a changed value keeps its place. Red then L gives "red,L".
		List<String> list = new ArrayList<String>(standardMap.values());
		for (int i = 0; i < list.size(); i++) {
			str.append("," + list.get(i));
		}
		// specInfo changes only when at least one value has been chosen.
		if (str.length() > 0) {
			str.deleteCharAt(0);
			tv.setText(str);
			specInfo = str.toString();
		}
	}

	private void addTextView(List<SizeNumVO> list, FlowLayout flowLayout) {
		int height1 = dp2px(10);
		int height2 = dp2px(5);
		flowLayout.removeAllViews();
		if (flowLayout.getChildCount() == 0) {
			// Adds one option per value. Values whose num is "0" are disabled and greyed out, so
			// they cannot be chosen.
			for (int i = 0; i < list.size(); i++) {
				final TextView tv = new TextView(this);
				tv.setTextSize(11);
				tv.setText(list.get(i).getHeaderValue());

				if (!list.get(i).getNum().equals("0")) {
					tv.setEnabled(true);
					tv.setBackgroundResource(R.drawable.btn_shape_color);
					tv.setTextColor(Color.parseColor("#3d3a39"));
				} else {
					tv.setEnabled(false);
					tv
							.setBackgroundResource(R.drawable.btn_shape_empty);
					tv.setTextColor(Color.parseColor("#c1c1c1"));
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Each option has 10 dp of top and right margin and 5 dp of padding on every side.
				params.setMargins(0, height1, height1, 0);
				tv.setLayoutParams(params);
				tv.setPadding(height2, height2, height2, height2);
				tv.setGravity(Gravity.CENTER);
				tv.setMinEms(2);
				flowLayout.addView(tv);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The edit-mode flag is app-wide, so it is cleared here so that the next cart screen opens
		// in normal mode.
		MyApplication.setTag(false);
	}
}
