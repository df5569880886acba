/*
 * Confirms and submits a shopping order built from cart items and a goods total passed in the
 * launching Intent. init computes freight for each item from its fare type and preferential type,
 * then shows the goods total, the freight and their sum, while address() loads the default
 * delivery address from the server. The address can later be replaced from SaveList on resume or
 * by an address screen result, and a voucher returned from UserCashActivity lowers the displayed
 * amount and fills the ticket fields. Buying posts items, address, voucher fields and the message
 * to the order service, then opens OrderDetailsActivity and finishes.
 */
package com.renbetix.stewarduser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.AffirmOrderAdapter;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.OrderInfoVO;
import com.renbetix.stewarduser.bean.TAddressEntity;
import com.renbetix.stewarduser.bean.TGoodsCartEntity;
import com.renbetix.stewarduser.bean.TTicketDetailVO;
import com.renbetix.stewarduser.utils.ActivityTaskManager;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.SaveList;
import com.renbetix.stewarduser.utils.StringUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.ListViewForScrollView;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 填写订单界面
 */

public class AffirmOrderActivity extends BaseActivity {

	private ListViewForScrollView listview;
	private List<TGoodsCartEntity> list;
	/**
	 * Goods amount from the "total" extra; stays null when the extra is empty, and then init
	 * computes no totals.
	 */
	private BigDecimal total;
	/**
	 * Sum of all item quantities, shown as the item count.
	 */
	private BigDecimal num = BigDecimal.ZERO;
	private AffirmOrderAdapter adapter;
	/**
	 * Delivery address currently shown; set by the default-address request, by SaveList on resume
	 * or by an address screen result, and creatOrder is only reached when it is non-null.
	 */
	private TAddressEntity entity;
	/** 跳转到选择地址*/
	private RelativeLayout ll;
	private ImageView back;
	private TextView title;
	private TextView name;
	private TextView phone;
	private TextView address;
	private TextView money;
	private TextView number;
	private TextView allMoney;
	private TextView buy;
	private EditText message;
//	商品金额加运费
	BigDecimal Conut;
	private String flag;
	/** 运费合计 */
	private int FareCount = 0;
	private TextView text_fare_count;
	

	/** 联系导购 */
	private TextView text_chat;
//  代金券抵用金额
	private TextView text_cash;
	private TextView text_cash_order;
	private TextView text_cash_coment;
//  商品金额
	private TextView text_count;
//	代金券的布局
	private RelativeLayout mRelativeLayout;
	private RelativeLayout mRelativeLayout_cash;
	String orderMessage;
	
//	使用代金券后的金额
	int  price = 0;
	@Override
	public void onCreates() {
		// init must run first: it reads the Intent and binds the views that setAdapter,
		// setListener and the address() callback use.
		setContentView(R.layout.activity_affirm_order);
		ActivityTaskManager
				.putActivity("AffirmOrderActivity", AffirmOrderActivity.this);
		init();
		setAdapter();
		setListener();
		address();
		isScrollerFinish = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A non-null SaveList address replaces the current entity on every resume; onDestroy
		// clears it.
		if (SaveList.getEntity() != null) {
			entity = SaveList.getEntity();
			fillView();
		}
	}

