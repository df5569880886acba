/*
 * Builds the account screen: it shows the saved avatar and user name, five order-status entries
 * with count badges, and rows that each open another screen. onCreates inflates the layout and
 * makes this activity the click listener of every wired view. onResume reloads the profile from
 * preferences and calls doQuery each time the screen comes back. doQuery posts to the server and
 * stores the parsed per-status counts in list, and setData turns list into badge visibility and
 * text. The first four status entries pass a "type" string that OrderActivity parses as the page
 * index to open.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.ChooseImg.PublishActivity;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.StatsModel;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.CircleImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * All clicks are handled by the single onClick below, because initView registers this instance as
 * the listener for every clickable view.
 */
public class MyUserActivity extends BaseActivity {


    private CircleImageView head_photo;//头像
    private TextView text_name;//名字

    /**
     * Clickable order-status entries; the first four open OrderActivity with a type extra, while
     * text_05 opens a different list screen.
     */
    private TextView text_01;//待付款
    private TextView text_02;//待发货
    private TextView text_03 ;//待收货

    private TextView text_04;//待使用
    private TextView text_05;//待评价

    private RelativeLayout mRelativeLayout_order;//我的订单
    private RelativeLayout mLinear_Comment;//我的评论
    private RelativeLayout mLinear_contect;//联系客服


    private RelativeLayout mlinear_gz;//我的关注
    private RelativeLayout mlinear_foot;//我的足迹
    private RelativeLayout mLinear_set;//设置


    private RelativeLayout mlinear_jifen;//我的积分
    private RelativeLayout mRelativeLayout_order02;//帮助

    private RelativeLayout mRelativeLayout_photo;// 拍照
    private RelativeLayout mRelativeLayout_sao;// 扫一扫 二维码
    private RelativeLayout mRelativeLayout_code;// 我的二维码
    private RelativeLayout mRelativeLayout_port;// 我的导入

    private RelativeLayout car ;//购物车
    private RelativeLayout rl01 ;//点击

    private TextView text_repice;
    private TextView title_left_btn;
    private TextView title_right_btn;
    private TextView title_text_tv;

    /**
     * Count badges for the five entries above, in the same order; setData maps order_status "1" to
     * "5" onto badges 01 to 05.
     */
    private TextView text_number_01;//待付款
    private TextView text_number_02;//待发货
    private TextView text_number_03 ;//待收货

    private TextView text_number_04;//待使用
    private TextView text_number_05;//待评价

    /**
     * Per-status counts from the last query; replaced on every successful response and read only
     * by setData.
     */
    private  List<StatsModel>  list = new ArrayList<>();

    @Override
    public void onCreates() {
        // Registers this instance under the key "MyUserActivity" in the app's activity task
        // manager before building the views; the order counts are fetched from onResume, not here.
        setContentView(R.layout.activity_comment);
        MyApplication.activityTaskManager.putActivity("MyUserActivity",
                this);
        initView();
        isScrollerFinish = true;
    }

