/*
 * Shows a list of goods passed in through the Intent and lets the user tick items, pick attribute
 * values for each one in a dialog, and then buy, add to cart or collect the ticked items. Tapping
 * a row calls CarCololQuery, which fetches the item's attribute groups and opens the attribute()
 * dialog. In that dialog, Click records one value per group in standardMap, and getSum fetches
 * stock and a spec id once every shown group has a value. Confirming writes specInfo, specId and
 * quantity onto the item. calculateAllPic recomputes the total from the adapter's choose_map after
 * each change. Dialog views and selection state live in shared fields, so the query must succeed
 * and the dialog must be built before the selection callbacks run.
 */
package com.renbetix.stewarduser.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.ChooseCommodityStabdarAdapter;
import com.renbetix.stewarduser.bean.GoodsDetailVO;
import com.renbetix.stewarduser.bean.SizeNumVO;
import com.renbetix.stewarduser.bean.TGoodsCartEntity;
import com.renbetix.stewarduser.bean.TSpecHeadersEntity;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.FlowLayout;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择商品属性页面
 */
public class ChooseCommodityStandardActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private TextView text_fare, text_buy, text_compile;
    private LinearLayout mLinearLayout_collect;
    private TextView text_collect;
    private RelativeLayout mRelativeLayout_fare;
    private ListView listView;
    /**
     * Replaced in init by the Intent's "list" extra; list positions are the keys used in the
     * adapter's map and choose_map.
     */
    private List<GoodsDetailVO> list = new ArrayList<>();
    private ChooseCommodityStabdarAdapter adapter;
    /**
     * 标记checkbox状态
     **/
    private int checkNum = 0;
    /**
     * Comma-joined goods ids sent by controller; the collect click rebuilds it, select-all may
     * replace it with combinationId, and cancelling the selection sets it to null.
     */
    private StringBuilder goodsIdStr = new StringBuilder();
    /**
     * Rebuilt by AddCar with one JSON object per chosen item, then sent as a single "json" request
     * parameter.
     */
    private JSONArray jsonArray;
    /**
     * A non-empty value from the Intent turns on direct-buy mode: the buy button and total row
     * show, the collect bar hides, and group prices apply when every item is chosen.
     */
    public String type;
    /**
     * Maps each attribute header name to the value tapped for it. Putting an existing key again
     * keeps that key's first position, so tapping Red for colour, then L for size, then Blue for
     * colour gives {colour=Blue, size=L}.
     */
    private Map<String, String> standardMap;
    /**
     * Header names parsed from the getGoodsSize response; they label the dialog groups, key
     * standardMap and name the getSum parameters.
     */
    TSpecHeadersEntity vo;
    private TextView inventory;
    private TextView tv;
    private TextView number;
    /**
     * Values shown in attribute groups one, two and three; list3 is only re-parsed when
     * headerThree is non-empty.
     */
    List<SizeNumVO> list1;
    List<SizeNumVO> list2;
    List<SizeNumVO> list3;
    /**
     * Stock count from the latest response; it caps the dialog's quantity and blocks confirming
     * when it is zero or less.
     */
    private BigDecimal sum;
    /**
     * old, old1 and old2 hold the highlighted value view in groups one, two and three, so the
     * previous pick can be restyled when another value in the same group is tapped.
     */
    TextView old = null;
    TextView old1 = null;
    TextView old2 = null;
    /**
     * Gets one true entry for each attribute group built in the dialog; its size is the number of
     * groups that need a value and is compared with standardMap.size().
     */
    private List<Boolean> numList;
    /**
     * Dialog quantity: starts at 1, plus raises it up to sum and minus lowers it to no less than
     * 1.
     */
    private BigDecimal num;
    private String isCollect;
    private String specInfo;
    /**
     * Spec id returned by getSum for the chosen value combination; buy and add-to-cart refuse to
     * proceed while it is empty.
     */
    private String specId;
    /**
     * Set by calculateAllPic and passed as a string to the order page by startData.
     */
    BigDecimal total;
    private TextView text_addBuy;
    /**
     * Null when the Intent carries no "combinationId"; otherwise select-all uses it as the id
     * string.
     */
    private StringBuilder combinationId;
    /**
     * Set by calculateAllPic in direct-buy mode when every listed item is chosen; startData then
     * uses the group price instead of the current price.
     */
    boolean isCheck;

    @Override
    public void onCreates() {
        // init must run before setAdapter, because setAdapter reads list and listView and its
        // calculateAllPic call writes to text_fare.
        setContentView(R.layout.activity_choose_commodity_standard);
        MyApplication.activityTaskManager.putActivity("ChooseCommodityStandardActivity", ChooseCommodityStandardActivity.this);
        //初始化控件
        init();
        //listview适配器
        setAdapter();
        isScrollerFinish = true;
    }

    /**
     * 统计打开页面
     **/
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics SDK can measure time spent
        // on this page.
        MobclickAgent.onResume(this);       //统计时长
    }

    /**
     * 统计离开页面
     **/
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        text_compile = (TextView) findViewById(R.id.compile);          //编辑
        text_compile.setVisibility(View.VISIBLE);
        mRelativeLayout_fare = (RelativeLayout) findViewById(R.id.mRelativeLayout_fare);
        mLinearLayout_collect = (LinearLayout) findViewById(R.id.mLinearLayout_collect);
        text_addBuy = (TextView) findViewById(R.id.text_addBuy);
        //收藏
        text_collect = (TextView) findViewById(R.id.text_collect);
        // The caller must supply a Serializable List of GoodsDetailVO here; the adapter and every
        // click handler call size() and get() on it.
        list = (List<GoodsDetailVO>) getIntent().getSerializableExtra("list");         //传递过来的对象
        // The extra is copied into a StringBuilder so that select-all can assign it directly to
        // goodsIdStr.
        combinationId = getIntent().getStringExtra("combinationId") == null ? null : new StringBuilder(getIntent().getStringExtra("combinationId"));
        back = (ImageView) findViewById(R.id.back);             //返回
        title = (TextView) findViewById(R.id.title);         //标题
        listView = (ListView) findViewById(R.id.listView);
        title.setText("请选择商品属性");
        text_fare = (TextView) findViewById(R.id.text_fare);
        text_buy = (TextView) findViewById(R.id.text_buy);
        /**设置监听事件**/
        text_buy.setOnClickListener(this);
        back.setOnClickListener(this);
        /**标记状态**/
        type = getIntent().getStringExtra("type");
        // The page layout switches on type: direct-buy shows the fare row with an empty total and
        // hides collecting; otherwise collecting shows and the fare row hides.
        if (!Utility.isEmpty(type)) {
            text_buy.setText("直接购买");
            text_fare.setText("");
            mLinearLayout_collect.setVisibility(View.GONE);
            mRelativeLayout_fare.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout_collect.setVisibility(View.VISIBLE);
            mRelativeLayout_fare.setVisibility(View.GONE);
        }
        text_addBuy.setOnClickListener(this);
        text_buy.setOnClickListener(this);
        text_compile.setOnClickListener(this);
        text_collect.setOnClickListener(this);
        // This button toggles select-all, and onClick reads its text to decide which way to
        // switch.
        text_compile.setText("全选");
    }


    /**
     * 设置适配器
     */
    private void setAdapter() {
        adapter = new ChooseCommodityStabdarAdapter(this, list);
        listView.setAdapter(adapter);
        // A row tap fetches that item's attribute groups; the dialog opens only if the response
        // parses.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarCololQuery(list.get(position));
            }
        });
        //计算费用
        calculateAllPic();
    }

    @Override
    public void onClick(View v) {
        // An empty stored phone means no login, so buy and add-to-cart send the user to
        // LoginActivity with type "0".
        String phone = PreferenceUtils.getPrefString(this, "phone", "");
        switch (v.getId()) {
            case R.id.text_collect:
                // choose_map holds the ticked items keyed by list position; collecting needs at
                // least one.
                if (adapter.choose_map.size() > 0) {
                    if (isCollect == null || isCollect.equals("0")) {
                        // Each id is appended with a leading comma and the first character is then
                        // dropped, so ids 12 and 15 give ",12,15" and then "12,15".
                        goodsIdStr = new StringBuilder();
                        Set<Map.Entry<Integer, GoodsDetailVO>> sets = adapter.choose_map.entrySet();
                        for (Map.Entry<Integer, GoodsDetailVO> entry : sets) {
                            goodsIdStr.append("," + entry.getValue().getId());
                        }
                        if (goodsIdStr.length() > 0) {
                            goodsIdStr.deleteCharAt(0);
                            controller(goodsIdStr);
                        }
                    } else {
                        text_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.collect01, 0, 0);
                        ToastUtils.showToast(this, "不能重复收藏");
                    }
                } else {
                    ToastUtils.showToast(this, "请至少选择一件商品");
                }
                break;
            case R.id.back:
                closeActivity();//退出当前activity
                break;
            case R.id.text_buy:
                if (TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent, this);
                } else {
                    // Buying checks in order: a non-empty list, a spec id from getSum, and at
                    // least one chosen item.
                    if (list.size() > 0) {
                        if (Utility.isEmpty(specId)) {
                            ToastUtils.showToast(this, "请选择商品属性");
                        } else {
                            if (adapter.choose_map.size() > 0) {
                                startData();
                            } else {
                                ToastUtils.showToast(this, "至少选择一件商品");
                            }
                        }
                    } else {
                        ToastUtils.showToast(this, "请选择商品!");
                    }
                }
                break;
            case R.id.text_addBuy:
                if (Utility.isEmpty(phone)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent, this);
                } else {
                    if (Utility.isEmpty(phone)) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("type", "0");
                        startActivity(intent, this);
                    } else {
                        // AddCar declares JSONException because JSONObject.put can throw it while
                        // building the request body.
                        try {
                            if (Utility.isEmpty(specId)) {
                                ToastUtils.showToast(this, "请选择商品属性");
                            } else {
                                if (adapter.choose_map.size() > 0) {
                                    AddCar();
                                } else {
                                    ToastUtils.showToast(this, "至少选择一件商品");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.compile:
                // The button text is the toggle state: "全选" selects all and switches the text to
                // "取消"; any other text clears the selection.
                if (text_compile.getText().toString().equals("全选")) {
                    text_compile.setText("取消");
                    // Every position is marked in both the checkbox map and choose_map, so
                    // checkNum equals list.size().
                    for (int i = 0; i < list.size(); i++) {
                        adapter.map.put(i, true);
                        adapter.choose_map.put(i, list.get(i));
                    }
                    checkNum = list.size();
                    // When the Intent carried a combinationId, it becomes the id string used for
                    // selected items.
                    if (!Utility.isEmpty(combinationId))
                        goodsIdStr = combinationId;
                } else {
                    text_compile.setText("全选");
                    // Cancelling empties both adapter maps, which unticks every row and leaves
                    // nothing chosen.
                    adapter.map.clear();
                    adapter.choose_map.clear();
                    goodsIdStr = null;
                }
                // The total is recomputed because in direct-buy mode, choosing or clearing all
                // items switches between group and current prices.
                calculateAllPic();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void startData() {
        // Turns each chosen item into a TGoodsCartEntity for the order confirmation page.
        List<TGoodsCartEntity> data = new ArrayList<>();
        Set<Map.Entry<Integer, GoodsDetailVO>> sets = adapter.choose_map.entrySet();
        for (Map.Entry<Integer, GoodsDetailVO> entry : sets) {
            TGoodsCartEntity entity = new TGoodsCartEntity();
            entity.setPicOne(entry.getValue().getPicOne());
            entity.setGoodsName(entry.getValue().getGoodsName());
            entity.setQuantity(entry.getValue().getQuantity());
            // Prices go through strings before a BigDecimal is rebuilt; an empty string falls back
            // to "0".
            String price = "" + entry.getValue().getCurrentPrice();
            String prices = "" + entry.getValue().getGroupPrice();
            if (Utility.isEmpty(price)) price = "0";
            if (Utility.isEmpty(prices)) prices = "0";
            // isCheck comes from the last calculateAllPic call: group price when the whole list is
            // chosen in direct-buy mode.
            if (isCheck) {
                entity.setCurrentPrice(new BigDecimal("" + prices));
            } else {
                entity.setCurrentPrice(new BigDecimal("" + price));
            }
            String id = entry.getValue().getSpecId();
            // One item without a spec id stops the whole hand-off with a toast; nothing is
            // started.
            if (Utility.isEmpty(id)) {
                ToastUtils.showToast(this, "请选择颜色规格");
                return;
            } else {
                entity.setSpecId(entry.getValue().getSpecId());
            }
            entity.setSpecInfo(entry.getValue().getSpecInfo());
            // Every entity built here gets goods type "1".
            entity.setGoodsType("1");
            entity.setGoodsId(entry.getValue().getId());
            // The item's fare is copied into both the pre-discount field and the fare field.
            entity.setFarePre(entry.getValue().getFare());
            entity.setFare(entry.getValue().getFare());
            entity.setFareType(entry.getValue().getFareType());
            entity.setGoodsFarePreferential(entry.getValue().getGoodsFarePreferential());
            entity.setFarePreferentialType(entry.getValue().getFarePreferentialType());
            data.add(entity);
        }
        // The total is refreshed so the value passed on matches the current selection.
        calculateAllPic();
        Intent intent = new Intent(context, AffirmOrderActivity.class);
        intent.putExtra("list", (Serializable) data);
        intent.putExtra("total", total.toString());
        startActivity(intent, this);
        // finish closes this page, so Back from the order page does not return to it.
        finish();
    }

    /**
     * 计算费用
     */
    public void calculateAllPic() {
        // The total is reset first, so each call sums the current choose_map from zero.
        total = BigDecimal.ZERO;
        List<GoodsDetailVO> list1 = new ArrayList<>();
        list1.addAll(adapter.choose_map.values());
        for (int i = 0; i < list1.size(); i++) {
            GoodsDetailVO vo = list1.get(i);
            BigDecimal price;
            if (!Utility.isEmpty(type)) {
                // Example in direct-buy mode with three listed items: all three chosen means group
                // prices and isCheck true; two chosen means current prices and isCheck false.
                // isCheck only changes when at least one item is chosen.
                if (adapter.choose_map.size() == list.size()) {
                    price = vo.getGroupPrice();
                    isCheck = true;
                } else {
                    isCheck = false;
                    price = vo.getCurrentPrice();
                }
            } else {
                price = vo.getCurrentPrice();
            }
            // A missing quantity counts as 1. For example, a price of 9.90 with quantity 2 adds
            // 19.80.
            if (!Utility.isEmpty(vo.getQuantity())) {
                total = total.add(price.multiply(vo.getQuantity()));
            } else {
                total = total.add(price.multiply(BigDecimal.ONE));
            }
        }
        // BigDecimal keeps its scale here, so the label shows 19.80 rather than 19.8.
        text_fare.setText("合计：￥" + total);
    }

    /**
     * 加入购物车
     */
    public void AddCar() throws JSONException {
        // Each chosen item becomes {goodsId, specId, specInfo, quantity}, with every value sent as
        // a string.
        if (list != null && list.size() > 0) {
            jsonArray = new JSONArray();
            Set<Map.Entry<Integer, GoodsDetailVO>> sets = adapter.choose_map.entrySet();
            for (Map.Entry<Integer, GoodsDetailVO> entry : sets) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goodsId", "" + entry.getValue().getId());
                // A chosen item without a spec id ends the method with a toast before any request
                // is sent.
                if (TextUtils.isEmpty(entry.getValue().getSpecId())) {
                    ToastUtils.showToast(this, "请选择颜色规格");
                    return;
                } else {
                    jsonObject.put("specId", "" + entry.getValue().getSpecId());
                }
                jsonObject.put("specInfo", "" + entry.getValue().getSpecInfo());
                jsonObject.put("quantity", "" + entry.getValue().getQuantity());
                jsonArray.put(jsonObject);
            }
        }
        RequestParams params = HttpUtils.getInstances(this);
        params.put("json", "" + jsonArray.toString());
        onPost("http://api.store.example:8888/tUserGoodsCartController.do?saveOrUpdateUserGoodsCart", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The success toast needs both status 200 and a parsed body; anything else shows
                // the spec-selection toast.
                if (statusCode == 200 && response != null) {
                    ToastUtils.showToast(ChooseCommodityStandardActivity.this, "成功加入购物车!");
                } else {
                    ToastUtils.showToast(ChooseCommodityStandardActivity.this, "请选择颜色规格");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(ChooseCommodityStandardActivity.this, "请选择颜色规格");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON error overload calls the string overload, so both failure paths show
                // the same toast.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    public void CarCololQuery(final GoodsDetailVO bean) {
        // Asks the server for the attribute groups and stock of the tapped item, identified by its
        // goods id.
        RequestParams params = HttpUtils.getInstances(this);
        params.put("goodsId", bean.getId());
        HttpUtils.post("http://api.store.example:8888/tUserGoodsCartController.do?getGoodsSize", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        closeProgress();
                        ToastUtils.showToast(ChooseCommodityStandardActivity.this, getResources().getString(R.string.network));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // This overload calls the string overload so both failure paths close
                        // progress and show the network message.
                        onFailure(statusCode, headers, (String) null, throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (statusCode == 200 && response != null) {
                            // The stock total arrives in "sum"; it is shown in the dialog and caps
                            // the quantity.
                            sum = new BigDecimal(response.optString("sum"));
                            /** 数据解析 */
                            vo = JsonParse.getAttributeName(response);
                            // Groups one and two are always parsed; group three is only parsed
                            // when a third header name exists.
                            list1 = JsonParse.getAttribute(response.optJSONArray("oneVoList"));
                            list2 = JsonParse.getAttribute(response.optJSONArray("twoVoList"));
                            if (vo != null) {
                                if (!Utility.isEmpty(vo.getHeaderThree())) {
                                    list3 = JsonParse.getAttribute(response.optJSONArray("threevoList"));
                                }
                            }
                            // The dialog opens only when both the header names and the first value
                            // list are present.
                            if (vo != null && list1 != null) {
                                attribute(bean);
                            }
                            // inventory belongs to the dialog that attribute() just built, so this
                            // update must come after that call.
                            if (!Utility.isEmpty(sum)) {
                                inventory.setText("库存" + String.valueOf(sum) + "件");
                            }
                        } else {
                            ToastUtils.showToast(ChooseCommodityStandardActivity.this, getResources().getString(R.string.network));
                        }
                    }
                });
    }

    public void getSum(final GoodsDetailVO bean) {
        // Sends the goods id plus one parameter per header, named by the header with the chosen
        // value. For example, headers colour and size with Red and L give goodsId, colour=Red,
        // size=L.
        RequestParams params = HttpUtils.getInstances(this);
        params.put("goodsId", bean.getId());
        params.put(vo.getHeaderOne(), standardMap.get(vo.getHeaderOne()));
        params.put(vo.getHeaderTwo(), standardMap.get(vo.getHeaderTwo()));
        params.put(vo.getHeaderThree(), standardMap.get(vo.getHeaderThree()));
        onPost("http://api.store.example:8888/tOrderInfoController.do?getGoodsSum", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200 && response != null) {
                    sum = new BigDecimal(response.optString("sum"));
                    // The response holds the stock and the spec id for this exact value
                    // combination; the spec id is later written onto the item at confirm.
                    specId = response.optString("specId");
                    if (sum != null) {
                        // Zero stock only warns here; the confirm button is what refuses a
                        // selection with no stock.
                        if (sum.compareTo(BigDecimal.ZERO) == 0) {
                            ToastUtils.showToast(ChooseCommodityStandardActivity.this, "您选择的商品库存为0,请重新选择");
                        }
                    }
                    // After each new combination, both the item's quantity and the dialog counter
                    // reset to 1, because the previous quantity may exceed the new stock.
                    bean.setSum(sum + "");
                    bean.setQuantity(BigDecimal.ONE);
                    num = BigDecimal.ONE;
                    number.setText("1");
                    inventory.setText("库存" + String.valueOf(sum) + "件");
                } else {
                    ToastUtils.showToast(ChooseCommodityStandardActivity.this, getResources().getString(R.string.network));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(ChooseCommodityStandardActivity.this, getResources().getString(R.string.network));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Delegates to the string overload so a JSON error body shows the same network
                // message.
                onFailure(statusCode, headers, (String) null, throwable);
            }

        });
    }

    public void attribute(final GoodsDetailVO bean) {
        // A new map and a new group list are made each time the dialog opens, so picks from an
        // earlier dialog do not count.
        standardMap = new LinkedHashMap<>();
        numList = new ArrayList<>();
        if (Utility.isEmpty(bean.getQuantity())) {
            bean.setQuantity(BigDecimal.ONE);
        }
        // The counter always starts at 1, even though the number field first shows the item's
        // stored quantity.
        num = BigDecimal.ONE;
        LayoutInflater inflater = LayoutInflater.from(this);
        //获得自定义布局视图
        View layout = inflater.inflate(R.layout.dialog_choose_standard, null);
        //创建对话框,显示构造器
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The window content is replaced after show(), so the AlertDialog's own layout, installed
        // on show, does not overwrite the custom one.
        dialog.show();
        //设置对话框布局
        dialog.getWindow().setContentView(layout);
        ImageView back = (ImageView) layout.findViewById(R.id.back);
        ImageView commodity = (ImageView) layout.findViewById(R.id.commodity);
        Button text_add_buy = (Button) layout.findViewById(R.id.text_add_buy);
        TextView commodity_name = (TextView) layout.findViewById(R.id.commodity_name);
        TextView commodity_money = (TextView) layout.findViewById(R.id.commodity_money);
        // inventory, tv and number are stored in fields so the getSum, CarCololQuery and Click
        // callbacks can update this dialog.
        inventory = (TextView) layout.findViewById(R.id.inventory);
        tv = (TextView) layout.findViewById(R.id.tv);
        TextView attribute01 = (TextView) layout.findViewById(R.id.attribute01);
        TextView attribute02 = (TextView) layout.findViewById(R.id.attribute02);
        TextView attribute03 = (TextView) layout.findViewById(R.id.attribute03);
        FlowLayout flowLayout01 = (FlowLayout) layout.findViewById(R.id.flowLayout01);
        FlowLayout flowLayout02 = (FlowLayout) layout.findViewById(R.id.flowLayout02);
        FlowLayout flowLayout03 = (FlowLayout) layout.findViewById(R.id.flowLayout03);

        RelativeLayout rl05 = (RelativeLayout) layout.findViewById(R.id.rl05);
        RelativeLayout rl06 = (RelativeLayout) layout.findViewById(R.id.rl06);
        RelativeLayout rl07 = (RelativeLayout) layout.findViewById(R.id.rl07);
        ImageView plus = (ImageView) layout.findViewById(R.id.plus);
        ImageView minus = (ImageView) layout.findViewById(R.id.minus);
        number = (TextView) layout.findViewById(R.id.number);
        commodity_name.setText(bean.getGoodsName());
        commodity_money.setText("" + bean.getCurrentPrice());
        inventory.setText("库存" + sum + "件");
        number.setText("" + bean.getQuantity());
        ImageLoader.getInstance().displayImage(bean.getPicOne(), commodity);
        //直接购买
        if (!TextUtils.isEmpty(type)) {
            rl07.setVisibility(View.GONE);
        } else {
            rl07.setVisibility(View.VISIBLE);
        }
        if (vo != null) {
            attribute01.setText("" + vo.getHeaderOne());
        }
        // Group one is always built; each built group adds one entry to numList, so numList.size()
        // counts the picks required.
        addTextView(list1, flowLayout01);
        Click(flowLayout01, bean);
        numList.add(true);
        // Groups two and three appear only when their header name is non-empty. With headers
        // colour, size and none, numList has size 2 and getSum fires once both are picked.
        if (!Utility.isEmpty(vo.getHeaderTwo())) {
            attribute02.setText("" + vo.getHeaderTwo());
            rl05.setVisibility(View.VISIBLE);
            attribute02.setText(vo.getHeaderTwo());
            addTextView(list2, flowLayout02);
            Click(flowLayout02, bean);
            numList.add(true);
        } else {
            rl05.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(vo.getHeaderThree())) {
            rl06.setVisibility(View.VISIBLE);
            attribute03.setText(vo.getHeaderThree());
            addTextView(list3, flowLayout03);
            Click(flowLayout03, bean);
            numList.add(true);
        } else {
            rl06.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        /**增加商品数量**/
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus needs every group picked and stops at the stock. With sum 3, the counter
                // goes 1, 2, 3 and then shows the stock toast.
                if (standardMap.size() == numList.size()) {
                    if (num != null && num.compareTo(sum) < 0) {
                        num = num.add(new BigDecimal(1));
                        number.setText("" + String.valueOf(num));
                        calculateAllPic();
                    } else {
                        ToastUtils.showToast(ChooseCommodityStandardActivity.this, "亲!不能超过库存哦");
                    }
                } else {
                    ToastUtils.showToast(ChooseCommodityStandardActivity.this, "亲!请优先选择规格");
                }
            }
        });

        /**减少商品数量**/
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus never goes below 1.
                if (num != null && num.compareTo(BigDecimal.ONE) > 0) {
                    num = num.subtract(new BigDecimal(1));
                    number.setText("" + String.valueOf(num));
                    calculateAllPic();
                } else {
                    ToastUtils.showToast(ChooseCommodityStandardActivity.this, "亲!不能再少了喔");
                }
            }
        });
        text_add_buy.setVisibility(View.VISIBLE);
        text_add_buy.setText("确定");
        /**处理数据**/
        text_add_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming needs a value in every group and stock above zero; it then writes
                // spec info, spec id and quantity onto the item, refreshes the total and list, and
                // closes the dialog.
                if (standardMap.size() != numList.size()) {
                    ToastUtils.showToast(ChooseCommodityStandardActivity.this, "请继续选择商品规格");
                } else {
                    if (sum.compareTo(BigDecimal.ZERO) <= 0) {
                        ToastUtils.showToast(ChooseCommodityStandardActivity.this, "亲亲,该种规格库存为0,请重新选择");
                    } else {
                        bean.setSpecInfo(specInfo);
                        bean.setSpecId(specId);
                        bean.setQuantity(num);
                        calculateAllPic();
                        adapter.notifyDataSetChanged();
                        dialog.cancel();

                    }
                }

            }
        });
    }

    private void Click(FlowLayout flowLayout, final GoodsDetailVO bean) {
        // Each value view gets its own listener, and the parent FlowLayout's id tells which
        // attribute group the tap belongs to.
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            final TextView text = (TextView) flowLayout.getChildAt(i);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv.setVisibility(View.VISIBLE);
                    text.setTextColor(Color.parseColor("#ffffff"));
                    switch (flowLayout.getId()) {
                        case R.id.flowLayout01:
                            // Restoring the previous pick's plain style keeps only one highlighted
                            // value per group.
                            if (old != null) {
                                old.setBackgroundResource(R.drawable.btn_shape_color);
                                old.setTextColor(Color.parseColor("#3d3a39"));
                                old = null;
                            }
                            old = text;
                            // Keyed by the group's header name, so tapping another value in the
                            // same group replaces the entry instead of adding one.
                            standardMap.put(vo.getHeaderOne(), text.getText().toString().trim());
                            break;
                        case R.id.flowLayout02:
                            if (old1 != null) {
                                old1.setBackgroundResource(R.drawable.btn_shape_color);
                                old1.setTextColor(Color.parseColor("#3d3a39"));
                                old1 = null;
                            }
                            old1 = text;
                            standardMap.put(vo.getHeaderTwo(), text.getText().toString().trim());
                            break;
                        case R.id.flowLayout03:
                            if (old2 != null) {
                                old2.setBackgroundResource(R.drawable.btn_shape_color);
                                old2.setTextColor(Color.parseColor("#3d3a39"));
                                old2 = null;
                            }
                            old2 = text;
                            standardMap.put(vo.getHeaderThree(), text.getText().toString().trim());
                            break;
                    }
                    text.setBackgroundResource(R.drawable.standard_selector);
                    text.setTextColor(Color.parseColor("#ffffff"));
                    // Refreshes the joined spec text, then asks for stock whenever every group has
                    // a value, so each later tap on a complete selection triggers another getSum.
                    pinJieText(tv);
                    if (standardMap.size() == numList.size()) {
                        getSum(bean);
                    }
                }
            });

        }
    }

    /**
     * 拼接字符串
     **/
    private void pinJieText(TextView tv) {
        // Joins standardMap values with commas using the same leading-comma trim; for example
        // {colour=Red, size=L} gives "Red,L", which is shown and stored as specInfo.
        StringBuilder str = new StringBuilder();
        tv.setVisibility(View.VISIBLE);
        List<String> list = new ArrayList<>(standardMap.values());
        for (int i = 0; i < list.size(); i++) {
            str.append("," + list.get(i));
        }
        // With an empty map, neither tv's text nor specInfo changes.
        if (str.length() > 0) {
            str.deleteCharAt(0);
            tv.setText(str);
            specInfo = str.toString();
        }
    }

    /**
     * Builds one styled, clickable-looking chip per SizeNumVO header value; Click attaches the
     * listeners afterwards.
     */
    private void addTextView(List<SizeNumVO> list, FlowLayout flowLayout) {
        int height1 = dp2px(10);
        int height2 = dp2px(5);
        // Clearing first means the chips always match the given list, with none left from a
        // previous fill.
        flowLayout.removeAllViews();
        if (flowLayout.getChildCount() == 0) {
            for (int i = 0; i < list.size(); i++) {
                TextView tv = new TextView(this);
                tv.setTextSize(11);
                String value = list.get(i).getHeaderValue();
                tv.setBackgroundResource(R.drawable.btn_shape_color);
                tv.setText("" + value);
                tv.setTextColor(Color.parseColor("#3d3a39"));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 10dp top and right margin spaces the chips apart, and 5dp padding sits inside
                // each one.
                params.setMargins(0, height1, height1, 0);
                tv.setLayoutParams(params);
                tv.setPadding(height2, height2, height2, height2);
                tv.setGravity(Gravity.CENTER);
                tv.setMinEms(2);
                flowLayout.addView(tv);
            }
        }
    }

    /**
     * 收藏
     **/
    private void controller(StringBuilder goodsIdStr) {
        // showProgress is matched by closeProgress in both the success and failure callbacks.
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        // Sent as one comma-separated id string, such as "12,15".
        params.put("goodsIdStr", goodsIdStr);
        onPost("http://api.store.example:8888/tGoodsController.do?collect", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (statusCode == 200 && response != null) {
                    try {
                        // A non-zero result is the number of items newly collected, "0" means they
                        // were already collected, and an empty result shows the network message;
                        // both non-empty cases switch the icon to collect01.
                        String result = response.optString("result");
                        if (!Utility.isEmpty(result)) {
                            if (!result.equals("0")) {
                                text_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.collect01, 0, 0);
                                ToastUtils.showToast(ChooseCommodityStandardActivity.this, "已成功收藏" + result + "件");
                            } else {
                                ToastUtils.showToast(ChooseCommodityStandardActivity.this, "你选择的商品已收藏");
                                text_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.collect01, 0, 0);

                            }
                        } else {
                            ToastUtils.showToast(ChooseCommodityStandardActivity.this, getResources().getString(R.string.network));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                ToastUtils.showToast(ChooseCommodityStandardActivity.this, getResources().getString(R.string.network));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Delegates so a JSON error body also closes the progress and shows the network
                // message.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }
}
