/*
 * Shows one refund request passed as a serialized RefundReturnVO under the "type" extra: goods
 * picture, name, spec, price, count, fare, refund amount, refund number and dates. The refund
 * status code is turned into a label, and the processing-time row appears only when a guide time
 * exists. Tapping text_title_GZ opens a chat with the steward whose details are kept in
 * preferences. When no steward id is stored, it instead shows a dialog that can lead to the
 * steward list.
 */
package com.renbetix.stewarduser.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.RefundReturnVO;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class OrderDeilListActivity extends BaseActivity {

	private TextView title_text_tv, title_left_btn, title_right_btn, text_title_GZ, text_titlr, text_color;
	private RelativeLayout mRelativeLayout;
	private TextView text_price, text_number, text_title_gj, text_yf_price, text_title_price,
			text_bh_price, text_time_price, text_tk_price;
	private ImageView img_con;
	private Dialog dialogss;
	private RefundReturnVO mRefundReturnVO;

	/**
	 * 方法描述：初始化布局。
	 */
	@Override
	public void onCreates() {
		setContentView(R.layout.activity_order_deillist);
		MyApplication.activityTaskManager.putActivity("OrderDeilListActivity", this);
		// init must run first, since initData writes into the views it looks up.
		init();
		initData();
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



	public void initData() {
		mRefundReturnVO = (RefundReturnVO) getIntent().getSerializableExtra("type");
		// Without the extra, every field keeps its layout default.
		if (mRefundReturnVO != null) {

			// Glide shows icon_empty until the picture loads.
			Glide.with(context).load(mRefundReturnVO.getGoodsPic())
					.placeholder(R.mipmap.icon_empty).crossFade().into(img_con);

			// Appending "" turns each value into text; a null value appears as "null".
			text_titlr.setText(mRefundReturnVO.getGoodsName() + "");
			text_color.setText(mRefundReturnVO.getSpecInfo() + "");
			text_price.setText(mRefundReturnVO.getPriceNow() + "");
			// A count of 3 is shown as "x3".
			text_number.setText("x" + mRefundReturnVO.getGoodsNum());
			String refundStatus = mRefundReturnVO.getRefundStatus();
			if (!TextUtils.isEmpty(refundStatus)) {
				// Codes "1", "2" and "3" all count as refunding, "4" as closed and "5" as refund
				// complete; any other code, or an empty one, leaves the label as the layout set
				// it.
				if ("2".equals(refundStatus) || "1".equals(refundStatus) || "3".equals(refundStatus)) {
					text_title_gj.setText("退款中");
				} else if ("4".equals(refundStatus)) {
					text_title_gj.setText("已关闭");
				} else if ("5".equals(refundStatus)) {
					text_title_gj.setText("退款完成");
				}
			}

			text_yf_price.setText("¥" + mRefundReturnVO.getFare());
			text_title_price.setText("¥" + mRefundReturnVO.getRefundAmount());
			text_bh_price.setText("订单编号：" + mRefundReturnVO.getRefundNo());
			text_time_price.setText("申请时间：" + mRefundReturnVO.getCreateDate());
			// The guide time serves as the processing time; a null or empty value hides the whole
			// row with GONE, so it takes no space.
			String endTime = mRefundReturnVO.getGuideTime();
			if (!TextUtils.isEmpty(endTime)) {
				text_tk_price.setVisibility(View.VISIBLE);
				text_tk_price.setText("处理时间：" + mRefundReturnVO.getGuideTime());
			} else {
				text_tk_price.setVisibility(View.GONE);
			}
		}
	}

	private void init() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
		text_title_GZ = (TextView) findViewById(R.id.text_title_GZ);
		text_titlr = (TextView) findViewById(R.id.text_titlr);
		text_color = (TextView) findViewById(R.id.text_color);
		text_price = (TextView) findViewById(R.id.text_price);
		text_number = (TextView) findViewById(R.id.text_number);
		text_title_gj = (TextView) findViewById(R.id.text_title_gj);
		text_yf_price = (TextView) findViewById(R.id.text_yf_price);
		text_title_price = (TextView) findViewById(R.id.text_title_price);
		text_bh_price = (TextView) findViewById(R.id.text_bh_price);
		text_time_price = (TextView) findViewById(R.id.text_time_price);
		text_tk_price = (TextView) findViewById(R.id.text_tk_price);

		img_con = (ImageView) findViewById(R.id.img_con);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_text_tv.setText("退款详情");
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		text_title_GZ.setOnClickListener(this);
		mRelativeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_left_btn:
			closeActivity();
			break;
		case R.id.text_title_GZ:
			// An empty stored steward id means none is bound, so the user is offered the binding
			// dialog instead of a chat.
			String toGuideId = PreferenceUtils.getPrefString(context, "toGuideId", "");
			if (TextUtils.isEmpty(toGuideId)) {
				noBinding();
			} else {
				// The chat partner is built from the stored name, photo and IM user name, each
				// defaulting to an empty string.
				FixedPersonVO mPersonVO = new FixedPersonVO();
				String name = PreferenceUtils.getPrefString(OrderDeilListActivity.this, "tousername", "");
				mPersonVO.setName(name);
				mPersonVO.setPhoto(PreferenceUtils.getPrefString(OrderDeilListActivity.this, "tophoto", ""));
				mPersonVO.setImUserName(PreferenceUtils.getPrefString(OrderDeilListActivity.this, "im", ""));
				intent = new Intent(OrderDeilListActivity.this, ChatActivity.class);
				intent.putExtra("FixedPersonVO", mPersonVO);
				startActivity(intent, OrderDeilListActivity.this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 未绑定管家时弹出提示，可跳转到管家列表。
	 */
	@Override
	public void noBinding() {
		View mChoosePhotNumView = LayoutInflater.from(OrderDeilListActivity.this)
				.inflate(R.layout.dialog_choose_hint1, null);
		dialogss = new AlertDialog.Builder(OrderDeilListActivity.this).create();
		// Not cancelable, so back or an outside tap cannot close it; only the two buttons dismiss
		// it.
		dialogss.setCancelable(false);
		dialogss.cancel();
		dialogss.show();
		// Set after show() so the inflated hint layout replaces the content the AlertDialog sets
		// up when it is shown.
		dialogss.getWindow().setContentView(mChoosePhotNumView);
		Button btn_cancel = (Button) mChoosePhotNumView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) mChoosePhotNumView.findViewById(R.id.btn_ok);

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogss.dismiss();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the steward list so the user can bind one, then closes the hint.
				Intent intent = new Intent(context, StewardListActivity.class);
				startActivity(intent, OrderDeilListActivity.this);
				dialogss.dismiss();
			}
		});
	}
}
