/*
 * Shows an order before payment, built from intent extras: the OrderInfoVO, a total amount string,
 * the delivery address, a flag and an optional coupon. Item rows go through OrderDetailsAdapter.
 * On every resume, fillView fills the amounts, coupon, fare, order data and address, taking a
 * newer address from SaveList when one is set. The buttons copy the order number, pay, look for a
 * steward or cancel the order; the server calls show a progress view and close it on both success
 * and failure.
 */
package com.renbetix.stewarduser.activity;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.OrderDetailsAdapter;
import com.renbetix.stewarduser.bean.OrderInfoDetailVO;
import com.renbetix.stewarduser.bean.OrderInfoVO;
import com.renbetix.stewarduser.bean.TAddressEntity;
import com.renbetix.stewarduser.bean.TTicketDetailVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.SaveList;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.MyListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述：订单详情
 */
public class OrderDetailsActivity extends BaseActivity {

	private ImageView back;
	private TextView title, name, phone, address, money, number, message, orderNumber, creatTime, copy, pay,
			closeOrder, steward, text_count, text_fare, text_fare_count;
	private MyListView listview;
	private OrderDetailsAdapter mAdapter;
	private TAddressEntity entity;
	private TTicketDetailVO tTicketDetailVO;
	private RelativeLayout mRelativeLayout_cash;

	private String flag;
	private OrderInfoVO orderVo;
	/**
	 * Running item count, reset at the start of each fillView so repeated resumes do not add up.
	 */
	private BigDecimal num = BigDecimal.ZERO;
	private TextView text_cash, text_cash_coment;

	/**
	 * Stays null unless the "total" extra is non-empty; fillView's amount section only runs when
	 * it is set.
	 */
	private BigDecimal total;

	@Override
	public void onCreates() {
		setContentView(R.layout.activity_order_details);
		MyApplication.activityTaskManager.putActivity("OrderDetailsActivity", this);
		init();
		// setAdapter depends on orderVo, which init reads from the intent.
		setAdapter();
		setListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		// init cleared SaveList, so only an address stored there after this screen opened replaces
		// the one from the intent.
		if (SaveList.getEntity() != null) {
			entity = SaveList.getEntity();
		}
		fillView();
	}

	private void init() {
		SaveList.setEntity(null);
		orderVo = (OrderInfoVO) getIntent().getSerializableExtra("orderVo");
		String totalStr = getIntent().getStringExtra("total");
		if (!Utility.isEmpty(totalStr))
			total = new BigDecimal(totalStr);
		entity = (TAddressEntity) getIntent().getSerializableExtra("address");
		flag = getIntent().getStringExtra("flag");

		text_fare = (TextView) findViewById(R.id.text_fare);
		listview = (MyListView) findViewById(R.id.listview);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		money = (TextView) findViewById(R.id.money);
		number = (TextView) findViewById(R.id.number);
		message = (TextView) findViewById(R.id.message);

		mRelativeLayout_cash = (RelativeLayout) findViewById(R.id.mRelativeLayout_cash);

		orderNumber = (TextView) findViewById(R.id.orderNumber);
		creatTime = (TextView) findViewById(R.id.creatTime);
		copy = (TextView) findViewById(R.id.copy);
		pay = (TextView) findViewById(R.id.pay);
		closeOrder = (TextView) findViewById(R.id.closeOrder);
		steward = (TextView) findViewById(R.id.steward);
		text_count = (TextView) findViewById(R.id.text_count);
		text_fare_count = (TextView) findViewById(R.id.text_fare_count);
		text_cash = (TextView) findViewById(R.id.text_cash);

		text_cash_coment = (TextView) findViewById(R.id.text_cash_coment);
		title.setText("订单详情");

		tTicketDetailVO = (TTicketDetailVO) getIntent().getSerializableExtra("tTicketDetailVO");
		// Initial coupon row; fillView sets the same text again on each resume.
		if (tTicketDetailVO != null) {
			text_cash.setText("-¥" + tTicketDetailVO.getDiscount());
			mRelativeLayout_cash.setVisibility(View.VISIBLE);
		} else {
			text_cash.setText("¥0");
			mRelativeLayout_cash.setVisibility(View.GONE);
		}

	}

	private void setListener() {

		back.setOnClickListener(this);
		steward.setOnClickListener(this);
		closeOrder.setOnClickListener(this);
		pay.setOnClickListener(this);
		copy.setOnClickListener(this);
	}

	// 填充文本框
	private void fillView() {
		num = BigDecimal.ZERO;
		// The header amount, item count, goods total and coupon row are only filled when the item
		// list and total are both present.
		if (orderVo.getDetailVOList() != null && !Utility.isEmpty(total)) {
			// 表头金额
			money.setText(orderVo.getOrderAmount() + "");
			for (int i = 0; i < orderVo.getDetailVOList().size(); i++) {
				// Quantities are summed as BigDecimal; items of 2 and 3 give "共计5件商品".
				num = num.add(orderVo.getDetailVOList().get(i).getQuantity());
			}
			number.setText("共计" + num + "件商品");

			// 商品总额
			text_count.setText("¥" + orderVo.getGoodsAmount());
			// 优惠券

			if (tTicketDetailVO != null) {
				text_cash.setText("-¥" + tTicketDetailVO.getDiscount());
				// The shown discount is capped at the goods amount: a coupon of 30 on goods worth
				// 20 is shown as -¥20, while a coupon of 10 shows -¥10. BigDecimal.compareTo
				// returns 1 only when the discount is larger.
				if (tTicketDetailVO.getDiscount().compareTo(orderVo.getGoodsAmount()) == 1) {
					text_cash.setText("-¥" + orderVo.getGoodsAmount());
				} else {
					text_cash.setText("-¥" + tTicketDetailVO.getDiscount());
				}
			} else {
				mRelativeLayout_cash.setVisibility(View.GONE);
			}
		}
		// Fare text is set only when the order has at least one item.
		if (orderVo.getDetailVOList() != null && orderVo.getDetailVOList().size() > 0) {
			text_fare.setText("运费：¥" + orderVo.getFareAmount());
			text_fare_count.setText("¥" + orderVo.getFareAmount());

		}

		orderNumber.setText("订单编号:" + orderVo.getOrderNo());
		creatTime.setText("创建时间:" + orderVo.getOrderTime());
		message.setText("" + orderVo.getOrderMessage());

		name.setText("收货人:" + entity.getName());
		phone.setText(entity.getPhoneNo() + "");
		// Province id, city id, area and street are joined without separators, with the postcode
		// after a space.
		address.setText(entity.getProvinceId() + entity.getCityId() + entity.getArea() + entity.getAddress() + " "
				+ entity.getPost());

	}

