/*
 * Shows one combination (bundle) of goods and lets the user act on it. It takes the goods id from
 * the launching Intent, posts it to the detail endpoint, and gets back a list whose first entry
 * describes the bundle and whose remaining entries are the member goods. fillView then writes the
 * bundle's texts, like state and tags, and setAdapters fills the member grid and the picture pager
 * with its dot indicators. The loaded data is shared through list, xlist and model, so the buy,
 * cart, choose, share, brand and push actions only do something after a successful load. Push asks
 * for confirmation, then sends an Easemob text message carrying the bundle's fields to the chat
 * partner and opens the chat screen.
 */
package com.renbetix.stewarduser.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.StoreGridViewAdapter;
import com.renbetix.stewarduser.adapter.StoreViewPagerAdapter;
import com.renbetix.stewarduser.bean.BaseBrandVO;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.GoodsDetailVO;
import com.renbetix.stewarduser.db.DbHelper;
import com.renbetix.stewarduser.utils.ActivityTaskManager;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MeasureWidthUtils;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.CustomGridView;
import com.renbetix.stewarduser.views.FlowLayout;
import com.renbetix.stewarduser.views.MyScrollViewView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles clicks for every plain button registered in init through onClick, and keeps the dot
 * indicators in step with the picture pager through the page-change callbacks.
 */