	private void init() {
		// May be null, in which case no totals are computed and setAdapter creates no adapter.
		list = (List<TGoodsCartEntity>) getIntent().getSerializableExtra("list");
		String totalStr = getIntent().getStringExtra("total");
		if (!Utility.isEmpty(totalStr)) {
			total = new BigDecimal(totalStr);
		}
		mRelativeLayout_cash=(RelativeLayout) findViewById(R.id.mRelativeLayout_cash);
		mRelativeLayout=(RelativeLayout) findViewById(R.id.mRelativeLayout);
		text_fare_count=(TextView) findViewById(R.id.text_fare_count);
		text_count=(TextView) findViewById(R.id.text_count);
		text_cash_order=(TextView) findViewById(R.id.text_cash_order);
		text_cash_coment=(TextView) findViewById(R.id.text_cash_coment);
		text_chat=(TextView) findViewById(R.id.text_chat);
		text_cash=(TextView) findViewById(R.id.text_cash);
		ll = (RelativeLayout) findViewById(R.id.ll);
		
		listview = (ListViewForScrollView) findViewById(R.id.listview);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		money = (TextView) findViewById(R.id.money);
		number = (TextView) findViewById(R.id.number);
		allMoney = (TextView) findViewById(R.id.allMoney);
		buy = (TextView) findViewById(R.id.buy);
		message = (EditText) findViewById(R.id.message);
		message.clearFocus();
		
		title.setText("提交订单");
		listview.setFocusable(false);
		if (list != null && list.size() > 0 && !Utility.isEmpty(total)) {
			Map<String, BigDecimal> mMap = new HashMap<String, BigDecimal>();
			Map<String, BigDecimal> fareMap2 = new HashMap<String, BigDecimal>();
			// First pass. An item with fareType "0" or an empty preferential type adds no freight.
			// Type "0" adds quantity × fare at once, e.g. 3 × 5 = 15. Type "1" only records
			// amounts and defers its decision to the second pass. Type "2" uses tiered freight.
			for (int i = 0; i < list.size(); i++) {
				TGoodsCartEntity entity = list.get(i);
				num = num.add(list.get(i).getQuantity());
				String farePreferentialType = list.get(i)
						.getFarePreferentialType();
				String fareType = list.get(i).getFareType();
				if (Utility.isEmpty(fareType) || !"0".equals(fareType)) {
					if (!Utility.isEmpty(farePreferentialType)) {
						if ("0".equals(farePreferentialType)) {// 不优惠
							FareCount += list.get(i).getQuantity()
									.multiply(list.get(i).getFare()).intValue();
						} else if ("1".equals(farePreferentialType)) {// 优惠
							// mMap sums currentPrice × quantity per goods id over every cart line
							// of that goods. For example, lines of price 20 with quantities 2 and
							// 1 give 60.
							BigDecimal goodsAmount = mMap.get(entity
									.getGoodsId());
							if (Utility.isEmpty(goodsAmount)) {
								goodsAmount = BigDecimal.ZERO;
							}
							mMap.put(entity.getGoodsId(), goodsAmount
									.add(entity.getCurrentPrice().multiply(
											entity.getQuantity())));
							// The fare on the list item is overwritten here, and in the tier
							// branch, so the items later serialized by creatOrder carry the
							// computed freight rather than the unit fare.
							entity.setFare(entity.getQuantity().multiply(
									entity.getFare()));
						} else if ("2".equals(farePreferentialType)) {// 阶梯优惠

							// fareMap2 is only checked for presence of a goods id. The first line
							// of a goods pays the full fare for one unit plus
							// goodsFarePreferential for each extra unit: fare 10, preferential 4,
							// quantity 3 gives 10 + 4×2 = 18. Later lines of the same goods pay
							// the preferential rate for every unit, so quantity 2 gives 8.
							BigDecimal goodAmount = fareMap2.get(entity
									.getGoodsId());
							if (Utility.isEmpty(goodAmount)) {
								if (entity.getQuantity().compareTo(
										BigDecimal.ONE) > 0) {
									entity.setFare(entity.getFare().multiply(
											BigDecimal.ONE).add(
											entity.getGoodsFarePreferential()
													.multiply(
															entity.getQuantity()
																	.subtract(
																			BigDecimal.ONE))));
								} else {
									entity.setFare(entity.getFare().multiply(
											BigDecimal.ONE));
								}
								// Gives the put below a non-null base for a goods id seen for the
								// first time.
								goodAmount = BigDecimal.ZERO;
							} else {
								entity.setFare(entity.getGoodsFarePreferential()
										.multiply(entity.getQuantity()));
							}
							fareMap2.put(entity.getGoodsId(),
									goodAmount.add(entity.getCurrentPrice()));

							FareCount += entity.getFare().intValue();
						}
					}
				}
			}
			// Second pass, run after mMap holds each goods' full amount. A type "1" item whose
			// goods amount reaches goodsFarePreferential gets zero freight; otherwise its quantity
			// × fare counts. With a threshold of 50, an amount of 60 adds 0, while 40 with 2 × 5
			// adds 10.
			for (int i = 0; i < list.size(); i++) {
				TGoodsCartEntity entitys = list.get(i);
				String farePreferentialType = entitys
						.getFarePreferentialType();
				String fareType = entitys.getFareType();
				if ("0".equals(fareType)) {
					continue;
				}
				if (Utility.isEmpty(farePreferentialType)) {
					continue;
				}
				if ("1".equals(farePreferentialType)) {// 优惠
					BigDecimal goodsAmount = mMap.get(entitys.getGoodsId());
					if (goodsAmount.compareTo(entitys
							.getGoodsFarePreferential()) >= 0) {
						entitys.setFare(BigDecimal.ZERO);
					}
					FareCount += entitys.getFare().intValue();
				}
			}

			if (Utility.isEmpty(num)) {
				num = BigDecimal.ONE;
			}
		
			
			
			// For example, a total of 100 with FareCount 18 shows 118 in both allMoney and money.
			Conut=total.add(new BigDecimal(FareCount));
			allMoney.setText(Conut+"");
			money.setText(total.add(new BigDecimal(FareCount)) + "");
			
			number.setText("共计" + num + "件商品");
			text_count.setText("¥"+total);
			text_fare_count.setText("¥"+FareCount);
		
		}
		// The voucher layout gets its listener here rather than in setListener.
		mRelativeLayout.setOnClickListener(this);
	}

