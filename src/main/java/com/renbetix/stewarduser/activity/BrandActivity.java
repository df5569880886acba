/*
 * Shows one brand's header (round icon, name, banner image) and a paged grid of its goods, all
 * taken from the "BaseBrandVO" intent extra. initData fills the header and starts two POST
 * requests: doQuery for a page of goods and QueryType for the brand's sub-categories. Pull-down,
 * pull-up and a category choice in the filter popup each reset or advance curPage and isRefresh,
 * then call doQuery again. Its handler passes a non-empty result to setData, which replaces or
 * appends to data. Tapping a grid cell opens a detail screen chosen by the goods type.
 */
package com.renbetix.stewarduser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.TypeAdapter;
import com.renbetix.stewarduser.adapter.TypesAdapter;
import com.renbetix.stewarduser.bean.BaseBrandVO;
import com.renbetix.stewarduser.bean.TGoodsEntity;
import com.renbetix.stewarduser.bean.Type;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MeasureWidthUtils;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.CircleImageView;
import com.renbetix.stewarduser.views.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class BrandActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private LinearLayout mLinearLayout_top;
	private TextView text_name,title_text_tv,title_left_btn,title_right_btn,title_right_tv;
	private ImageView img_logo;
	/**
	 * 1-based page number sent as curPage. Pull-up increments it before the request, and the
	 * handler decrements it again when that page is empty or fails, so a retry asks for the same
	 * page.
	 */
	private int curPage=1;
	private MyGridView mGridView;
	private TypeAdapter adapter;
	/**
	 * False means the next result replaces the grid (pull-down or a new category); true means it
	 * is appended as the next page.
	 */
	private boolean isRefresh;
	private BaseBrandVO baseBrandVO;
	/**
	 * Backing list of the grid adapter; grid item clicks index into it, so its order must match
	 * what the adapter shows.
	 */
	private List<TGoodsEntity> data=new ArrayList<TGoodsEntity>();
	/**
	 * Sub-categories for the filter popup; stays empty until QueryType gets a status 200 response.
	 */
	private List<Type> list=new ArrayList<Type>();
	private CircleImageView img_iocn;
	/**
	 * Category filter sent with every goods query; null until a popup item is chosen, and once set
	 * it stays for later pages and pull-down reloads.
	 */
	private String typeId;

	private PopupWindow popupWindow = null;

	@Override
	public void onCreates() {
		setContentView(R.layout.activity_brand);
		MyApplication.activityTaskManager.putActivity("BrandActivity", this);
		initView();
		initData();
		isScrollerFinish=true;
	}

	public void initData() {
		// Without this extra the header stays empty and neither request is sent.
		baseBrandVO=(BaseBrandVO) getIntent().getSerializableExtra("BaseBrandVO");
		if(baseBrandVO!=null){
			Glide.with(context).load(baseBrandVO.getBrandPic()).crossFade().into(img_iocn);
			text_name.setText(baseBrandVO.getBrandName() + "");
			title_text_tv.setText(baseBrandVO.getBrandName()+"");
			if(!Utility.isEmpty(baseBrandVO.getBigPic())){
				Glide.with(context).load(baseBrandVO.getBigPic()).crossFade().into(img_logo);
			}
			// Banner keeps a 720:250 aspect ratio over the measured width; for example a width of
			// 1080 gives 1080 * 250 / 720 = 375. The top overlay gets the same size so it covers
			// the banner exactly.
			int width = MeasureWidthUtils.measure(this);
			int height = width * 250 / 720;
			img_logo.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
			mLinearLayout_top.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
			doQuery();
			QueryType();
		}
	}

	/**
	 * Loads the brand's sub-categories into list. showWindow builds its adapter from list, so only
	 * a popup built after this succeeds shows the categories.
	 */
	private void QueryType(){
		RequestParams params=HttpUtils.getInstances(this);
		params.put("brandId",baseBrandVO.getId());
		HttpUtils.post("http://i.steward.example:8888/categoryController.do?listSubList",params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (200 == statusCode) {
					list = JsonParse.getlistSubLis(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtils.showToast(BrandActivity.this,R.string.net_erro_tip);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Routes the JSON-body failure into the string variant so both failure kinds show
				// the same network toast.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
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

	private void initView(){
		img_logo = (ImageView) findViewById(R.id.img_logo);
		mPullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.mPullToRefreshScrollView);
		mGridView = (MyGridView) findViewById(R.id.swipe_target);
		mLinearLayout_top = (LinearLayout) findViewById(R.id.mLinearLayout_top);
		text_name = (TextView) findViewById(R.id.text_name);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_no, 0, 0, 0);

		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		img_iocn = (CircleImageView) findViewById(R.id.img_iocn);
		title_right_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.search,0,0,0);
		mPullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel("更新成功");
		mPullToRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		// BOTH enables pull-down (reload page 1) and pull-up (next page) on the same scroll view.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getUpdataTime();
				isRefresh=false;
				curPage=1;
				doQuery();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getUpdataTime();
				isRefresh=true;
				curPage++;
				doQuery();
			}
		});
	}
	private void getUpdataTime(){
		mPullToRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新");
	}
	public void doQuery(){
		// The progress shown here is closed at the start of onSuccess and in the failure handler.
		showProgress();
		RequestParams params=HttpUtils.getInstances(this);
		params.put("brandId",baseBrandVO.getId());
		params.put("curPage",curPage+"");
		params.put("typeId",typeId);
		HttpUtils.post("http://i.steward.example:8888/baseBrandController.do?getBaseBrandByGoods",params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if (200 == statusCode) {
					// Server flag checked before parsing; "204" opens the account-removed dialog,
					// yet the goods list is still parsed and shown.
					String loginStaus=response.optString("loginStaus");
					if(!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")){
						showAccountRemovedDialog();
					}
					List<TGoodsEntity> list=JsonParse.BaseBrandByGoods(response);
					if(list!=null && list.size()>0){
						setData(list);
					}else{
						// An empty next page undoes the pull-up increment of curPage.
						if(isRefresh){
							curPage--;
						}
						//刷新
						if(!isRefresh){
							// On a page-1 reload with no goods, the grid is emptied and the top
							// overlay made visible; when no adapter exists yet the grid simply
							// stays empty.
							if(adapter!=null && (list==null || list.size()==0)){
								adapter.clear();
								mLinearLayout_top.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}
						}
						// The "no more data" toast appears only when more than ten goods are
						// already loaded, so a short first page gives no toast.
						if(data!=null && data.size()>10){
							ToastUtils.showToast(BrandActivity.this, "无更多数据");
						}
					}
					// Ends the pull animation for every 200 response; setData also calls it on the
					// non-empty path.
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
				// Same rollback as an empty page: a failed pull-up leaves curPage on the last
				// loaded page.
				if(isRefresh){
					curPage--;
				}
				ToastUtils.showToast(BrandActivity.this,R.string.net_erro_tip);
				mPullToRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}

	/**
	 * Builds a new full-width drop-down each time it is called, listing the categories in list.
	 * Choosing one sets typeId, resets to page 1 and reloads. Dismissing it by any route restores
	 * the unselected filter icon.
	 */
	private void showWindow() {
		View  view = LayoutInflater.from(this).inflate(R.layout.show_popu, null);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable set together with outside-touchable lets taps outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_no, 0, 0, 0);
			}
		});
		ListView mListView=(ListView) view.findViewById(R.id.mListView);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if(list!=null){
					typeId=list.get(position).getId();
					isRefresh=false;
					curPage=1;
					doQuery();
				}
				popupWindow.dismiss();
			}
		});
		// With no categories loaded the list gets no adapter and the popup shows empty.
		if(list!=null && list.size()>0){
            TypesAdapter adapter=new TypesAdapter(this,list);
			mListView.setAdapter(adapter);
		}
	}
	/**
	 * Replaces data with list and builds a new TypeAdapter when isRefresh is false or no adapter
	 * exists yet; otherwise appends list and hands the grown data to the existing adapter. For
	 * example, a first page of 10 goods followed by a pull-up page of 10 leaves 20 items in data.
	 */
	private void setData(List<TGoodsEntity> list)  {
		if(!isRefresh || adapter==null){
			data.clear();
			data.addAll(list);
			adapter=new TypeAdapter(this,data);
			mGridView.setAdapter(adapter);
		}else{
			data.addAll(list);
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
		// The click listener is set again on each call; it reads data at click time, so it sees
		// appended pages.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				TGoodsEntity entity=data.get(position);
				// An empty or "1" goods type opens the single-item detail with extra "id"; "2"
				// opens the combination screen with "commodityId"; any other type does nothing.
				if(TextUtils.isEmpty(entity.getGoodsType()) || entity.getGoodsType().equals("1")){
					Intent intent = new Intent(context, AloneCommodityDetailActivity.class);
					intent.putExtra("id", entity.getId());
					startActivity(intent,BrandActivity.this);
				}else if(entity.getGoodsType().equals("2")){
					Intent intent = new Intent(context, CombinationActivity.class);
					intent.putExtra("commodityId", entity.getId());
					startActivity(intent,BrandActivity.this);
				}
			}
		});
		mPullToRefreshScrollView.onRefreshComplete();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			closeActivity();
			break;
		case R.id.title_right_btn:
			// Both branches show the popup below the button and switch to the selected filter
			// icon; only the first builds a new popup first.
			if(popupWindow==null || popupWindow.isShowing()){
				showWindow();
				popupWindow.showAsDropDown(v);
				title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_select, 0, 0, 0);
			}else{
				title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_select, 0, 0, 0);
				popupWindow.showAsDropDown(v);
			}
			break;
		case R.id.title_right_tv: //搜索品牌
			if(baseBrandVO!=null){
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtra("id", baseBrandVO.getId());
				startActivity(intent,this);
			}
			break;
		default:
			break;
		}
	}
}