public class CombinationActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private CustomGridView gridview;
    private ImageView back;
    private TextView buy, money, commodity_name, tv_title, text_text, popularity;
    private TextView text_share;
    private TextView addBuy;
    private ImageView agency_buy;
    private CheckBox collect;
    private FlowLayout flowLayout;
    private TextView praise;
    private ViewPager viewpager;
    private LinearLayout ll;
    /**
     * One dot per picture, built in setNavigation and read by setPage; a dot's enabled flag is
     * what marks the current page.
     */
    private ImageView[] imageViews;
    private StoreViewPagerAdapter adapter;
    private String commodityId; // 商品详情id
    /**
     * After a load, index 0 holds the bundle itself and indexes 1 and up hold its member goods.
     */
    private List<GoodsDetailVO> list; //商品详情
    private List<String> picList;//多个图片
    private RelativeLayout mRelativeLayout_about, mRelativeLayout_choose;
    private MyScrollViewView mMyScrollView;
    private StoreGridViewAdapter gAdapter;
    /**
     * Member goods copied from list by setAdapters. It starts empty rather than null, so the size
     * checks in the click handlers simply fail before any load.
     */
    private List<GoodsDetailVO> xlist = new ArrayList<GoodsDetailVO>();
    private DbHelper dbHelper;
    /**
     * Null means the user has not liked this bundle, which selects the zan01 icon; any non-null
     * value selects zan.
     */
    private String isThank;
    /**
     * Value posted as "feel" by like(), which also picks its toast and icon by comparing it with
     * "1".
     */
    private String feel;
    private Dialog dialogs;
    private TextView mActionButton, text_push;  //品牌名
    /**
     * The bundle entry (list index 0), set by fillView. It is null until a load succeeds, and
     * share, brand and push all check it.
     */
    GoodsDetailVO model;
    public String id;

    @Override
    public void onCreates() {
        // The order matters: init must read commodityId before getCommodityDetails posts it.
        // Registering under the key "CombinationActivity" lets sendOrderMassage remove this screen
        // later by that same key.
        setContentView(R.layout.activity_combination);
        // 将当前Activity加入Task
        ActivityTaskManager.putActivity("CombinationActivity", this);
        dbHelper = DbHelper.getInstance(this);
        init();
        getCommodityDetails();
        isScrollerFinish = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page statistics need onResume and onPause paired on every visit, so each call
        // follows the matching super call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化控件
     */
    private void init() {
        mActionButton = (TextView) findViewById(R.id.mActionButton);
        text_share = (TextView) findViewById(R.id.text_share);
        mRelativeLayout_about = (RelativeLayout) findViewById(R.id.mRelativeLayout_about);
        mRelativeLayout_choose = (RelativeLayout) findViewById(R.id.mRelativeLayout_choose);
        mMyScrollView = (MyScrollViewView) findViewById(R.id.mMyScrollView);
        text_push = (TextView) findViewById(R.id.text_push);
        text_text = (TextView) findViewById(R.id.text_text);
        ll = (LinearLayout) findViewById(R.id.ll);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        //获取商品id
        commodityId = getIntent().getStringExtra("commodityId");
        back = (ImageView) findViewById(R.id.back);
        agency_buy = (ImageView) findViewById(R.id.agency_buy);
        tv_title = (TextView) findViewById(R.id.tv_title);
        money = (TextView) findViewById(R.id.money);
        commodity_name = (TextView) findViewById(R.id.commodity_name);  //商品名称
        popularity = (TextView) findViewById(R.id.popularity);  //人气值
        gridview = (CustomGridView) findViewById(R.id.gridview);
        praise = (TextView) findViewById(R.id.praise);
        collect = (CheckBox) findViewById(R.id.collect);
        addBuy = (TextView) findViewById(R.id.addBuy);
        buy = (TextView) findViewById(R.id.buy);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        back.setOnClickListener(this);
        addBuy.setOnClickListener(this);
        buy.setOnClickListener(this);
        agency_buy.setOnClickListener(this);
        text_share.setOnClickListener(this);
        text_push.setOnClickListener(this);
        mActionButton.setOnClickListener(this);
        mRelativeLayout_choose.setOnClickListener(this);
        // The listener ignores isChecked. A logged-out user (empty "phone" preference) goes to
        // login. A logged-in user opens the standard picker with the members, the bundle id and
        // the bundle name, but only when a load produced at least one member; otherwise nothing
        // happens and the box keeps its new state.
        collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 判断是不是登录状态
                String phone = PreferenceUtils.getPrefString(CombinationActivity.this, "phone", "");
                if (Utility.isEmpty(phone)) {
                    Intent intent = new Intent(CombinationActivity.this, LoginActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent, CombinationActivity.this);
                } else {
                    // 设置收藏
                    if (xlist != null && xlist.size() > 0 && list != null && list.size() > 0) {
                        Intent intent = new Intent(CombinationActivity.this, ChooseCommodityStandardActivity.class);
                        intent.putExtra("list", (Serializable) xlist);
                        intent.putExtra("combinationId", list.get(0).getId());
                        intent.putExtra("commodity_name", list.get(0).getGoodsName());
                        startActivity(intent, CombinationActivity.this);
                    }
                }
            }
        });

        //宽高相同，均按屏幕测量
        viewpager.setLayoutParams(new FrameLayout.LayoutParams(MeasureWidthUtils.measure(this), MeasureWidthUtils.measure(this)));
        /**
         * 点赞按钮
         */
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feel = "1";
                // 判断是不是登录状态
                String phone = PreferenceUtils.getPrefString(CombinationActivity.this, "phone", "");
                if (Utility.isEmpty(phone)) {
                    Intent intent = new Intent(CombinationActivity.this, LoginActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent, CombinationActivity.this);
                } else {
                    like();
                }
            }
        });
        viewpager.findFocus();
        // Waits 500 ms so the content has been laid out before jumping to the top; scrolling right
        // away could run before the scroll view knows its height.
        mMyScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMyScrollView.fullScroll(View.FOCUS_UP);// 滚动到顶部
            }
        }, 500);
    }

    /**
     * Built lazily by showWindows on the first share tap and kept for later taps.
     */
    private PopupWindow popupWindows = null;

    /**
     * 赋值
     */
    private void fillView() {

        // Precondition: list holds at least one entry, which getCommodityDetails checks before
        // calling.
        model = list.get(0);
        isThank = model.getIsThank();
        if (isThank == null) {
            praise.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.zan01, 0, 0);
        } else {
            praise.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.zan, 0, 0);
        }
        String description = model.getDescription();
        // The server can send the literal text "null", which is treated like an empty description
        // so the description view is hidden instead of showing that word.
        if (TextUtils.isEmpty(description) || "null".equals(description)) {
            description = "";
        }
        popularity.setText("人气值：" + model.getGoodsCollect());
        if (!TextUtils.isEmpty(description)) {
            text_text.setText("" + description);
            text_text.setVisibility(View.VISIBLE);
        } else {
            text_text.setVisibility(View.GONE);
        }
        tv_title.setText("" + model.getGoodsName());
        commodity_name.setText("" + model.getGoodsName());
        money.setText("" + model.getGroupPrice());
        // Attribute details are comma-separated; for example "red,XL" becomes two tags, "red" and
        // "XL". When there are none, the choose-combination row is made visible instead.
        if (!TextUtils.isEmpty(model.gettGoodsAttrDetails())) {
            String gg = model.gettGoodsAttrDetails();
            String[] tag = gg.split(",");
            addTextView(tag, flowLayout);
        } else {
            mRelativeLayout_choose.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the share popup at the full display width with wrapped height. Focusable plus
     * outside-touchable, together with a background drawable, lets taps outside the popup reach
     * it; without a background, older platform versions do not deliver those outside touches.
     */
    private void showWindows(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_generals_share, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = (int) (wm.getDefaultDisplay().getWidth());
        popupWindows = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        popupWindows.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches dismiss the popup and are consumed; every other event returns false so
        // the popup's own buttons still receive clicks.
        popupWindows.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindows.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        TextView dialog_ok_btn = (TextView) view.findViewById(R.id.text_close);
        TextView text_wx = (TextView) view.findViewById(R.id.text_wx);
        TextView text_qq = (TextView) view.findViewById(R.id.text_qq);
        TextView text_wx_montents = (TextView) view.findViewById(R.id.text_wx_montents);
        dialog_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindows.dismiss();
            }
        });
        //设置分享
        text_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(true, Wechat.NAME);
                popupWindows.dismiss();
            }
        });
        //设置分享
        text_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用QQ分享
                showShare(true, QQ.NAME);
                popupWindows.dismiss();
            }
        });
        //微信朋友圈分享
        text_wx_montents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(true, WechatMoments.NAME);
                popupWindows.dismiss();
            }
        });
    }

    /**
     * 分享
     *
     * @param platform
     */
    private void showShare(boolean silent, String platform) {

        // Does nothing until a detail load has set model. The bundle's url is reused as the title
        // link, the shared url and the site url.
        if (model != null) {
            String path = model.getUrl();

            final OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setDialogMode();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // With a platform name the share goes to that platform directly; with null, no
            // platform is preset.
            if (platform != null) {
                oks.setPlatform(platform);
            }
            // title标题，微信、QQ和QQ空间等平台使用
            oks.setTitle("" + model.getGoodsName());
            oks.setDialogMode();
            // titleUrl QQ和QQ空间跳转链接
            oks.setTitleUrl(path);
            // site是分享此内容的网站名称，仅在QQ空间使用
            oks.setSite("" + model.getGoodsName());

            // comment是分享的评论
            oks.setComment(model.getGoodsName());
            // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和QQ好友支持此字段
            oks.setImageUrl(model.getPicOne());
            // text是分享文本，所有平台都需要这个字段
            oks.setText("" + model.getDescription());
            // url在微信、Facebook等平台中使用
            oks.setUrl(path);
            // site是分享此内容的网站名称，仅在QQ空间使用
            oks.setSite(getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址，仅在QQ空间使用
            oks.setSiteUrl(path);

            // 启动分享GUI
            oks.show(this);
        }
    }

    /**
     * Builds tags only when the layout is still empty, so a second call cannot add duplicate tags.
     * Text size 11 is in sp, while the margins and padding are raw pixels.
     */
    private void addTextView(String[] tag, FlowLayout flowLayout) {

        if (flowLayout.getChildCount() == 0) {
            for (int i = 0; i < tag.length; i++) {
                TextView tv = new TextView(context);
                tv.setBackgroundResource(R.drawable.frame_shape);
                tv.setTextSize(11);
                tv.setTextColor(Color.rgb(255, 255, 255));
                tv.setText(tag[i]);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 20, 20);
                tv.setLayoutParams(params);
                // 设置填充
                tv.setPadding(15, 3, 15, 3);
                flowLayout.addView(tv);
            }
        }
    }

    /**
     * 获取商品详情
     */
    private void getCommodityDetails() {
        // The progress indicator shown here is closed on every outcome: in onSuccess and in both
        // onFailure overloads, since the JSON overload forwards to the String one.
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        // 获取商品的id
        params.put("goodsId", commodityId);
        onPost("http://api.shop.example:8888/tGoodsController.do?viewGoodsDetail", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                //调用父类方法，关闭进度条
                closeProgress();
                if (statusCode == 200 && response != null) {
                    //验证帐户的状态码
                    String loginStaus = response.optString("loginStaus");
                    // A "204" status opens the account-removed dialog, but parsing still continues
                    // afterwards.
                    if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
                        showAccountRemovedDialog();
                    }
                    // A non-200 status or a null body skips this block entirely, so the screen
                    // stays empty apart from the closed progress indicator.
                    list = JsonParse.getCommodityDetail(response);
                    // fillView must run before setAdapters, because setAdapter reads model, which
                    // fillView assigns.
                    if (list != null && list.size() > 0) {
                        fillView();
                        setAdapters();
                    } else {
                        //隐藏提示大家都在看
                        mRelativeLayout_about.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // 调用父类方法，关闭进度条
                closeProgress();
            }

            // Forwards to the String overload so that progress is closed in one place.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }

        });
    }

    /**
     * Posts the stored bound guide id as touserid. The reply is only logged; nothing waits for it,
     * and showDialog opens right after this call.
     */
    public void getFind() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("touserid", PreferenceUtils.getPrefString(this, "toGuideId", ""));
        HttpUtils.post("http://api.shop.example:8888/tPersonController.do?findGuide", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200 && response != null) {

                    Log.d("EM消息提示", "设置成功");

                }
            }
        });
    }

    private void setAdapters() {
        //获取多个图片
        picList = list.get(0).getPicList();

        // Copies every entry except the first; for example a list of 4 gives 3 members, while a
        // list of 1 leaves xlist empty, which disables buy, add to cart and choose. xlist is not
        // cleared first, so each call appends to what is already there.
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                xlist.add(list.get(i));
            }
        }
        gAdapter = new StoreGridViewAdapter(this, xlist, R.layout.item_referrals_gridview);
        gridview.setAdapter(gAdapter);
        setAdapter();
        // The position indexes xlist, the same list the grid adapter was built from, and the
        // member's id opens its single-goods detail screen.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CombinationActivity.this, AloneCommodityDetailActivity.class);
                intent.putExtra("id", xlist.get(position).getId());
                startActivity(intent, CombinationActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both preferences are read on every click. A non-empty phone means the user is logged in,
        // and a non-empty toGuideId means a guide is bound.
        String phone = PreferenceUtils.getPrefString(this, "phone", "");
        String id = PreferenceUtils.getPrefString(this, "toGuideId", "");

        switch (v.getId()) {
            //立即购买
            case R.id.buy:
                // Buy sends type "1"; add to cart opens the same screen without a type, and that
                // is the only difference between the two buttons.
                if (list != null && list.size() > 0 && xlist != null && xlist.size() > 0) {
                    Intent intent = new Intent(this, ChooseCommodityStandardActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("list", (Serializable) xlist);
                    intent.putExtra("combinationId", list.get(0).getId());  // 商品id
                    intent.putExtra("commodity_name", list.get(0).getGoodsName()); //商品名称
                    startActivity(intent, this);
                }
                break;
            // 推送
            case R.id.text_push:
                // Push needs a logged-in user and a bound guide. Without a guide, noBinding
                // handles it; with one, the guide lookup is posted and the confirmation dialog
                // opens.
                if (TextUtils.isEmpty(phone)) { //未登录状态
                    Intent it = new Intent(this, LoginActivity.class);
                    it.putExtra("type", "0");
                    startActivity(it, this);
                } else {
                    if (Utility.isEmpty(id)) { //没有绑定导购

                        noBinding();

                    } else { //绑定了导购
                        getFind();
                        showDialog();
                    }
                }
                break;
            // 跳转品牌详情
            case R.id.mActionButton:

                // Builds the brand object from the bundle's brand fields so the brand screen can
                // open without another request.
                if (model != null) {
                    BaseBrandVO baseBrandVO = new BaseBrandVO();
                    baseBrandVO.setBrandName("" + model.getBrandName());
                    baseBrandVO.setBigPic(model.getBigPic());
                    baseBrandVO.setBrandPic(model.getBrandPic());
                    baseBrandVO.setId(model.getBrandId());
                    Intent intent = new Intent(this, BrandActivity.class);
                    intent.putExtra("BaseBrandVO", baseBrandVO);
                    startActivity(intent, this);
                }
                break;
            case R.id.back:
                closeActivity();
                break;
            // 分享
            case R.id.text_share:
                // Reuses the popup when one exists and is hidden. When none exists, or the
                // existing one is already showing, a new one is built and shown.
                if (popupWindows != null && !popupWindows.isShowing()) {
                    popupWindows.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    showWindows(v);
                    popupWindows.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            // 购物车
            case R.id.agency_buy:
                Intent intent = new Intent(this, CarActivity.class);
                startActivity(intent, this);
                break;
            // 选择组合商品
            case R.id.mRelativeLayout_choose:
                // Needs the same loaded data as buy and passes the same three extras, but opens
                // the combination details screen.
                if (list != null && list.size() > 0 && xlist != null && xlist.size() > 0) {
                    Intent in = new Intent(this, CombinationDetailsActivity.class);
                    in.putExtra("list", (Serializable) xlist);
                    in.putExtra("combinationId", list.get(0).getId());
                    in.putExtra("commodity_name", list.get(0).getGoodsName());
                    startActivity(in, this);
                }
                break;
            // 加入购物车
            case R.id.addBuy:
                if (list != null && list.size() > 0 && xlist != null && xlist.size() > 0) {
                    Intent it = new Intent(this, ChooseCommodityStandardActivity.class);
                    it.putExtra("list", (Serializable) xlist);
                    it.putExtra("combinationId", list.get(0).getId());
                    it.putExtra("commodity_name", list.get(0).getGoodsName());
                    startActivity(it, this);
                }
                break;

            default:
                break;
        }
    }

    /**
     * point 点赞的方法
     */
    private void like() {
        // Posts goodsId and feel. A result of "1" shows the toast and icon that match feel; any
        // other result shows the "cannot rate again" toast. Exceptions thrown while handling the
        // reply are caught and printed, so the screen stays open.
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        //获取商品id
        params.put("goodsId", commodityId);
        //1代表赞
        params.put("feel", feel);
        HttpUtils.post("http://api.shop.example:8888/tGoodsController.do?count", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                //调用父类方法关闭进度条
                closeProgress();
                if (statusCode == 200 && response != null) {
                    try {
                        //验证帐户的状态码
                        String loginStaus = response.optString("loginStaus");
                        // As in the detail request, the account-removed dialog does not stop the
                        // result handling below.
                        if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
                            showAccountRemovedDialog();
                        }
                        String result = response.optString("result");
                        if (!Utility.isEmpty(result) && result.equals("1")) {
                            // "1" means a like was recorded and shows the filled zan icon; any
                            // other value is treated as cancelling the like and shows zan01.
                            if (feel.equals("1")) {
                                ToastUtils.showToast(CombinationActivity.this, "点赞成功");
                                praise.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.zan, 0, 0);
                            } else {
                                ToastUtils.showToast(CombinationActivity.this, "已取消点赞");
                                praise.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.zan01, 0, 0);
                            }

                        } else {
                            ToastUtils.showToast(CombinationActivity.this, "不能重复评价");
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
            }

            // Forwards to the String overload so the progress indicator is always closed.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * 设置滑动图片
     */
    private void setNavigation() {

        // Precondition: picList is non-empty, which setAdapter checks before calling; otherwise
        // imageViews[0] would not exist. The dots are appended to ll without clearing any earlier
        // ones.
        viewpager.setOnPageChangeListener(this);
        //初始化ImageView数组
        imageViews = new ImageView[picList.size()];
        for (int i = 0; i < picList.size(); i++) {

            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.navigation_selector1);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 0);
            iv.setLayoutParams(params);
            imageViews[i] = iv;
            // Every dot starts disabled, and only the first is enabled once the loop ends.
            imageViews[i].setEnabled(false);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);

            ll.addView(iv);
        }

        //默认选中第一个图片
        imageViews[0].setEnabled(true);

    }

    /**
     * 设置图片轮播适配器
     */
    private void setAdapter() {
        //获取多个图片
        picList = list.get(0).getPicList();
        // If there are no pictures, no pager adapter and no dots are created. model must already
        // be set, because the adapter is given the bundle name.
        if (picList != null && picList.size() > 0) {
            adapter = new StoreViewPagerAdapter(this, picList);
            adapter.setData("" + model.getGoodsName());
            viewpager.setAdapter(adapter);
            setNavigation();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // 设置当前页面
    @Override
    public void onPageSelected(int position) {
        // Each page change, whether swiped or set in code, routes through setPage so exactly one
        // dot stays enabled.
        setPage(position);
    }

    /**
     * For example, with 3 pictures and position 1 the dots become off, on, off. The setCurrentItem
     * call also lets callers outside the pager move it to a given page.
     */
    public void setPage(int position) {
        //循环遍历，判断当前选中的图片，select 设置true
        for (int i = 0; i < imageViews.length; i++) {
            if (i == position) {
                imageViews[i].setEnabled(true);
            } else {
                imageViews[i].setEnabled(false);
            }
        }
        //设置当前选中的条目
        viewpager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void showDialog() {
        // A non-cancelable confirmation dialog: only its two buttons close it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_generals_zh, null);
        dialogs = new AlertDialog.Builder(this).create();
        dialogs.setCancelable(false);
        dialogs.cancel();
        dialogs.show();
        // AlertDialog installs its own content when it is first shown, so the custom view has to
        // be set after show() or it would be replaced.
        dialogs.getWindow().setContentView(view);
        // 确定按钮
        TextView dialog_ok_btn = (TextView) view.findViewById(R.id.dialog_ok_btn);
        // 取消按钮
        TextView dialog_calce_btn = (TextView) view.findViewById(R.id.text_close);
        // Confirming sends the push message first and then closes the dialog; cancelling only
        // closes it.
        dialog_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOrderMassage();
                dialogs.dismiss();
            }
        });
        dialog_calce_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });

    }

    /**
     * Chat partner details chosen in sendOrderMassage and read again in the asynchronous success
     * callback to open the chat screen.
     */
    String icon, name, im;

    /**
     * 发送消息
     */
    public void sendOrderMassage() {
        // Without loaded data there is nothing to push, so the screen is closed instead.
        if (model == null) {
            closeActivity();
        } else {
            // Prefers the chat_* preferences. If chat_im is empty, it falls back to the bound
            // guide's name, photo and IM account.
            icon = PreferenceUtils.getPrefString(this, "chat_icon", "");
            name = PreferenceUtils.getPrefString(this, "chat_name", "");
            im = PreferenceUtils.getPrefString(this, "chat_im", "");
            if (Utility.isEmpty(im)) {
                name = PreferenceUtils.getPrefString(this, "tousername", "");
                icon = PreferenceUtils.getPrefString(this, "tophoto", "");
                im = PreferenceUtils.getPrefString(this, "im", "");
            }
            // The chat_* values are cleared after being read, so the next push uses the bound
            // guide unless they are set again.
            PreferenceUtils.setPrefString(this, "chat_icon", "");
            PreferenceUtils.setPrefString(this, "chat_name", "");
            PreferenceUtils.setPrefString(this, "chat_im", "");
            // 获取当前回话
            EMConversation conversation = EMChatManager.getInstance().getConversationByType(im, EMConversation.EMConversationType.Chat);
            // 创建一条文本消息信息
            EMMessage mEMMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
            // 设置文本消息类型
            mEMMessage.setChatType(EMMessage.ChatType.Chat);
            //设置内容
            TextMessageBody txtBody = new TextMessageBody("商品组合推送");

            // These attributes carry the card data the receiver needs. goodsType "2" marks a
            // combination, as opposed to "1" for a single item.
            mEMMessage.setAttribute("quantity", "1");
            mEMMessage.setAttribute("title", "" + model.getGoodsName());   // 商品名称
            mEMMessage.setAttribute("price", "" + model.getCurrentPrice());       // 实价
            mEMMessage.setAttribute("goodsType", "2");     // 商品类型（1单品。2组合）
            mEMMessage.setAttribute("picOne", "" + model.getPicOne());// 图片
            mEMMessage.setAttribute("goodsId", "" + model.getId());     // 商品id
            mEMMessage.setAttribute("tag", "1");     // 消息标志
            // 添加文字内容
            mEMMessage.addBody(txtBody);
            // 设置接收人（商户的帐号）
            mEMMessage.setReceipt("" + im);
            // 把消息加入到消息对中
            conversation.addMessage(mEMMessage);
            // The Easemob callbacks are moved onto the UI thread with runOnUiThread before they
            // show toasts or start activities.
            EMChatManager.getInstance().sendMessage(mEMMessage, new EMCallBack() {// 发送文本消息
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showToast("推送成功");

                            // When the launching Intent carried a non-empty "tag" other than
                            // "null", this screen, StoreActivity and MainActivity are removed from
                            // ActivityTaskManager after the chat screen starts.
                            String tag = getIntent().getStringExtra("tag");

                            FixedPersonVO fixedPersonVO = new FixedPersonVO();
                            fixedPersonVO.setName(name);
                            fixedPersonVO.setPhoto(icon);
                            fixedPersonVO.setImUserName(im);
                            Intent intent = new Intent(CombinationActivity.this, ChatActivity.class);
                            intent.putExtra("FixedPersonVO", fixedPersonVO);
                            startActivity(intent, CombinationActivity.this);
                            if (!TextUtils.isEmpty(tag) && !"null".equals(tag)) {
                                ActivityTaskManager.removeActivity("CombinationActivity");
                                ActivityTaskManager.removeActivity("StoreActivity");
                                ActivityTaskManager.removeActivity("MainActivity");
                            }
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    // Any send error shows the network error toast. The message was already added
                    // to the conversation, so it stays in the local history.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.showToast(CombinationActivity.this, R.string.net_erro_tip);
                        }
                    });
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });
        }
    }
}
