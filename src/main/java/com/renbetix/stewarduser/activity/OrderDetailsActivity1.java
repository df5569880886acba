/*
 * Shows one shop order's details and the actions allowed for its state, and keeps them current by
 * fetching the order again from the server. initData fills the views from the order passed in the
 * intent or, once doQuery has returned, from the first server copy in data. It picks a button set
 * from the order status, the intent's type extra and the isFind and isGive flags. The button
 * handlers post to order endpoints to cancel, confirm receipt, extend receipt or settle a
 * zero-amount order, or open the chat with the bound steward. doQuery runs on every resume and
 * pull-to-refresh and calls initData again with the fresh data.
 */
package com.renbetix.stewarduser.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.OrderDetailsAdapter1;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Screen state lives in fields because initData runs again after each refresh, and the click
 * listeners it installs read mOrderInfoEntity when they are clicked, not when they are attached.
 */
public class OrderDetailsActivity1 extends BaseActivity {
    private TextView title_text_tv, title_left_btn, title_right_btn, text_copy;
    private MyListView mListView;
    private OrderDetailsAdapter1 adapter;
    /**
     * Holds the latest server result, and initData reads only its first element; doQuery clears
     * and refills it, so each non-empty response replaces the one before.
     */
    private List<TOrderInfoEntity> data = new ArrayList<TOrderInfoEntity>();
    /**
     * The order being shown. The request methods and click handlers all read it, and several of
     * them index its item list at 0, so they expect that list to hold at least one item.
     */
    private TOrderInfoEntity mOrderInfoEntity;
    /**
     * Intent extra "all". When it is non-empty, initData forces the cash and gift-coupon rows
     * visible and hides every action button, overriding whatever the status branch chose.
     */
    public String all;
    public TextView name, phone, address, money, number, allMoney, orderNumber, creatTime, pay, closeOrder, steward;
    /**
     * initData copies these out of the order. paytime feeds the pay-time labels, day is the first
     * item's delay-days value that decides whether extending receipt is offered, and
     * EvaluationStatus decides whether the review button appears.
     */
    public String paytime, day, EvaluationStatus;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private TextView message, order_number_code, text_pay_time, text_cj_time, text_count, text_fare_count, text_cash, text_cash_coment;
    private RelativeLayout mRelativeLayout_cash, mRelativeLayout_order, mRelativeLayout_fare;
    /**
     * Stored steward id, read once at creation. When it is empty, every find-steward button calls
     * noBinding instead of opening the chat.
     */
    private String bind;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_order_details1);
        MyApplication.activityTaskManager.putActivity("OrderDetailsActivity1", this);
        bind = PreferenceUtils.getPrefString(context, "toGuideId", "");
        // init must run before initData, because initData writes straight into the views that init
        // looks up.
        init();
        initData();
        isScrollerFinish = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//友盟
        // Fetches the details again every time the screen comes back to the front. doQuery reads
        // mOrderInfoEntity, so it depends on initData having set it during creation.
        doQuery();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//友盟
    }

    /**
     * Fills every view from the current order and installs the button handlers for its state. It
     * runs once at creation and again after each successful doQuery; each pass replaces the
     * earlier listeners, because a view keeps only one click listener.
     */
    private void initData() {
        // A refreshed server copy takes priority over the intent extra, so after the first
        // successful doQuery the intent's order is no longer shown.
        if (data != null && data.size() > 0) {
            mOrderInfoEntity = data.get(0);
        } else {
            mOrderInfoEntity = (TOrderInfoEntity) getIntent().getSerializableExtra("order");
        }
        all = getIntent().getStringExtra("all");
        if (mOrderInfoEntity != null) {
            message.setText("" + mOrderInfoEntity.getOrderMessage());//留言
            String price = mOrderInfoEntity.getTicketDiscount() + "";
            String getTicketPreferential = mOrderInfoEntity.getTicketPreferential();
            // The cash-coupon row shows the preferential value when the discount is greater than
            // the goods amount, and the discount itself otherwise. The row is hidden when the
            // value it would show is "0".
            if (Utility.isEmpty(price) || Utility.isEmpty(getTicketPreferential)) {
                mRelativeLayout_cash.setVisibility(View.GONE);
            } else {
                // Example: a discount of 50 on goods worth 30 compares greater, so the row shows
                // the preferential value, say -¥30, instead of -¥50.
                if (mOrderInfoEntity.getTicketDiscount().compareTo(mOrderInfoEntity.getGoodsAmount()) == 1) {//现金券大于商品金额
                    if (!Utility.isEmpty(getTicketPreferential) && "0"
                            .equals(getTicketPreferential)) {
                        mRelativeLayout_cash.setVisibility(View.GONE);
                    } else {
                        text_cash.setText("-" + "¥" + getTicketPreferential);//现金券
                    }
                } else {
                    if (Utility.isEmpty(price) || "0".equals(price)) {
                        mRelativeLayout_cash.setVisibility(View.GONE);
                    } else {
                        text_cash.setText("-" + "¥" + price);//现金券
                    }
                }
            }
            text_count.setText("¥" + mOrderInfoEntity.getGoodsAmount());//商品金额
            text_fare_count.setText("¥" + mOrderInfoEntity.getFareAmount());//运费
            name.setText("收货人:" + mOrderInfoEntity.getReciverName());//收货人
            address.setText("收货地址:" + mOrderInfoEntity.getReciverProvince() + mOrderInfoEntity.getReciverCity() + mOrderInfoEntity.getReciverRegion() + mOrderInfoEntity.getReciverDetailInfo());//收货地址
            phone.setText("" + mOrderInfoEntity.getReciverPhone());//联系电话
            money.setText("" + mOrderInfoEntity.getOrderAmount());//实际支付
            orderNumber.setText("订单编号:" + mOrderInfoEntity.getOrderNo());//订单编号
            number.setText("共" + mOrderInfoEntity.getQuantityAmount() + "件商品");//件数
            creatTime.setText("订单时间:" + mOrderInfoEntity.getOrderTime());//下单时间
            // Status, isFind and isGive are turned into strings by concatenation so they can be
            // compared with string literals. The branch below is chosen from these three values
            // plus the intent's type extra.
            String status = mOrderInfoEntity.getOrderStatus() + "";
            String isFind = mOrderInfoEntity.getIsFind() + "";
            String isGive = mOrderInfoEntity.getIsGive() + "";
            // Evaluation status and delay days come from the first item only. With an empty item
            // list they keep whatever value an earlier pass left.
            if (mOrderInfoEntity.getList().size() > 0) {
                EvaluationStatus = mOrderInfoEntity.getList().get(0).getEvaluationStatus() + "";//评价状态
            }
            paytime = mOrderInfoEntity.getPayTime();//paytime付款时间
            if (mOrderInfoEntity.getList().size() > 0) {
                day = mOrderInfoEntity.getList().get(0).getDelayDays();//day延长收货天数
            }
            // Concatenating with "" turns a missing extra into the text "null", which simply fails
            // every comparison with "3".
            String types = getIntent().getStringExtra("type") + "";
            if (!TextUtils.isEmpty(status)) {
                // Unpaid order: pay, cancel and find-steward are offered. Example: status "1" with
                // isFind "N" and isGive "Y" matches neither this test nor the next one. If type is
                // not "3" it then lands in the branch that hides every button, because the status
                // is not "4".
                if (status.equals("1") && (isFind.equals("Y") || isGive.equals("N"))) {//未付款
                    pay.setText("付款");
                    steward.setText("取消订单");
                    closeOrder.setText("找管家");
                    steward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getCloseOrder();
                        }
                    });
                    closeOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(bind)) {
                                noBinding();
                            } else {
                                initGd();
                            }
                        }
                    });
                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {// 付款
                            // A zero order amount skips the payment screen: getOrderComment posts
                            // the status update and goes to the order list. Any other amount opens
                            // PayActivity with the order.
                            if (!Utility.isEmpty(mOrderInfoEntity.getOrderAmount()) && "0".equals(mOrderInfoEntity.getOrderAmount() + "")) {
                                getOrderComment();
                            } else {
                                startActivity(new Intent(OrderDetailsActivity1.this, PayActivity.class).putExtra("order", mOrderInfoEntity), OrderDetailsActivity1.this);
                            }
                        }
                    });
                } else if (status.equals("1") & isFind.equals("Y") & isGive.equals("Y")) {// 取消订单、找管家
                    // Offers the same actions as the branch above, and also makes the find-steward
                    // button visible explicitly.
                    closeOrder.setVisibility(View.VISIBLE);
                    pay.setText("付款");
                    steward.setText("取消订单");
                    closeOrder.setText("找管家");
                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {// 付款
                            if (!Utility.isEmpty(mOrderInfoEntity.getOrderAmount()) && "0".equals(mOrderInfoEntity.getOrderAmount() + "")) {
                                getOrderComment();
                            } else {
                                startActivity(new Intent(OrderDetailsActivity1.this, PayActivity.class).putExtra("order", mOrderInfoEntity), OrderDetailsActivity1.this);
                            }
                        }
                    });
                    steward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getCloseOrder();
                        }
                    });
                    closeOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(bind)) {
                                noBinding();
                            } else {
                                initGd();
                            }
                        }
                    });
                } else if ("2".equals(status) && !"3".equals(types)) {// 未发货
                    mRelativeLayout_cash.setVisibility(View.GONE);
                    mRelativeLayout_order.setVisibility(View.GONE);
                    order_number_code.setVisibility(View.VISIBLE);
                    text_pay_time.setVisibility(View.VISIBLE);
                    closeOrder.setVisibility(View.GONE);
                    steward.setVisibility(View.GONE);
                    pay.setText("找管家");
                    order_number_code.setVisibility(View.VISIBLE);
                    text_pay_time.setVisibility(View.VISIBLE);
                    order_number_code.setText("付款流水号：" + mOrderInfoEntity.getPayNo());//付款流水
                    text_pay_time.setText("付款时间：" + paytime);
                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(bind)) {
                                noBinding();
                            } else {
                                initGd();
                            }
                        }
                    });
                } else if (!"3".equals(status) && !"3".equals(getIntent().getStringExtra("type"))) {
                    // Status "4" is a finished order that may offer a review. Any other status
                    // reaching this point is shown read-only, with no actions.
                    if ("4".equals(status)) {// 已完成
                        mRelativeLayout_order.setVisibility(View.GONE);
                        mRelativeLayout_cash.setVisibility(View.GONE);
                        steward.setVisibility(View.GONE);
                        closeOrder.setVisibility(View.GONE);
                        mOrderInfoEntity.getList().get(0).getRefundStatus();
                        // The review button shows when no evaluation is recorded: an empty value,
                        // "0", or the text "null" that concatenating a missing value produces
                        // earlier in this method.
                        if (TextUtils.isEmpty(EvaluationStatus) || EvaluationStatus.equals("0") || "null".equals(EvaluationStatus)) {
                            pay.setText("评价");
                            pay.setVisibility(View.VISIBLE);
                        } else {
                            pay.setVisibility(View.GONE);
                        }
                        text_cj_time.setVisibility(View.VISIBLE);
                        order_number_code.setVisibility(View.VISIBLE);
                        text_pay_time.setVisibility(View.VISIBLE);
                        order_number_code.setText("付款流水号:" + mOrderInfoEntity.getPayNo());//付款流水
                        text_pay_time.setText("付款时间:" + paytime);
                        // The deal-closed time row is hidden when the order has no finished time,
                        // so no bare label is left on screen.
                        if (!Utility.isEmpty(mOrderInfoEntity.getFinishedTime())){
                            text_cj_time.setText("成交时间:" + mOrderInfoEntity.getFinishedTime());//成交时间
                        }else{
                            text_cj_time.setVisibility(View.GONE);
                        }
                        pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {// 评价
                                // Opens the review screen with the whole order and finishes this
                                // screen, so back navigation skips it.
                                Intent mIntent = new Intent(context, OrderCommentActivity.class);
                                mIntent.putExtra("mOrderInfoEntity", mOrderInfoEntity);
                                startActivity(mIntent, OrderDetailsActivity1.this);
                                finish();
                            }
                        });
                    } else {
                        // Read-only states: every action, including copy, is hidden. The serial
                        // number, pay time and finished time are filled in, but their visibility
                        // stays as the layout or an earlier pass left it.
                        pay.setVisibility(View.GONE);
                        steward.setVisibility(View.GONE);
                        closeOrder.setVisibility(View.GONE);
                        text_copy.setVisibility(View.GONE);
                        order_number_code.setText("付款流水号:" + mOrderInfoEntity.getPayNo());//付款流水
                        text_pay_time.setText("付款时间:" + paytime);
                        if (!TextUtils.isEmpty(mOrderInfoEntity.getFinishedTime())) {
                            text_cj_time.setText("成交时间:" + mOrderInfoEntity.getFinishedTime());//成交时间
                        }
                    }
                } else {// 在途中
                    // In transit. This branch is reached for status "3", or whenever the intent's
                    // type is "3" outside the unpaid cases. For example, status "2" with type "3"
                    // skips the not-shipped branch and lands here.
                    mRelativeLayout_order.setVisibility(View.GONE);
                    mRelativeLayout_cash.setVisibility(View.GONE);
                    order_number_code.setVisibility(View.VISIBLE);
                    text_pay_time.setVisibility(View.VISIBLE);
                    pay.setText("确认收货");
                    // When the first item's delay-days value is exactly "7", the extend button is
                    // hidden. Any other value, including none, offers it.
                    if (!TextUtils.isEmpty(day) && day.equals("7")) {
                        steward.setVisibility(View.GONE);
                    } else {
                        steward.setText("延长收货");
                    }
                    closeOrder.setText("找管家");
                    order_number_code.setText("付款流水号：" + mOrderInfoEntity.getPayNo());//付款流水
                    text_pay_time.setText("付款时间：" + paytime);

                    // The button's label is read back to decide whether to attach the extend
                    // handler. When the button was hidden above, its text is not set to the extend
                    // label, so no extend handler is added.
                    String ff = steward.getText().toString().trim();
                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doUpdateQuery();
                        }
                    });
                    if (ff.equals("延长收货")) {
                        steward.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {// 延长收货
                                getLongOrder();
                            }
                        });
                    }
                    closeOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(bind)) {
                                noBinding();
                            } else {
                                // With a steward bound, doQueryWL opens the chat and then sends
                                // the first item's tracking entry into it.
                                doQueryWL(mOrderInfoEntity.getList().get(0));//找管家
                            }
                        }
                    });
                }
            } else {
                pay.setVisibility(View.GONE);
                steward.setVisibility(View.GONE);
                closeOrder.setVisibility(View.GONE);
                text_copy.setVisibility(View.GONE);
            }
            // The all extra overrides the status branch: the coupon rows come back here, and every
            // action is hidden just below.
            if (!Utility.isEmpty(all)) {
                mRelativeLayout_cash.setVisibility(View.VISIBLE);
                mRelativeLayout_order.setVisibility(View.VISIBLE);
            }
            // A new adapter is built on each pass, so the item list matches the order just shown.
            adapter = new OrderDetailsAdapter1(this, mOrderInfoEntity);
            mListView.setAdapter(adapter);
        }
        // This check sits outside the null check on the order, so a screen opened with all never
        // shows actions, even when no order was found.
        if (!TextUtils.isEmpty(all)) {
            pay.setVisibility(View.GONE);
            steward.setVisibility(View.GONE);
            closeOrder.setVisibility(View.GONE);
            text_copy.setVisibility(View.GONE);
        }
    }

    private void getOrderComment() {
        // Settles a zero-amount order through upOrderByStatus using the order's primary key. On
        // success it opens the order list with type "2" and closes this screen. A loginStaus of
        // "204" shows the account-removed dialog and returns before navigating.
        showProgress();
        final RequestParams mParams = HttpUtils.getInstances(this);
        mParams.put("orderId", mOrderInfoEntity.getId() + "");//主键
        HttpUtils.post("http://api.steward.example:8888/tOrderInfoController.do?upOrderByStatus", mParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    String msg = response.optString("loginStaus");
                    if (!TextUtils.isEmpty(msg) && msg.equals("204")) {
                        showAccountRemovedDialog();
                        return;
                    }
                    Intent mIntent = new Intent(context, OrderActivity.class);
                    mIntent.putExtra("type", "2");
                    startActivity(mIntent, OrderDetailsActivity1.this);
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
                // The JSON-error overload forwards to the string overload, so the progress
                // indicator is closed in one place.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    public void initGd() {
        // Builds the steward contact from stored preferences (name, photo and IM user name) and
        // opens ChatActivity with it. Nothing is fetched, so the chat target is whatever was last
        // saved.
        FixedPersonVO FixedPersonVO = new FixedPersonVO();
        FixedPersonVO.setName(PreferenceUtils.getPrefString(context, "tousername", ""));
        FixedPersonVO.setPhoto(PreferenceUtils.getPrefString(context, "tophoto", ""));
        FixedPersonVO.setImUserName(PreferenceUtils.getPrefString(context, "im", ""));
        Intent intents = new Intent(context, ChatActivity.class);
        intents.putExtra("FixedPersonVO", FixedPersonVO);
        startActivity(intents, OrderDetailsActivity1.this);
    }

    private void init() {
        // Looks up every view once. initData and all the handlers write to these fields, so this
        // must run first.
        mRelativeLayout_fare = (RelativeLayout) findViewById(R.id.mRelativeLayout_fare);
        mRelativeLayout_order = (RelativeLayout) findViewById(R.id.mRelativeLayout_order);//礼品券集合
        mRelativeLayout_cash = (RelativeLayout) findViewById(R.id.mRelativeLayout_cash);//现金券
        text_cash_coment = (TextView) findViewById(R.id.text_cash_coment);//优惠券名称
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullToRefreshScrollView);
        // 编号
        order_number_code = (TextView) findViewById(R.id.order_number_code);
        // 付款时间
        text_pay_time = (TextView) findViewById(R.id.text_pay_time);
        // 成交时间
        text_cj_time = (TextView) findViewById(R.id.text_cj_time);
        mListView = (MyListView) findViewById(R.id.listview);
        // 标题
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_text_tv.setText("订单详情");
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        // 留言
        message = (TextView) findViewById(R.id.message);
        // 收货人
        name = (TextView) findViewById(R.id.name);
        // 联系电话
        phone = (TextView) findViewById(R.id.phone);
        // 收货地址
        address = (TextView) findViewById(R.id.address);
        // 实际支付
        money = (TextView) findViewById(R.id.money);
        // 共?件商品
        number = (TextView) findViewById(R.id.number);
        // 实际支付
        allMoney = (TextView) findViewById(R.id.allMoney);
        // 商品金额
        text_count = (TextView) findViewById(R.id.text_count);
        // 运费
        text_fare_count = (TextView) findViewById(R.id.text_fare_count);
        // 现金券
        text_cash = (TextView) findViewById(R.id.text_cash);
        // 订单编号
        orderNumber = (TextView) findViewById(R.id.orderNumber);
        // 下单时间
        creatTime = (TextView) findViewById(R.id.creatTime);
        // 复制按钮
        text_copy = (TextView) findViewById(R.id.copy);
        // 付款按钮
        pay = (TextView) findViewById(R.id.pay);
        // 找管家
        closeOrder = (TextView) findViewById(R.id.closeOrder);
        // 取消订单、延长收货
        steward = (TextView) findViewById(R.id.steward);
        // The copy button and the title buttons route to onClick below.
        text_copy.setOnClickListener(this);
        mPullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel("更新成功");
        mPullToRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
        // Pulling in either direction reloads the same order, because there is no paging and both
        // callbacks do the same thing.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getUpdataTime();
                doQuery();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getUpdataTime();
                doQuery();
            }

        });
    }

    /**
     * 请求订单详情数据
     */
    public void doQuery() {
        // Posts the first item's order id, delivery number and evaluation status, plus the
        // intent's type, to getOrderInfoById. A non-empty parsed result replaces data and runs
        // initData again. The refresh spinner is stopped on a 200 success and on failure.
        showProgress();
        final RequestParams mParams = HttpUtils.getInstances(this);
        mParams.put("orderId", mOrderInfoEntity.getList().get(0).getOrderId() + "");//订单编号
        mParams.put("deliveryNo", mOrderInfoEntity.getList().get(0).getDeliveryNo() + "");//物流编号
        mParams.put("evaluationStatus", mOrderInfoEntity.getList().get(0).getEvaluationStatus() + "");//评价状态
        mParams.put("orderStatus", getIntent().getStringExtra("type") + "");// 订单状态
        HttpUtils.post("http://api.steward.example:8888/tOrderInfoController.do?getOrderInfoById", mParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    String msg = response.optString("loginStaus");
                    // A loginStaus of "204" shows the account-removed dialog; the response is
                    // still parsed afterwards.
                    if (!TextUtils.isEmpty(msg) && msg.equals("204")) {
                        showAccountRemovedDialog();
                    }
                    List<TOrderInfoEntity> mEntities = JsonParse.InfosId(response);
                    // A null or empty parse result leaves data and the views as they were.
                    if (mEntities != null && mEntities.size() > 0) {
                        data.clear();
                        data.addAll(mEntities);
                        initData();
                    }
                    mPullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                mPullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    private void getUpdataTime() {
        // Only sets the release label shown while pulling; it stores no time.
        mPullToRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
                break;
            case R.id.copy:// 复制
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the order number. Appending "" means a null number is copied as the
                // text "null".
                cmb.setText(mOrderInfoEntity.getOrderNo() + "");
                showToast("您已成功复制订单信息");
                break;
        }
    }

    /**
     * 查询物流信息并发送给管家
     */
    public void doQueryWL(final order mOrder) {
        // Opens the chat first through initGd, then queries the courier by delivery code and
        // number. The first tracking entry returned is sent into the chat by sendMassage. An empty
        // result or a failed request only shows the "tracking it for you" toast.
        showProgress();
        initGd();
        final RequestParams mParams = HttpUtils.getInstances(this);
        // 快递编码
        mParams.put("deliveryCode", mOrder.getDeliveryCode());
        mParams.put("deliveryNo", mOrder.getDeliveryNo());
        HttpUtils.post("http://api.steward.example:8888/postOrderController.do?queryDelivery", mParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    String msg = response.optString("loginStaus");
                    // Here both "204" and "250" count as the account-removed state, and parsing
                    // continues after the dialog.
                    if (!TextUtils.isEmpty(msg) && (msg.equals("204") || msg.equals("250"))) {
                        showAccountRemovedDialog();
                    }
                    // Only the first element of the data array is used; its time and context
                    // fields become the message attributes.
                    if (!response.isNull("data") && response.optJSONArray("data").length() > 0) {
                        String time = response.optJSONArray("data").optJSONObject(0).optString("time");
                        // This local variable named context shadows the activity's context field
                        // inside this callback. It holds tracking text, not an Android Context.
                        String context = response.optJSONArray("data").optJSONObject(0).optString("context");
                        sendMassage(mOrder, time, context);
                    } else {
                        showToast("我马上帮您跟踪，稍等！");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(context, "我马上帮您跟踪，稍等！");
                closeProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * 发送物流信息到管家
     */
    private void sendMassage(order mOrder, String time, String content) {
        // Builds a one-to-one text message whose body is a fixed "logistics query" caption. The
        // details travel in attributes, with tag "5" marking the message kind. It is addressed to
        // the IM user name saved for the steward.
        com.easemob.chat.EMMessage mEMMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        mEMMessage.setChatType(EMMessage.ChatType.Chat);
        TextMessageBody txtBody = new TextMessageBody("物流信息查询");
        // The orderId attribute carries the shop order number, while orderNo carries the delivery
        // number. Each value has "" appended, so a null is sent as the text "null".
        mEMMessage.setAttribute("orderId", mOrder.getOrderNo() + "");
        mEMMessage.setAttribute("username", PreferenceUtils.getPrefString(OrderDetailsActivity1.this, "username", "") + "");
        mEMMessage.setAttribute("deliveryTime", time + "");
        mEMMessage.setAttribute("deliveryContent", content + "");
        mEMMessage.setAttribute("tag", "5");
        mEMMessage.setAttribute("orderNo", mOrder.getDeliveryNo() + "");
        mEMMessage.setAttribute("deliveryName", mOrder.getDeliveryName() + "");
        mEMMessage.addBody(txtBody);
        mEMMessage.setReceipt(PreferenceUtils.getPrefString(OrderDetailsActivity1.this, "im", "") + "");
        EMChatManager.getInstance().sendMessage(mEMMessage, new EMCallBack() {//发送消息

            @Override
            public void onSuccess() {
                // The send callback is not assumed to arrive on the UI thread, so the toast is
                // posted through runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showToast(context, "我马上帮您跟踪，稍等！");
                    }
                });

            }

            @Override
            public void onError(int arg0, String arg1) {

            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }
        });
    }

    /**
     * 延长收货
     */
    public void getLongOrder() {
        // Asks updateOrderInfoDelay to extend receipt for the first item's order id and delivery
        // number. On HTTP 200 it shows a toast and closes the screen; a failure only clears the
        // progress indicator.
        showProgress();
        final RequestParams mParams = HttpUtils.getInstances(this);
        mParams.put("orderId", mOrderInfoEntity.getList().get(0).getOrderId() + "");//订单ID
        mParams.put("deliveryNo", mOrderInfoEntity.getList().get(0).getDeliveryNo() + "");//物流单号
        HttpUtils.post("http://api.steward.example:8888/tOrderInfoController.do?updateOrderInfoDelay", mParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    ToastUtils.showToast(context, "已延迟收货");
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
     * 取消订单
     */
    public void getCloseOrder() {
        // Cancels the order by its primary key through colseOrder. On HTTP 200 it shows a toast
        // and closes the screen; a failure only clears the progress indicator, with no message.
        showProgress();
        final RequestParams mParams = HttpUtils.getInstances(this);
        mParams.put("orderId", mOrderInfoEntity.getId() + "");//主键
        HttpUtils.post("http://api.steward.example:8888/tOrderInfoController.do?colseOrder", mParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    ToastUtils.showToast(context, "订单已取消");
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
     * 确认收货
     */
    public void doUpdateQuery() {
        // Confirms receipt using the order's primary key and the first item's delivery number. On
        // success it relabels the pay button, opens the order list with type "5", closes this
        // screen and shows a toast.
        showProgress();
        final RequestParams mParams = HttpUtils.getInstances(this);
        mParams.put("orderId", mOrderInfoEntity.getId() + "");//主键
        mParams.put("deliveryNo", mOrderInfoEntity.getList().get(0).getDeliveryNo() + "");//物流单号
        HttpUtils.post("http://api.steward.example:8888/tOrderInfoController.do?updateOrderInfoStatus", mParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    pay.setText("已收货!");
                    Intent mIntent = new Intent(context, OrderActivity.class);
                    mIntent.putExtra("type", "5");
                    startActivity(mIntent, OrderDetailsActivity1.this);
                    closeActivity();
                    ToastUtils.showToast(context, "已收货");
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
}
