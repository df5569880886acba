/*
 * Reads the order from the intent, fills the goods name, amount and price fields, then fetches the
 * order's pay methods into the list with getPayMethod. Tapping a row calls pay with that method's
 * id, which picks the endpoint and posts the order id and price. orderId and price are set once in
 * onCreates and reused by both requests, and methods is filled only by the method-list reply.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.TypesAdapter;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.Type;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

/**
 * Pays an order: given as "order" (TOrderInfoEntity) or as the strings goodsName, amout, price and
 * OrderId. Shows the order and the methods of getPayMethod (voList of id/name); a tap pays
 * through the method's endpoint (id 1 directPay, 2 weChatpay, 3 settlementAlipay). A paid order
 * opens the to-ship orders; otherwise the order stays unpaid and the reason is shown.
 */
public class PayActivity extends BaseActivity {
    private String orderId;
    private String price;
    /**
     * This stays null until getPayMethod succeeds. The list has no adapter before then, so no row
     * can be tapped and pay is never reached while it is unset.
     */
    private List<Type> methods;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_pay);
        MyApplication.activityTaskManager.putActivity("PayActivity", this);
        ((TextView) findViewById(R.id.title_text_tv)).setText("支付订单");
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        String goodsName, amount;
        TOrderInfoEntity order = (TOrderInfoEntity) getIntent().getSerializableExtra("order");
        // A serialized order wins over the separate string extras; the strings are read only when
        // "order" is absent.
        if (order != null) {
            orderId = order.getId();
            price = order.getOrderAmount();
            amount = order.getQuantityAmount();
            // Only the first line item's goods name is shown, and an order with a null or empty
            // item list shows an empty name.
            goodsName = order.getList() != null && order.getList().size() > 0 ? order.getList().get(0).getGoodsName() : "";
        } else {
            orderId = getIntent().getStringExtra("OrderId");
            price = getIntent().getStringExtra("price");
            amount = getIntent().getStringExtra("amout");
            goodsName = getIntent().getStringExtra("goodsName");
        }
        ((TextView) findViewById(R.id.text_goods_name)).setText("商品：" + goodsName);
        ((TextView) findViewById(R.id.text_amount)).setText("数量：" + amount);
        ((TextView) findViewById(R.id.text_price)).setText("应付：¥" + price);
        ListView mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes methods directly, because TypesAdapter is built over that same
                // list.
                pay(methods.get(position).getId());
            }
        });
        getPayMethod(mListView);
        isScrollerFinish = true;
    }

    private void getPayMethod(final ListView mListView) {
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        params.put("orderId", orderId);
        onPost("http://api.shop.example:8888/tOrderInfoController.do?getPayMethod", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (statusCode == 200 && response != null) {
                    String loginStaus = response.optString("loginStaus");
                    if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
                        showAccountRemovedDialog();
                    }
                    // The list is replaced wholesale and a new adapter is built over it, so rows
                    // and ids stay lined up. This runs even after the account-removed dialog.
                    methods = JsonParse.getByCategory(response);
                    mListView.setAdapter(new TypesAdapter(PayActivity.this, methods));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                showToast(getResources().getString(R.string.network));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    private void pay(String method) {
        String url;
        // Method ids map to endpoints by exact string match: "2" goes to weChatpay and "3" to
        // settlementAlipay. "1", like any other id including null, goes to directPay.
        if ("2".equals(method)) {
            url = "http://api.shop.example:8888/topayController.do?weChatpay";
        } else if ("3".equals(method)) {
            url = "http://api.shop.example:8888/tOrderInfoController.do?settlementAlipay";
        } else {
            url = "http://api.shop.example:8888/tOrderInfoController.do?directPay";
        }
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        // Every endpoint gets the same two values; the price is the one shown on screen and is not
        // recomputed here.
        params.put("orderId", orderId);
        params.put("price", price);
        onPost(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                // A success callback without status 200 or a body only closes the progress; no
                // toast is shown.
                if (statusCode == 200 && response != null) {
                    String loginStaus = response.optString("loginStaus");
                    // The account-removed case is checked first, so a reply with loginStaus "204"
                    // never counts as paid, even when result is "1".
                    if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
                        showAccountRemovedDialog();
                    } else if ("1".equals(response.optString("result"))) {
                        showToast("支付成功");
                        Intent intent = new Intent(context, OrderActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent, PayActivity.this);
                        finish();
                    } else {
                        // Any other result leaves the order unpaid on screen; the server's errmsg
                        // is shown when present, otherwise a fixed unpaid notice.
                        String errmsg = response.optString("errmsg");
                        showToast(TextUtils.isEmpty(errmsg) ? "支付未完成，订单仍为待付款" : errmsg);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                showToast(getResources().getString(R.string.network));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            closeActivity();
        }
    }
}