	private void setAdapter() {
		if (orderVo != null && orderVo.getDetailVOList() != null) {
			mAdapter = new OrderDetailsAdapter(this, orderVo.getDetailVOList());
			listview.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Stored steward id, read on every click but used only by the steward button.
		String id = PreferenceUtils.getPrefString(this, "toGuideId", "");
		switch (v.getId()) {
		// 点击地址
		case R.id.ll:
			intent = new Intent(this, MyAddressActivity.class);
			startActivity(intent, OrderDetailsActivity.this);
			break;
		case R.id.back:
			closeActivity();
			break;
		case R.id.copy:
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Only the order number is copied, as text.
			cmb.setText(orderVo.getOrderNo() + ""); // 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
			ToastUtils.showToast(this, "您已成功复制订单信息");
			break;
		case R.id.pay:
			// A zero order amount skips payment, but its text must be exactly "0", so a form such
			// as "0.00" still opens PayActivity.
			if (!Utility.isEmpty(orderVo.getOrderAmount()) && "0".equals(orderVo.getOrderAmount() + "")) {
				getOrderComment();
			} else {
				intent = new Intent(this, PayActivity.class);
				// PayActivity gets the first item's name plus the quantity, amount and order id as
				// strings, and this screen finishes so it is not returned to.
				intent.putExtra("goodsName", orderVo.getDetailVOList().get(0).getGoodsName() + "");
				intent.putExtra("amout", orderVo.getQuantityAmount() + "");
				intent.putExtra("price", orderVo.getOrderAmount() + "");
				intent.putExtra("OrderId", orderVo.getId() + "");
				startActivity(intent, OrderDetailsActivity.this);
				finish();
			}
			break;
		case R.id.steward:
			// With a bound steward the server is asked to find one; otherwise noBinding is called.
			if (!Utility.isEmpty(id)) {
				seekSteward();
			} else {
				noBinding();
			}
			break;
		case R.id.closeOrder:
			getCloseOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 更新订单状态
	 */
	private void getOrderComment() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(OrderDetailsActivity.this);
		params.put("orderId", orderVo.getId() + "");
		// Posts the order id to the status-update endpoint used for zero-amount orders.
		HttpUtils.post("http://api.shop.example:8888/tOrderInfoController.do?upOrderByStatus", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if (200 == statusCode) {
					// 账号异常
					String loginStaus = response.optString("loginStaus");
					// A loginStaus of "204" marks an account problem: the account-removed dialog
					// is shown and the screen stays open.
					if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
						showAccountRemovedDialog();
						return;
					}
					Intent	intent = new Intent(context, OrderActivity.class);
					// On success the order list opens with type "2" and this screen finishes.
					intent.putExtra("type", "2");
					startActivity(intent, OrderDetailsActivity.this);
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The JSON failure overload forwards to the string one, so both failure paths
				// close the progress view.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}

	// 取消订单
	public void getCloseOrder() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(OrderDetailsActivity.this);
		params.put("orderId", orderVo.getId() + "");
		HttpUtils.post("http://api.shop.example:8888/tOrderInfoController.do?colseOrder", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				// Any 200 reply counts as cancelled; the response body is not read.
				if (200 == statusCode) {
					ToastUtils.showToast(OrderDetailsActivity.this, "订单已取消");
					closeActivity();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}

	/**
	 * 寻找guider
	 */
	private void seekSteward() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(OrderDetailsActivity.this);
		// The order id is put as-is, not turned into a string as in the other requests, and the
		// post goes through onPost rather than HttpUtils.post.
		params.put("orderId", orderVo.getId());
		onPost("http://api.shop.example:8888/tOrderInfoController.do?findGuide", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				// A 200 reply with a body either shows the account dialog for "204" or opens the
				// order list with type "1"; anything else shows the network error message.
				if (statusCode == 200 && response != null) {
					// 账号异常
					String loginStaus = response.optString("loginStaus");
					if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
						showAccountRemovedDialog();
						return;
					}
					Intent intent = new Intent(OrderDetailsActivity.this, OrderActivity.class);
					intent.putExtra("type", "1");
					startActivity(intent, OrderDetailsActivity.this);
					finish();
				} else {
					ToastUtils.showToast(OrderDetailsActivity.this, getResources().getString(R.string.network));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
				// Unlike the other two requests, a failure here also shows the network error
				// message.
				ToastUtils.showToast(OrderDetailsActivity.this, getResources().getString(R.string.network));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}
}
