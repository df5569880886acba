/*
 * Shows the goods of one combination, passed in through intent extras, and lets the user select
 * some or all of them. The selection can be collected through a server call, forwarded to a
 * spec-choosing screen, or opened item by item. Selection state lives in the adapter's map
 * (checked positions) and choose_map (chosen items by position). Collect requests build a
 * comma-joined id string in goodsIdStr and hand it to controller. The response updates isCollect
 * and collectedIds, which later clicks use to skip re-collecting the same selection. onCreates
 * must run init before setAdapter and setListener, because both use the views and the list that
 * init fetches.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.CombinationDetailsAdapter;
import com.renbetix.stewarduser.bean.GoodsDetailVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

public class CombinationDetailsActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener{
    private ImageView back,agency_buy,xiaohei04;
    private TextView commodity_name,all_choose,addBuy;
    private CheckBox collect;
    private ListView listview;
    private CombinationDetailsAdapter adapter;
    private List<GoodsDetailVO> list;
    //　是否收藏
    private String isCollect;
    // Ids last collected, in the form built by chosenIds()
    private String collectedIds;
    //跳转的时候穿过来的组合ID
    private StringBuilder combinationId;
    private int checkNum=0;

    /**
     * Comma-separated goods ids sent as the goodsIdStr request parameter. It is emptied and
     * rebuilt on every collect click.
     */
    private StringBuilder goodsIdStr=new StringBuilder();

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_combination_details);
        //将此activity添加到 ActivityTaskManager,用来退出时关闭
        MyApplication.activityTaskManager.putActivity("CombinationDetailsActivity",this);

        init();
        setAdapter();
        fillData();
        setListener();
        isScrollerFinish=true;

    }
    private void init(){

        // Combination id string passed by the caller. The select-all branch reuses it as the id
        // list.
        combinationId= new StringBuilder(getIntent().getStringExtra("combinationId"));
        //将从上一个页面穿过来的数据进行得到
        list =(List<GoodsDetailVO>)getIntent().getSerializableExtra("list");

        //  返回
        back=(ImageView)findViewById(R.id.back);
        //  进入购物车
        agency_buy=(ImageView)findViewById(R.id.agency_buy);
        //  收藏时，出现的图片
        xiaohei04=(ImageView)findViewById(R.id.xiaohei04);
        //  组合名
        commodity_name=(TextView)findViewById(R.id.commodity_name);
        //  全选
        all_choose=(TextView)findViewById(R.id.all_choose);
        //  收藏
        collect =(CheckBox)findViewById(R.id.collect);
        //加入采购单
        addBuy=(TextView)findViewById(R.id.addBuy);
        //ListView
        listview=(ListView)findViewById(R.id.listview);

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
    //开始填充数据
    private void fillData(){
        //判断是否收藏
        if(isCollect==null||isCollect.equals("0")){
            collect.setChecked(false);
        }else{
            collect.setChecked(true);
        }
        //设置组合名
        String name=getIntent().getStringExtra("commodity_name");
        commodity_name.setText(name);

    }
    //开始设置适配器
    private void setAdapter(){
        // When the passed list is null or empty, no adapter is created and adapter stays null.
        if(list!=null&&list.size()>0) {
            adapter = new CombinationDetailsAdapter(this, list);
            listview.setAdapter(adapter);
        }
    }
    //设置监听
    private void setListener(){
        back.setOnClickListener(this);
        collect.setOnClickListener(this);
        addBuy.setOnClickListener(this);
        agency_buy.setOnClickListener(this);
        all_choose.setOnClickListener(this);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back://返回
                this.closeActivity();
                break;
            case R.id.all_choose://全选，全部取消
                // The button's own label acts as the select-all state: the select-all text means
                // nothing is bulk-selected yet, and the cancel text means everything is.
                if(all_choose.getText().toString().equals("全选")){
                    all_choose.setText("取消");
                    for (int i = 0; i <list.size(); i++) {
                        // Marks every position as checked in the adapter's map, so the redraw
                        // after the switch shows all rows ticked.
                        adapter.map.put(i,true);
                    }
                    checkNum=list.size();
                    if(!TextUtils.isEmpty(combinationId)){
                        goodsIdStr = combinationId;
                    }
                }else{
                    all_choose.setText("全选");
                    adapter.map.clear();
                    goodsIdStr =new StringBuilder();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.collect://收藏
                // Empties the shared builder so ids from an earlier click are not sent again.
                if(goodsIdStr.length()>0){
                    goodsIdStr.delete(0,goodsIdStr.length());
                }
                //1.判断是否为全选的状态
                if(all_choose.getText().toString().equals("取消")){
                    for (int i = 0; i <list.size(); i++) {
                        goodsIdStr.append(","+list.get(i).getId());
                    }
                    // Removes the leading comma left by the loop. For ids 5 and 7, ",5,7" becomes
                    // "5,7".
                    goodsIdStr.deleteCharAt(0);
                    controller();
                }else{// 单独选择的
                    if(adapter.choose_map.size()>0){
                        // A request is sent unless the goods are already collected and the current
                        // selection string equals the one last collected. Comparing ",5,7" with
                        // ",5,7" skips the request.
                        if(isCollect==null||isCollect.equals("0")||!chosenIds().equals(collectedIds)) {
                            Set<Map.Entry<Integer, GoodsDetailVO>> sets = adapter.choose_map.entrySet();
                            for (Map.Entry<Integer, GoodsDetailVO> entry : sets) {
                                goodsIdStr.append("," + entry.getValue().getId());
                            }
                            goodsIdStr.deleteCharAt(0);
                            controller();
                        }else{
                            // The checkbox toggled itself on click, so it is forced back to
                            // checked to match the existing collection.
                            collect.setChecked(true);
                            ToastUtils.showToast(this,"你已收藏");
                        }

                    }else{
                        // Undoes the toggle from the click by restoring the checkbox to the last
                        // known collected state.
                        collect.setChecked(isCollect!=null&&!isCollect.equals("0"));
                        ToastUtils.showToast(this,"请至少选择一件商品");
                    }
                }
                break;
            case R.id.addBuy:// 加入进货单
                // Only items in choose_map, keyed by list position, are forwarded.
                if(adapter.choose_map.size()>0){

                    List<GoodsDetailVO> choose = new ArrayList<GoodsDetailVO>();
                    Set<Map.Entry<Integer, GoodsDetailVO>> sets = adapter.choose_map.entrySet();
                    for (Map.Entry<Integer, GoodsDetailVO> entry : sets) {
                        choose.add(entry.getValue());
                    }
                    Intent intent =new Intent(CombinationDetailsActivity.this,ChooseCommodityStandardActivity.class);
                    // The chosen items travel as a Serializable extra. The caller's "type" extra
                    // is passed on unchanged.
                    intent.putExtra("list", (Serializable)choose);
                    intent.putExtra("type",getIntent().getStringExtra("type"));
                    startActivity(intent,CombinationDetailsActivity.this);

                }else{
                //请至少选择一件商品
                    ToastUtils.showToast(this, "请至少选择一件商品");
                }
                break;
            case R.id.agency_buy:// 进入购物车
                Intent intent =new Intent(this,CarActivity.class);
                startActivity(intent,this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到商品详情页面
        Intent intent = new Intent(this,AloneCommodityDetailActivity.class);
        // The list view has no header here, so position indexes the list directly.
        intent.putExtra("id",list.get(position).getId());
        startActivity(intent,this);
    }

    /**
     * Builds the current choice in the same leading-comma form as sentIds, for example ",5,7", so
     * it can be compared with collectedIds. The order follows choose_map's iteration order.
     */
    private String chosenIds(){
        StringBuilder ids=new StringBuilder();
        for (Map.Entry<Integer, GoodsDetailVO> entry : adapter.choose_map.entrySet()) {
            ids.append(","+entry.getValue().getId());
        }
        return ids.toString();
    }

    //开始收藏
    private void controller(){
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        params.put("goodsIdStr",goodsIdStr);
        // Snapshot of the ids being sent, taken before the asynchronous call, so that collectedIds
        // records exactly this request even if goodsIdStr is rebuilt meanwhile.
        final String sentIds=","+goodsIdStr;

        onPost("http://shop-api.example:8888/tGoodsController.do?collect", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if(statusCode == 200&&response!=null) {
                    try {
                        String loginStaus = response.optString("loginStaus");
                        // A login status of "204" opens the account-removed dialog. Parsing of the
                        // result still continues afterwards.
                        if(!TextUtils.isEmpty(loginStaus)&&loginStaus.equals("204")){
                            showAccountRemovedDialog();
                        }
                        String result=response.optString("result");
                        // A non-empty result is the collected count. "0" means nothing new was
                        // collected, and any other value is shown in the success toast.
                        if(!Utility.isEmpty(result)){
                            if(!result.equals("0")) {
                                xiaohei04.setVisibility(View.VISIBLE);
                                // Shows the collect image briefly and hides it again after 1000
                                // ms.
                                xiaohei04.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        xiaohei04.setVisibility(View.GONE);
                                    }
                                }, 1000);
                                collect.setChecked(true);
                                isCollect = "1";
                                // Remembers this selection so that an identical later click skips
                                // the request.
                                collectedIds = sentIds;
                                ToastUtils.showToast(CombinationDetailsActivity.this, "你已成功收藏"+result+"件");
                            }else{
                                ToastUtils.showToast(CombinationDetailsActivity.this, "你选择的商品已收藏");
                            }
                        }else{
                            // An empty result is treated like a network failure: the checkbox
                            // returns to the last known state.
                            collect.setChecked(isCollect!=null&&!isCollect.equals("0"));
                            ToastUtils.showToast(CombinationDetailsActivity.this,getResources().getString(R.string.network));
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
                // Puts the checkbox back, since the click that started the request had already
                // toggled it.
                collect.setChecked(isCollect!=null&&!isCollect.equals("0"));
                ToastUtils.showToast(CombinationDetailsActivity.this,getResources().getString(R.string.network));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes the JSON failure variant to the string variant, so both close the
                // progress view and restore the checkbox.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }
}
