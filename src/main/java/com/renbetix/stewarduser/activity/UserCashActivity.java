/*
 * Shows the user's coupons in an expandable list and lets one be picked and returned to the
 * caller. Pull-to-refresh resets to page 1 and load-more moves to the next page; both go through
 * doQuery, whose parsed response is passed to setData to either replace or append rows. Each
 * coupon is a group whose single child shows its remark, and a checkbox per group keeps at most
 * one coupon chosen in map and choose_map. The filter popup sets the sort value for later queries,
 * and the confirm button ends the activity with result code 300 carrying the chosen coupon.
 */
package com.renbetix.stewarduser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.TypesAdapter;
import com.renbetix.stewarduser.bean.TTicketDetailVO;
import com.renbetix.stewarduser.bean.Type;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.AnimatedExpandableListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserCashActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

	private TextView title_text_tv, title_left_btn, text_commennt, title_right_btn;
	private ExpandableListView mExpandableListView;

	/**
	 * Group rows, one coupon each; child holds a parallel one-element list per group, so group i
	 * expands to show its own coupon's remark.
	 */
	private List<TTicketDetailVO> data = new ArrayList<TTicketDetailVO>();
	private List<List<TTicketDetailVO>> child = new ArrayList<List<TTicketDetailVO>>();

	private int curPage = 1;
	private String type;

	private SwipeToLoadLayout swipeToLoadLayout;
	/**
	 * True after onLoadMore, so setData appends; false after onRefresh, so setData replaces.
	 */
	private boolean isRefresh;

	private List<Type> list = new ArrayList<Type>();
	// 当前弹出的窗口
	private PopupWindow popupWindow = null;
	private RelativeLayout mRelativeLayout;

	@Override
	public void onCreates() {
		setContentView(R.layout.activity_cash_user);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(UserCashActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(UserCashActivity.this);
	}

	/**
	 * Fills the two filter choices shown by the popup; their order matters because showWindow maps
	 * position 0 to sort "1" and any other position to "2".
	 */
	private void initData() {
		Type type=new Type();
		type.setName("生效时间");
		type.setThridCategoryId("0");
		Type type1=new Type();
		type1.setName("失效时间");
		type1.setThridCategoryId("1");
		list.add(type);
		list.add(type1);
	}

	private void initView() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
		text_commennt = (TextView) findViewById(R.id.text_commennt);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		mExpandableListView = (ExpandableListView) findViewById(R.id.swipe_target);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		mExpandableListView.setGroupIndicator(null);
		title_text_tv.setText("我的G+券");
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_no, 0, 0, 0);

		/**
		 * 默认将refresh状态设置为true
		 */
		swipeToLoadLayout.setRefreshing(true);
		text_commennt.setOnClickListener(this);
	}

	private TypeAdapter typeAdapter;

	public void setData(List<TTicketDetailVO> list) {
		// Replaces everything on a refresh, and also on the first result even from load-more,
		// since no adapter exists yet.
		if (!isRefresh || typeAdapter == null) {

			data.clear();
			child.clear();
			data.addAll(list);
			for (int i = 0; i < data.size(); i++) {
				List<TTicketDetailVO> mList = new ArrayList<TTicketDetailVO>();
				mList.add(data.get(i));
				child.add(mList);
			}

			// Must run before map.clear(): map starts null and only the adapter constructor
			// creates it; the constructor also resets index and choose_map, so a refresh drops any
			// earlier choice.
			typeAdapter = new TypeAdapter(this);
			mExpandableListView.setAdapter(typeAdapter);

			map.clear();
			for (int i = 0; i < data.size(); i++) {
				map.put(i, false);
			}

		}else{

			// Appended rows keep the existing adapter; existing selections stay in map and the
			// new rows start unchecked.
			data.addAll(list);
			// child is rebuilt from all data so it stays aligned with the groups
			child.clear();
			for (int i = 0; i < data.size(); i++) {
				List<TTicketDetailVO> mList = new ArrayList<TTicketDetailVO>();
				mList.add(data.get(i));
				child.add(mList);
			}

			for (int i = 0; i < data.size(); i++) {
				if (!map.containsKey(i)) {
					map.put(i, false);
				}
			}

			typeAdapter.notifyDataSetChanged();
		}


		// Opening a group collapses every other one, so at most one remark is open at a time.
		mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				int count = mExpandableListView.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < count; i++) {
					if (groupPosition != i) {
						mExpandableListView.collapseGroup(i);
					}
				}
			}
		});

	}

	/**
	 * Group index to checked state; getGroupView reads it to restore each checkbox, and it is
	 * replaced whenever a new TypeAdapter is built.
	 */
	HashMap<Integer, Boolean> map = null;
	class TypeAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

		public TypeAdapter(UserCashActivity userCashActivity) {
			map = new HashMap<Integer, Boolean>();
			index = 0;
			choose_map = new HashMap<Integer, TTicketDetailVO>();
		}

		/**
		 * Sets every group to unchecked; used before marking a newly checked group so only one
		 * stays checked.
		 */
		public void setMap() {
			for (int i = 0; i < data.size(); i++) {
				map.put(i, false);
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
									 View convertView, ViewGroup parent) {
			// A fresh view is inflated on each call, ignoring convertView; the remark goes through
			// Html.fromHtml and is then concatenated into a plain string, so tags are removed and
			// no styling is kept.
			View view = View.inflate(UserCashActivity.this, R.layout.item_tang_cash, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText("" + Html.fromHtml(child.get(groupPosition).get(childPosition).getRemark()));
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

		TextView text_select;
		TextView text_time_cash;// 使用时间
		TextView text_price_cash;// 使用价格

		TextView text_max_price;
		CheckBox checkbox;

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
								 ViewGroup parent) {
			View view = View.inflate(UserCashActivity.this, R.layout.item_cash1_shopping, null);
			text_select = (TextView) view.findViewById(R.id.text_select);
			text_time_cash = (TextView) view.findViewById(R.id.text_time_cash);
			text_price_cash = (TextView) view.findViewById(R.id.text_price_cash);
			text_max_price = (TextView) view.findViewById(R.id.text_max_price);
			text_time_cash.setText("使用期限" + data.get(groupPosition).getBeginTime() + "-" + data.get(groupPosition).getEndTime());
			text_price_cash.setText("¥" + data.get(groupPosition).getDiscount());
			// compareTo rather than equals, so a zero with any scale, such as 0.00, still counts
			// as no minimum; for example leastMoney 100 with discount 10 gives 满100减10.
			if (data.get(groupPosition).getLeastMoney().compareTo(new BigDecimal(0))==0) {
				text_max_price.setText("买就减");
			}else{
				text_max_price.setText("满"+data.get(groupPosition).getLeastMoney()+"减"+data.get(groupPosition).getDiscount());
			}

			checkbox = (CheckBox) view.findViewById(R.id.checkbox);

			if (!isExpanded) {
				text_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_bottom, 0);
			} else {
				text_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_top, 0);
			}

			// Checked state comes from map rather than the view, because every call builds a new
			// view.
			if (map != null && map.get(groupPosition)) {
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);

			}

			String available = data.get(groupPosition).getAvailable();

			// Coupons whose available value is "N" get a non-clickable checkbox with a fixed icon
			// instead of the selector background.
			if(!Utility.isEmpty(available) && available.equals("N")){
				checkbox.setClickable(false);
				checkbox.setBackgroundResource(0);
				checkbox.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_nomor, 0, 0, 0);
			}else{
				checkbox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				checkbox.setBackgroundResource(R.drawable.commbination_choose_selector1);
				checkbox.setClickable(true);
			}
			// The listener is attached after setChecked on a freshly inflated view, so restoring
			// the state above never triggers it.
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					// Checking clears all other choices and fills map with false for every row
					// before marking this one, so choose_map holds at most one coupon and index
					// points at it; for example checking group 2 after group 0 leaves only group 2
					// true. Unchecking removes just this group's entry, and notifyDataSetChanged
					// redraws the other checkboxes from map.
					if (isChecked) {
						map.clear();
						choose_map.clear();
						setMap();
						map.put(groupPosition, true);
						index = groupPosition;

						choose_map.put(groupPosition, data.get(groupPosition));
					} else {
						map.put(groupPosition, false);
						choose_map.remove(groupPosition);
					}

					notifyDataSetChanged();
				}
			});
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

	@Override
	public void onLoadMore() {
		// Sets isRefresh so setData appends, then moves to the next page; a failed request steps
		// curPage back.
		isRefresh = true;
		curPage++;
		doQuery();
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 with isRefresh false makes setData replace the whole list.
		isRefresh = false;
		curPage = 1;
		doQuery();
	}

	/**
	 * Group of the last checked coupon, used as the key into choose_map when confirming.
	 */
	private int index = 0;
	public Map<Integer,TTicketDetailVO> choose_map = null;
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.text_commennt:
				//选择完优惠券之后
				intent = new Intent(this,AffirmOrderActivity.class);
				// With no chosen coupon the intent carries no extra, but result code 300 is still
				// set, so the caller gets 300 either way.
				if(choose_map!=null && choose_map.size()>0){
					intent.putExtra("tTicketDetailVO",choose_map.get(index));
				}

				setResult(300,intent);
				finish();
				break;
			case R.id.title_left_btn:
				closeActivity();
				break;

			case R.id.title_right_btn:
				// An existing hidden popup is shown again; when none exists yet, or the current
				// one is showing, showWindow builds a new one first. The button icon switches to
				// the selected state in both paths.
				if (popupWindow != null && !popupWindow.isShowing()) {
					title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_select, 0, 0, 0);
					popupWindow.showAsDropDown(v);
				}else{
					showWindow(v);
					popupWindow.showAsDropDown(v);
					title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_select, 0, 0, 0);
				}

				break;

			default:
				break;
		}
	}

	private void showWindow(View v) {
		// 利用layoutInflater获得View
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.show_popu, null);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The popup spans the full display width and wraps its content height.
		int width = wm.getDefaultDisplay().getWidth();
		popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// setOutsideTouchable relies on a background drawable being set for outside touches to
		// reach the window.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		ListView mListView=(ListView)view.findViewById(R.id.mListView);

		if(list!=null && list.size()>0){
			TypesAdapter adapter=new TypesAdapter(this,list);
			mListView.setAdapter(adapter);
		}

		// 如果外面没有加focusable则这里不会捕获到
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside the popup dismiss it and are consumed; every other touch is
				// passed on.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}

				return false;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0, the first entry added in initData, sends sort "1"; any other
				// position sends "2". The layout is then put into its refreshing state and the
				// popup closes.
				if(position==0){
					type = "1";
				}else{
					type = "2";
				}
				swipeToLoadLayout.setRefreshing(true);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 我的优惠券
	 */
	public void doQuery() {
		// Before any filter is chosen, type is null, so the sort parameter is sent as the text
		// "null". money comes from the intent extra named "conut", and curPage picks the page.
		showProgress();
		RequestParams params = HttpUtils.getInstances(this);
		params.put("flag", "N");
		params.put("money", getIntent().getStringExtra("conut"));
		params.put("curPage", "" + curPage);
		params.put("sort", "" + type);
		HttpUtils.post("http://api.example:8888/tTicketInfoController.do?getTticketByUser", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						closeProgress();
						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);
						if (200 == statusCode) {
							String loginStaus = response.optString("loginStaus");
							// A loginStaus of "204" shows the account-removed dialog, but parsing
							// and display of the response still go on.
							if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
								showAccountRemovedDialog();

							}
							List<TTicketDetailVO> data = JsonParse.TticketByUser(response);
							// An empty load-more page does not call setData, so the current list
							// stays as it was.
							if (data != null && (data.size() > 0 || !isRefresh)) {
								// A refresh that returns an empty list still reaches setData,
								// which then clears the rows.
								setData(data);
							}
							// Only a load-more that returns no rows while an adapter already
							// exists shows the no-more-data toast.
							if (isRefresh && typeAdapter != null && (data == null || data.size() == 0)) {
								ToastUtils.showToast(UserCashActivity.this, "无更多数据");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
										  Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						closeProgress();
						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);
						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page; for example, a failed request for page 3 leaves curPage at 2.
						if (isRefresh && curPage > 1) {
							curPage--;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
										  JSONObject errorResponse) {
						// The cast to String picks the other onFailure overload, so JSON and
						// string failures share the same cleanup.
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});

	}
}