	/**
	 * Joins province, city, area, street and postcode into one line; does nothing while no address
	 * is set.
	 */
	private void fillView() {
		if (entity != null) {
			name.setText("收货人:" + entity.getName());
			phone.setText(entity.getPhoneNo() + "");
			address.setText(entity.getProvinceId() + entity.getCityId()
					+ entity.getArea() + entity.getAddress() + " "
					+ entity.getPost());
		}
	}

	private void setListener() {
		back.setOnClickListener(this);
		ll.setOnClickListener(this);
		buy.setOnClickListener(this);
		text_chat.setOnClickListener(this);
	}
	TTicketDetailVO tTicketDetailVO;
	@Override
	public void onClick(View v) {
		
	
		// Read on every click. An empty phone blocks buying and shows the account-removed dialog
		// instead.
		String phone = PreferenceUtils
				.getPrefString(AffirmOrderActivity.this, "phone", "");
		String id = PreferenceUtils.getPrefString(
				AffirmOrderActivity.this, "toGuideId", "");
		switch (v.getId()) {
		// Without an address the add-address screen opens; otherwise the address list opens.
		case R.id.ll:
			if (entity == null) {
				Intent intent = new Intent(
						AffirmOrderActivity.this,
						CompileOrAddAddressActivity.class);
				startActivityForResult(intent, -1);
			} else {
				Intent intent=new Intent(AffirmOrderActivity.this,MyAddressActivity.class);
				startActivity(intent,context);
		
			}
		
			break;
		case R.id.mRelativeLayout:
				// Conut is sent as a string. The chosen voucher comes back through
				// onActivityResult with resultCode 300.
				Intent intents=new Intent(AffirmOrderActivity.this,UserCashActivity.class);
				intents.putExtra("conut",""+Conut);
				startActivityForResult(intents,100);
			
		
			
			break;
		case R.id.buy:
			if (Utility.isEmpty(phone)) {
				showAccountRemovedDialog();
				return;
			}
			
		
			
			// Checked after the phone, so a missing account takes precedence over a missing
			// address.
			if (entity == null) {
				ToastUtils.showToast(AffirmOrderActivity.this,
						"请选择收货地址~");
				return;
			}
			// Captured at tap time into the field that creatOrder reads.
			orderMessage = AffirmOrderActivity.this.message
					.getText().toString().trim();
			creatOrder();
			break;
	//联系导购
		case R.id.text_chat:
			// A stored guide id opens the chat; without one, noBinding is called.
			if (!Utility.isEmpty(id)) {
				initGd();
			} else {
				noBinding();
			}
			break;
		case R.id.back:
			closeActivity();
			break;
		}
	}
	/**
	 * Posts the stored guide id to findGuide. The response is only logged, and initGd opens the
	 * chat without waiting for it.
	 */
	public void getFind() {
		RequestParams params = HttpUtils.getInstances(this);
		params.put("touserid",
				PreferenceUtils
						.getPrefString(AffirmOrderActivity.this, "toGuideId", ""));
		HttpUtils.post("http://api.shop-service.example:8888/tPersonController.do?findGuide",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200 && response != null) {
							Log.d("EM消息提示", "设置成功");
						}
					}
				});

	}
	/**
	 * Builds the chat partner from the stored guide name, photo and IM user name, then opens
	 * ChatActivity.
	 */
	public void initGd() {
		getFind();
		FixedPersonVO fixedPersonVO = new FixedPersonVO();
		fixedPersonVO.setName(PreferenceUtils.getPrefString(context,
				"tousername", ""));
		fixedPersonVO.setPhoto(PreferenceUtils.getPrefString(context,
				"tophoto", ""));
		fixedPersonVO.setImUserName(PreferenceUtils.getPrefString(context,
				"im", ""));
		Intent intents = new Intent(context, ChatActivity.class);
		intents.putExtra("FixedPersonVO", fixedPersonVO);
		startActivity(intents,AffirmOrderActivity.this);

	}
	private void setAdapter() {
		if (list != null) {
			adapter = new AffirmOrderAdapter(AffirmOrderActivity.this, list);
			listview.setAdapter(adapter);
		}
	}

	/**
	 * Shows progress until the default-address response or a failure arrives.
	 */
	private void address() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(this);
		onPost("http://api.shop-service.example:8888/tAddressController.do?"
				+ "listDefaultAddress", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if (statusCode == 200 && response != null) {
					String loginStaus = response.optString("loginStaus");
					if (!Utility.isEmpty(loginStaus)
							&& loginStaus.equals("204")) {
						// A loginStaus of "204" shows the account-removed dialog, but the response
						// is still parsed for an address.
						showAccountRemovedDialog();
					}
					entity = JsonParse.compileAddress(response);
					if (entity != null) {
						fillView();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
				ToastUtils.showToast(AffirmOrderActivity.this, R.string.net_erro_tip);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The JSON error overload forwards to the string overload, so both failure paths
				// close progress and show the network toast.
				onFailure(statusCode, headers, (String) null, throwable);
			}

		});
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==-1&&data!=null){
			entity=(TAddressEntity) data.getSerializableExtra("addressEntity");
			if(entity!=null){
				fillView();
			}
		}
		if(resultCode==300&&data!=null){
			tTicketDetailVO=(TTicketDetailVO) data.getSerializableExtra("tTicketDetailVO");
			if(tTicketDetailVO!=null){
				mRelativeLayout_cash.setVisibility(View.VISIBLE);
				// A zero minimum spend shows "买就减"; otherwise the label reads
				// "满{leastMoney}减{discount}".
				if(tTicketDetailVO.getLeastMoney().compareTo(new BigDecimal(0))==0){
					
					text_cash_order.setText("买就减");
					text_cash_coment.setText("买就减");
				}else{
					text_cash_order.setText("满"+tTicketDetailVO.getLeastMoney()+"减"+tTicketDetailVO.getDiscount());
					text_cash_coment.setText("满"+tTicketDetailVO.getLeastMoney()+"减"+tTicketDetailVO.getDiscount());
				}
				// The deduction is capped at the goods total. With Conut 118 and total 100, a
				// discount of 120 gives price 18, and a discount of 30 gives 88.
				if(tTicketDetailVO.getDiscount().compareTo(total)==1){
					text_cash.setText("-￥"+total);
					price = Conut.subtract(total).intValue();
				}else{
					text_cash.setText("-￥"+tTicketDetailVO.getDiscount());
					price=Conut.subtract(tTicketDetailVO.getDiscount()).intValue(); 
				}
				money.setText(price+"");
				allMoney.setText(price+"");
				// Stored for creatOrder, which sends these fields.
				ticketId=tTicketDetailVO.getTicketId();
				ticketDetailId=tTicketDetailVO.getTicketDetailId();
				ticketCode=tTicketDetailVO.getTicketCode();
				ticketDiscount=tTicketDetailVO.getDiscount()+"";
				
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
//	优惠券ID 代金券ID  优惠券编码 优惠券抵用的金额
	String ticketId;
	String ticketDetailId;
	String ticketCode;
	String ticketDiscount;
	/**
	 * Serializes the cart items, with the fares set by init, and the address with Gson, then adds
	 * the voucher fields and the filtered message.
	 */
	private void creatOrder() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(this);
		Gson gson = new Gson();
		String text = gson.toJson(list);
		String addressVO = gson.toJson(entity);
		params.put("list", text);
		params.put("addressVO", addressVO);
		params.put("ticketDetailId", ticketDetailId);
		params.put("ticketId", ticketId);
		params.put("ticketCode", ticketCode);
		params.put("ticketDiscount", ticketDiscount);
		params.put("orderMessage", StringUtils.StringFilter(orderMessage));
	
		onPost("http://api.shop-service.example:8888/tOrderInfoController.do?"
				+ "saveOrderInfo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if (statusCode == 200 && response != null) {
					flag = response.optString("flag");
	        		String mag = response.optString("mag");
	        		// A mag of "201" shows errmsg in a dialog and keeps the user on this screen.
	        		if(!Utility.isEmpty(mag)&&mag.equals("201")){
	        			creatDialog(response.optString("errmsg"));
	        			return;
	        		}
					OrderInfoVO orderVo = JsonParse.getOrder(response);
					// If no order can be parsed, only the progress is closed and the screen stays.
					if (orderVo != null) {
						Intent intent = new Intent(
								AffirmOrderActivity.this,
								OrderDetailsActivity.class);
						intent.putExtra("orderVo", orderVo);
						//如果有使用优惠券则需要
						if(price!=0){
							intent.putExtra("total", price + "");
							//优惠券明细
							intent.putExtra("tTicketDetailVO", tTicketDetailVO);
						}else{
							intent.putExtra("total", Conut + "");
						}
						intent.putExtra("address", entity);
						intent.putExtra("flag", flag);
						startActivity(intent,context);
						
						// Finishing removes this screen, so going back does not return to an
						// already submitted order.
						finish();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
				ToastUtils.showToast(AffirmOrderActivity.this, R.string.net_erro_tip);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}

		});
	}
	/**
	 * Shows msg in the dialog_comment layout without a title. The content view is set after show,
	 * and submit cancels the dialog.
	 */
	public void creatDialog(String msg){
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_comment, null);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.getWindow().setContentView(
				layout);
		TextView submit = (TextView) layout
				.findViewById(R.id.submit);
		TextView comment = (TextView) layout
				.findViewById(R.id.comment);
		comment.setText(msg);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared address so that the next instance does not pick it up on resume.
		SaveList.setEntity(null);
	}
}