    /**
     * Looks up every view and registers this activity as its click listener; the view fields stay
     * null until this runs, and onResume and setData write to them.
     */
    public void initView() {
        text_number_01 = (TextView)findViewById(R.id.text_number_01);
        text_number_02 =(TextView)findViewById(R.id.text_number_02);
        text_number_03 =(TextView)findViewById(R.id.text_number_03);
        text_number_04 =(TextView)findViewById(R.id.text_number_04);
        text_number_05 =(TextView)findViewById(R.id.text_number_05);


        mRelativeLayout_photo = (RelativeLayout) findViewById(R.id.mRelativeLayout_photo);
        mRelativeLayout_sao = (RelativeLayout) findViewById(R.id.mRelativeLayout_sao);
        mRelativeLayout_code = (RelativeLayout) findViewById(R.id.mRelativeLayout_code);

        head_photo = (CircleImageView)findViewById(R.id.head_photo);
        text_name = (TextView)findViewById(R.id.name);
        text_repice =(TextView)findViewById(R.id.text_repice);

        rl01 = (RelativeLayout)findViewById(R.id.rl01);
        mRelativeLayout_port = (RelativeLayout) findViewById(R.id.mRelativeLayout_port);

        mlinear_jifen =(RelativeLayout)findViewById(R.id.mlinear_jifen);
        mRelativeLayout_order02 =(RelativeLayout)findViewById(R.id.mRelativeLayout_help);
        mLinear_set =(RelativeLayout)findViewById(R.id.mLinear_set);
        mlinear_foot =(RelativeLayout)findViewById(R.id.mlinear_foot);
        mlinear_gz =(RelativeLayout)findViewById(R.id.mlinear_gz);
        mLinear_contect =(RelativeLayout)findViewById(R.id.mLinear_contect);
        mLinear_Comment =(RelativeLayout)findViewById(R.id.mLinear_Comment);

        mRelativeLayout_order =(RelativeLayout)findViewById(R.id.mRelativeLayout_order);
        car = (RelativeLayout)findViewById(R.id.car);


        title_text_tv = (TextView)findViewById(R.id.title_text_tv);
        title_left_btn = (TextView)findViewById(R.id.title_left_btn);
        title_right_btn = (TextView)findViewById(R.id.title_right_btn);


        text_01 =(TextView)findViewById(R.id.text_01);
        text_02 =(TextView)findViewById(R.id.text_02);
        text_03 =(TextView)findViewById(R.id.text_03);

        text_04 =(TextView)findViewById(R.id.text_04);
        text_05 =(TextView)findViewById(R.id.text_05);


        text_01.setOnClickListener(this);
        text_02.setOnClickListener(this);
        text_03.setOnClickListener(this);

        text_04.setOnClickListener(this);
        text_05.setOnClickListener(this);



        text_repice.setOnClickListener(this);
        title_text_tv.setText("我的");

        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        mRelativeLayout_order.setOnClickListener(this);
        mLinear_Comment.setOnClickListener(this);
        mLinear_contect.setOnClickListener(this);
        mlinear_gz.setOnClickListener(this);
        mlinear_foot.setOnClickListener(this);
        mLinear_set.setOnClickListener(this);

        mlinear_jifen.setOnClickListener(this);
        mRelativeLayout_order02.setOnClickListener(this);
        mRelativeLayout_port.setOnClickListener(this);
        car.setOnClickListener(this);
        rl01.setOnClickListener(this);

        mRelativeLayout_code.setOnClickListener(this);
        mRelativeLayout_sao.setOnClickListener(this);
        mRelativeLayout_photo.setOnClickListener(this);
        // The points row is hidden after its listener is set; a gone view receives no clicks, so
        // this row stays inactive.
        mlinear_jifen.setVisibility(View.GONE);

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Both values default to an empty string. With no saved photo URL the image view keeps
        // what it already shows, but the name is always rewritten, so an empty saved name clears
        // it.
        String photo = PreferenceUtils.getPrefString(MyUserActivity.this,"photo","");
        String name = PreferenceUtils.getPrefString(MyUserActivity.this,"username","");
        if(!TextUtils.isEmpty(photo)) {
            ImageLoader.getInstance().displayImage(photo,head_photo);
        }
        text_name.setText(""+name);
        // Querying again on every resume refreshes the badges after the user comes back from the
        // order screens opened by onClick.
        doQuery();
    }



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Each case opens a screen through the base class's two-argument startActivity.
        // OrderActivity.SelectPosition parses the type extra as a page index: text_02 sends "2",
        // which opens the third page, GoodFragment.
        switch (v.getId()) {
            case R.id.text_01:// 待付款
                Intent intent = new Intent(context, OrderActivity.class);
                intent.putExtra("type","1");
                startActivity(intent,this);
                break;
            case R.id.text_02:// 待发货
                Intent intent01 = new Intent(context, OrderActivity.class);
                intent01.putExtra("type","2");
                startActivity(intent01,this);
                break;

            case R.id.text_03:// 待收货
                Intent intent02 = new Intent(context, OrderActivity.class);
                intent02.putExtra("type","3");
                startActivity(intent02,this);
                break;

            case R.id.rl01:// 个人信息
                Intent intent03 = new Intent(context, UserInfomationActivity.class);
                startActivity(intent03,this);
                break;
            case R.id.mRelativeLayout_photo://拍照
                Intent intent04 = new Intent(context, PublishActivity.class);
                startActivity(intent04,this);
                break;

            case R.id.text_repice:// 收货地址
                Intent intent05 = new Intent(context, StewardListActivity.class);
                startActivity(intent05,this);
                break;

            case R.id.car:// 购物车
                Intent intent06 = new Intent(context, CarActivity.class);
                startActivity(intent06,this);
                break;
            // No type extra is sent, so OrderActivity falls back to page 1, the same page text_01
            // opens with "1".
            case R.id.mRelativeLayout_order:// 我的订单
                Intent intent07 = new Intent(context, OrderActivity.class);
                startActivity(intent07,this);
                break;

            case R.id.text_04:// 待使用
                Intent intent08 = new Intent(context, OrderActivity.class);
                intent08.putExtra("type","4");
                startActivity(intent08,this);
                break;

            case R.id.text_05:// 待评价
                // This status entry opens OrderListRelActivity rather than a page of
                // OrderActivity.
                Intent intent09 = new Intent(context, OrderListRelActivity.class);
                startActivity(intent09,this);
                break;
            case R.id.mLinear_Comment:// 我的评论
                Intent intent10 = new Intent(context, CommentActivity.class);
                startActivity(intent10,this);
                break;
            case R.id.mLinear_contect:// 联系客服
                Intent intent11 = new Intent(context, MyContectActivity.class);
                startActivity(intent11,this);
                break;
            case R.id.mlinear_gz:// 我的关注
                Intent intent12= new Intent(context, MyTabActivity.class);
                startActivity(intent12,this);
                break;
            case R.id.mlinear_foot:// 我的足迹
                Intent intent13 = new Intent(context, MyFootActivity.class);
                startActivity(intent13,this);
                break;
            case R.id.mLinear_set:// 设置
                // The settings row opens CashShoppingActivity.
                Intent intent14 = new Intent(context, CashShoppingActivity.class);
                startActivity(intent14,this);
                break;
            case R.id.mRelativeLayout_port:// 我的导入
                Intent intent16= new Intent(context, MyImportActivity.class);
                startActivity(intent16,this);
                break;
            case R.id.mRelativeLayout_help:// 帮助
                Intent intent15 = new Intent(context, MyHelpActivity.class);
                startActivity(intent15,this);
                break;
            case R.id.mRelativeLayout_sao:// 二维码名片
                // The mRelativeLayout_sao row opens UserCashActivity.
                Intent intent17 = new Intent(context, UserCashActivity.class);
                startActivity(intent17,this);
                break;
            case R.id.title_left_btn:
                closeActivity();
                break;
            default:
                break;
        }
    }
    // 订单数量查询
    public void doQuery() {
        // The request parameters come from HttpUtils.getInstances with nothing added, and the call
        // goes through the base class's onPost.
        RequestParams params = HttpUtils.getInstances(this);
        onPost("http://app-server.example:8888/tOrderInfoController.do?getOrderByStatus", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200) {
                    // A loginStaus of "204" shows the account-removed dialog, but the parsing
                    // below still runs on the same response.
                    String loginStaus = response.optString("loginStaus");
                    if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
                        showAccountRemovedDialog();
                    }
                    // list is replaced by the parser's result even when that result is null or
                    // empty. setData is then skipped, so the badges keep the values from the last
                    // non-empty response.
                    list = JsonParse.OrderByStatus(response);
                    if (list != null && list.size() > 0) {
                        setData();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // Failures reach only the superclass handler, so list and the badges stay as they
                // were.
                super.onFailure(statusCode, headers, responseString, throwable);
            }


        });


    }

    /**
     * Hides all five badges first, so a status missing from this response shows no old count. It
     * then walks list and shows each non-zero count on the badge for its status.
     */
    public void setData() {
        text_number_01.setVisibility(View.GONE);//待付款
        text_number_02.setVisibility(View.GONE);//待发货
        text_number_03.setVisibility(View.GONE);//待收货

        text_number_04.setVisibility(View.GONE);//待使用
        text_number_05.setVisibility(View.GONE);//待评价


        // Worked example: entries (status "1", num "3") and (status "3", num "0") leave badge 01
        // showing "3" and badges 02 to 05 hidden. Entries with an empty num, or with a status
        // outside "1" to "5", change nothing. If a status repeats, the later entry wins.
        for(int i= 0;i<list.size();i++) {
            if (!Utility.isEmpty(list.get(i).getNum()) && list.get(i).getOrder_status().equals("1")) {
                // Only the exact string "0" hides the badge; any other non-empty num is shown as
                // it is, without numeric parsing.
                if(list.get(i).getNum().equals("0")) {
                    text_number_01.setVisibility(View.GONE);
                }else{
                    text_number_01.setVisibility(View.VISIBLE);
                    text_number_01.setText(""+list.get(i).getNum());
                }
            }else if (!Utility.isEmpty(list.get(i).getNum()) && list.get(i).getOrder_status().equals("2")) {
                if(list.get(i).getNum().equals("0")) {
                    text_number_02.setVisibility(View.GONE);
                }else {
                    text_number_02.setVisibility(View.VISIBLE);
                    text_number_02.setText(""+list.get(i).getNum());
                }
            }
            // Statuses 3 to 5 are checked in separate if-statements after the first else-if pair;
            // an entry has one status, so at most one branch matches per entry.
            if (!Utility.isEmpty(list.get(i).getNum()) && list.get(i).getOrder_status().equals("3")) {
                if(list.get(i).getNum().equals("0")) {
                    text_number_03.setVisibility(View.GONE);
                }else {
                    text_number_03.setVisibility(View.VISIBLE);
                    text_number_03.setText("" + list.get(i).getNum());
                }
            }
            if (!Utility.isEmpty(list.get(i).getNum()) && list.get(i).getOrder_status().equals("4")) {
                if(list.get(i).getNum().equals("0")) {
                    text_number_04.setVisibility(View.GONE);
                }else {
                    text_number_04.setVisibility(View.VISIBLE);
                    text_number_04.setText("" + list.get(i).getNum());
                }
            }
            if (!Utility.isEmpty(list.get(i).getNum()) && list.get(i).getOrder_status().equals("5")) {
                if(list.get(i).getNum().equals("0")) {
                    text_number_05.setVisibility(View.GONE);
                }else {
                    text_number_05.setVisibility(View.VISIBLE);
                    text_number_05.setText("" + list.get(i).getNum());
                }
            }
        }
    }
}
