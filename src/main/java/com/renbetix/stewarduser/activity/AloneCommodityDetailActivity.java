/*
 * Shows one product's detail page and lets the user collect it, share it, push it to a bound guide
 * over chat, add a chosen specification to the cart or buy it at once. onCreates reads the goods
 * id from the intent, init binds the views and loads the description page into the WebView, and
 * doQuery fetches the detail JSON, whose parsed lists and shoppingModel fill the header, picture
 * carousel and recommendation grids. Cart and purchase taps go through CarCololQuery, which loads
 * stock and spec headers and opens the attribute dialog. Choices there collect in standardMap and
 * specInfo2, getSum fetches the stock and specId of a complete combination, and CarQuery or
 * AffirmOrderActivity consume them. The fields model, goodId, specInfo2, num, sum, specId and
 * list1 are shared by the network callbacks and dialog listeners, and how they are reset after a
 * cart add or a direct purchase decides whether the next tap reopens the dialog.
 */
package com.renbetix.stewarduser.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.ShoppingAdapter;
import com.renbetix.stewarduser.adapter.ShoppingAdapter1;
import com.renbetix.stewarduser.adapter.ShoppingAdapter2;
import com.renbetix.stewarduser.adapter.StoreViewPagerAdapter;
import com.renbetix.stewarduser.bean.BaseBrandVO;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.SizeNumVO;
import com.renbetix.stewarduser.bean.TGoodsAttrVO;
import com.renbetix.stewarduser.bean.TGoodsCartEntity;
import com.renbetix.stewarduser.bean.TGuideRecmdVO;
import com.renbetix.stewarduser.bean.TSpecHeadersEntity;
import com.renbetix.stewarduser.bean.TSysRecmdVO;
import com.renbetix.stewarduser.bean.shoppingModel;
import com.renbetix.stewarduser.utils.ActivityTaskManager;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MeasureWidthUtils;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.FlowLayout;
import com.renbetix.stewarduser.views.MyScrollViewView;
import com.renbetix.stewarduser.views.NoScrollGridView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class AloneCommodityDetailActivity extends BaseActivity implements MyScrollViewView.OnScrollListener, ViewPager.OnPageChangeListener {
    /**
     * One indicator dot per carousel picture, built by setNavigation and toggled by setPage. It
     * stays null until a detail response with pictures reaches setAdapter, which also sets the
     * pager adapter, so page callbacks only start once it exists.
     */
    private ImageView[] imageViews;
    private ViewPager mViewPager;
    /**
     * Containers of the same-style and guide recommendation sections; doQuery hides each one when
     * its list comes back empty.
     */
    private RelativeLayout mRelativeLayout_sys, mRelativeLayout_G;
    private LinearLayout mLinearLayout;
    private RelativeLayout mRelativeLayout_color;
    private TextView standard;
    /**
     * text_01, text_02 and text_03 are the three section tabs switched in onClick; text_top is the
     * brand entry that onScroll shows while the tab bar sits in search01.
     */
    private TextView text_01, text_02, text_03, title_text_tv, text_top;
    private TextView text_collect, text_pay, text_car;
    /**
     * search01 and search02 are the two parents that onScroll moves the tab bar mLinearLayout
     * between: search02 holds it in the scrolling content, and search01 receives it once the
     * scroll passes search02's top.
     */
    private LinearLayout search01, search02, mLinearLayout_03, ll;
    private RatingBar ratingbar;
    private TextView title_left_btn, title_right_btn, text_tille, text_tille_price, text_tille_fans;
    private TextView text_push, text_lelve, mActionButton, title_right_tv;
    private NoScrollGridView GridView_02, GridView_01;
    private NoScrollGridView mGridView;
    private StoreViewPagerAdapter mAdapter;
    private ShoppingAdapter adapter;
    private ShoppingAdapter1 adapter1;
    private ShoppingAdapter2 adapter2;
    /**
     * icon, name and im hold the chat recipient picked in sendOrderMassage, so the send-success
     * callback can hand the same values to ChatActivity.
     */
    String icon;
    String name;
    String im;
    private RelativeLayout rlayout;
    private WebView mWebView;
    /**
     * Parsed goods detail from doQuery; null until the first successful response, which is why
     * most handlers check it first. Its quantity, specInfo and specId also carry the spec dialog's
     * choices and are reset after a cart add or a direct purchase.
     */
    private shoppingModel model;

    /**
     * Copy of the intent's "id" extra taken in init; unlike goodId it is not changed when a
     * same-style item is tapped.
     */
    private String id;
    /**
     * Goods id behind every request and the description page URL; replaced in place when a
     * same-style recommendation is tapped, so the page switches goods without a new activity.
     */
    private String goodId;
    private MyScrollViewView myScrollView;
    /**
     * search02.getTop() recorded in onWindowFocusChanged and compared with scrollY in onScroll as
     * the threshold for pinning the tab bar.
     */
    private int searchLayoutTop;
    /**
     * Attribute list for the second tab, followed by the same-style and guide recommendation
     * lists; doQuery replaces each list object wholesale before rebuilding its adapter.
     */
    private List<TGoodsAttrVO> mGoodsAttrVO = new ArrayList<TGoodsAttrVO>();
    private List<TSysRecmdVO> mTSysRecmdVO = new ArrayList<TSysRecmdVO>();
    private List<TGuideRecmdVO> mTGuideRecmdVO = new ArrayList<TGuideRecmdVO>();
    /**
     * Created with the activity on the main thread, so runnables the JavaScript bridge posts
     * through it run on the UI thread.
     */
    private Handler myHandler = new Handler();

    /**
     * Which dialog button attribute shows: "1" buy only, "2" add-to-cart only, empty for both. Set
     * by the tap that leads to the dialog, before any request is sent.
     */
    String type = "";
    /**
     * Share popup, built by showWindows on the first share tap and shown again by later taps while
     * it is not already showing.
     */
    private PopupWindow popupWindows = null;

    /**
     * Status bar tint is set before setContentView, and the activity registers itself under its
     * class name in the task manager so sendOrderMassage can remove it later.
     */
    @Override
    public void onCreates() {
        setTitleColor();
        setContentView(R.layout.activity_alone_commodity_detail);
        MyApplication.activityTaskManager.putActivity("AloneCommodityDetailActivity", this);
        // goodId must be set before init, because initWeb inside init builds the description URL
        // and the cache path from it.
        goodId = getIntent().getStringExtra("id");
        init();

        doQuery();
        isScrollerFinish = true;
    }


    /**
     * Binds every view, registers this activity as the shared click handler and the scroll
     * listener, highlights text_01 as the selected tab and installs the share icon in the title
     * bar.
     */
    private void init() {
        text_top = (TextView) findViewById(R.id.text_top);
        mActionButton = (TextView) findViewById(R.id.mActionButton);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        mRelativeLayout_sys = (RelativeLayout) findViewById(R.id.mRelativeLayout_sys);
        mRelativeLayout_G = (RelativeLayout) findViewById(R.id.mRelativeLayout_G);
        mWebView = (WebView) findViewById(R.id.mWebView);
        text_push = (TextView) findViewById(R.id.text_push);
        text_lelve = (TextView) findViewById(R.id.text_lelve);
        ll = (LinearLayout) findViewById(R.id.ll);
        // Reads the same "id" extra as onCreates, but into the separate id field that same-style
        // taps leave untouched.
        id = getIntent().getStringExtra("id");
        mRelativeLayout_color = (RelativeLayout) findViewById(R.id.mRelativeLayout_color);
        standard = (TextView) findViewById(R.id.standard);
        text_collect = (TextView) findViewById(R.id.text_collect);
        text_pay = (TextView) findViewById(R.id.text_pay);
        text_car = (TextView) findViewById(R.id.text_car);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        GridView_02 = (NoScrollGridView) findViewById(R.id.GridView_02);
        GridView_01 = (NoScrollGridView) findViewById(R.id.GridView_01);
        mGridView = (NoScrollGridView) findViewById(R.id.mGridView);
        mLinearLayout_03 = (LinearLayout) findViewById(R.id.mLinearLayout_03);
        text_01 = (TextView) findViewById(R.id.text_01);
        text_02 = (TextView) findViewById(R.id.text_02);
        text_03 = (TextView) findViewById(R.id.text_03);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        text_tille = (TextView) findViewById(R.id.text_tille_detail);
        text_tille_price = (TextView) findViewById(R.id.text_tille_price);
        text_tille_fans = (TextView) findViewById(R.id.text_tille_fans);
        title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.buy, 0, 0, 0);
        title_right_btn.setVisibility(View.VISIBLE);
        myScrollView = (MyScrollViewView) findViewById(R.id.myScrollView);
        search01 = (LinearLayout) findViewById(R.id.search01);
        search02 = (LinearLayout) findViewById(R.id.search02);
        mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
        rlayout = (RelativeLayout) findViewById(R.id.rlayout);
        myScrollView.setOnScrollListener(this);
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        text_01.setOnClickListener(this);
        text_02.setOnClickListener(this);
        text_03.setOnClickListener(this);
        text_car.setOnClickListener(this);
        text_pay.setOnClickListener(this);
        text_collect.setOnClickListener(this);
        text_push.setOnClickListener(this);
        mActionButton.setOnClickListener(this);
        text_top.setOnClickListener(this);
        mRelativeLayout_color.setOnClickListener(this);
        text_01.setBackgroundColor(Color.parseColor("#CBCACA"));
        text_01.setTextColor(Color.parseColor("#ffffff"));
        // initWeb runs here, after mWebView is bound and goodId has been read in onCreates; moving
        // it earlier would dereference a null WebView.
        initWeb();
        text_01.setBackgroundColor(Color.parseColor("#CBCACA"));
        text_02.setBackgroundColor(Color.parseColor("#ffffff"));
        text_03.setBackgroundColor(Color.parseColor("#ffffff"));
        // Both pager dimensions come from MeasureWidthUtils.measure, so the carousel starts
        // square; setAdapter later switches the width to MATCH_PARENT while keeping that height.
        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(MeasureWidthUtils.measure(this), MeasureWidthUtils.measure(this)));
        // Page changes drive onPageSelected, which moves the highlighted indicator dot.
        mViewPager.setOnPageChangeListener(this);
        myScrollView.scrollTo(0, 0);
        title_right_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_share, 0, 0, 0);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(this);
    }

    /**
     * MobclickAgent.onResume and onPause are paired around the period this page is visible;
     * keeping both calls matched keeps analytics sessions balanced.
     */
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

    /**
     * Configures the description WebView with JavaScript, DOM storage, database and cache-first
     * loading, installs the "demo" bridge, then loads the goods description page for goodId with
     * the stored userId and token. It runs again after a same-style tap replaces goodId.
     */
    private void initWeb() {
        // The local id shadows the field: it supplies the app cache path first, then is reassigned
        // from goodId for the URL.
        String id = goodId;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        // 有缓存时优先使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Exposes DemoJavaScriptInterface to page scripts under the name "demo", so the page can
        // call demo.getImgSrc with an image URL to open it in PhotoActivity.
        mWebView.addJavascriptInterface(new AloneCommodityDetailActivity.DemoJavaScriptInterface(), "demo");
        // The goods id is concatenated straight onto the private directory's path with no
        // separator, so id 42 yields that directory path followed by 42, giving each goods its own
        // cache location.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath() + id;
        mWebView.getSettings().setAppCachePath(appCachePath);

        id = goodId;
        // userId and token fall back to empty strings when not stored, so a logged-out user still
        // loads the page, with empty values for both parameters.
        mWebView.loadUrl("http://shop.example:8888/tGoodsController.do?viewDesc&goodsId=" + id + "&userid=" + PreferenceUtils.getPrefString(this, "userId", "") + "&token=" + PreferenceUtils.getPrefString(this, "token", ""));
        // The client is attached right after loadUrl; it shows progress when a page starts, closes
        // it when the page finishes, and hides the whole WebView on a load error so the tab shows
        // nothing.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mWebView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeProgress();
            }
        });
    }

    /**
     * The WebView is cleared, destroyed and nulled after super.onDestroy; no code in this class
     * may touch mWebView after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }



    /**
     * Builds the share popup from dialog_generals_share at the display's width. It is focusable
     * and outside-touchable, and each of the three platform buttons calls showShare with its
     * platform name and then dismisses, while the close button only dismisses.
     */
    private void showWindows() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_generals_share, null);

        WindowManager wm = (WindowManager) this.getSystemService(Activity.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        popupWindows = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindows.setFocusable(true);
        popupWindows.setOutsideTouchable(true);
        // A background drawable is set because on older platform versions a PopupWindow without
        // one does not dismiss on outside touches.
        popupWindows.setBackgroundDrawable(new BitmapDrawable());

        popupWindows.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE reaches this interceptor because the window is outside-touchable;
                // returning true consumes that touch after dismissing, and other events pass
                // through.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindows.dismiss();
                    return true;
                }
                return false;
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

        text_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The platform name comes from the share SDK's platform class, and showShare
                // passes it to setPlatform so the share goes to that platform directly.
                showShare(Wechat.NAME);
                popupWindows.dismiss();

            }
        });

        text_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(QQ.NAME);
                popupWindows.dismiss();
            }
        });

        text_wx_montents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(WechatMoments.NAME);
                popupWindows.dismiss();
            }
        });
    }

    /**
     * Does nothing until model is loaded. Shares the goods name as title, site and comment, the
     * first picture as image, model's url as title link and link, and text made of brand, newline,
     * the currency sign and price, e.g. brand A at 99 gives A then ￥99. setSite is called twice,
     * and the app name set last is what the share carries.
     */
    private void showShare(String platform) {
        if(model!=null){
        String path=model.getUrl();
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // title标题
        oks.setTitle("" + model.getGoodsName());
        oks.setDialogMode();
        oks.setTitleUrl(path);
        oks.setSite("" + model.getGoodsName());
        oks.setComment(model.getGoodsName());
        oks.setImageUrl(model.getPicOne());

        oks.setText(model.getBrandName() + "\n￥" + model.getCurrentPrice());
        oks.setUrl(path);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(path);
        oks.show(this);
    }}

    /**
     * Fills the header from model: name, price, popularity, star rating, title bar and collected
     * icon, then builds the picture carousel through setAdapter.
     */
    @SuppressLint("SetTextI18n")
    private void initFragment() {
        if (model != null) {
            text_tille.setText("" + model.getGoodsName());
            text_tille_price.setText("" + model.getCurrentPrice());
            text_tille_fans.setText("人气值:" + model.getGoodsCollect());
            String GoodsStar = model.getGoodsStar();
            // Empty or "0" star values fall back to a full 5.0 rating. Otherwise the value is
            // parsed as a float, e.g. "4.5" sets the bar to 4.5 and the label to 4.5, and "4"
            // shows the label 4.0 because the label prints the parsed float.
            if (!TextUtils.isEmpty(GoodsStar) && !GoodsStar.equals("0")) {
                ratingbar.setRating(Float.parseFloat(String.valueOf(model.getGoodsStar())));
                text_lelve.setText("" + Float.parseFloat(GoodsStar));
            } else {
                ratingbar.setRating(5.0f);
                text_lelve.setText("5.0");

            }
            title_text_tv.setText("" + model.getGoodsName());

            // isCollect is compared as text, so any value other than "0" shows the collected icon.
            if (!("" + model.getIsCollect()).equals("0")) {
                text_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.collect01, 0, 0);
            }

            setAdapter();
        }
    }

    //详情
    private void setData() {
        // Binds the attribute list to the second tab's grid. Focus is turned off on this and the
        // other grids so a populated grid does not take focus inside the scroll view.
        adapter = new ShoppingAdapter(this, mGoodsAttrVO);
        mGridView.setAdapter(adapter);
        mGridView.setFocusable(false);
    }

    //同款
    private void setTSysRecmdVO() {
        // Same-style grid: tapping an item switches this page to that goods in place instead of
        // starting a new activity.
        adapter1 = new ShoppingAdapter1(this, mTSysRecmdVO);
        GridView_01.setAdapter(adapter1);
        GridView_01.setFocusable(false);
        GridView_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order matters: goodId changes first, then specInfo2 and list1 are cleared so the
                // next cart or buy tap fetches specs for the new goods instead of reusing the old
                // selection, and only then are the detail and the description reloaded for the new
                // id.
                goodId = mTSysRecmdVO.get(position).getRecmdGoodsId();
                specInfo2 = "";
                list1 = null;
                doQuery();
                initWeb();
            }
        });
    }

    //导购推荐
    private void setmTGuideRecmdVO() {
        // Guide recommendation grid: a tap opens the item's picture URL in PhotoActivity.
        adapter2 = new ShoppingAdapter2(this, mTGuideRecmdVO);
        GridView_02.setAdapter(adapter2);
        GridView_02.setFocusable(false);
        GridView_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AloneCommodityDetailActivity.this, PhotoActivity.class);
                intent.putExtra("url", mTGuideRecmdVO.get(position).getPicUrl());
                startActivity(intent, AloneCommodityDetailActivity.this);
            }
        });
    }

    /**
     * Single click handler for the whole page. An empty stored phone sends collect, push, cart and
     * buy taps to LoginActivity with type "0"; toGuideId tells whether a guide is bound for the
     * push action.
     */
    @Override
    public void onClick(View v) {
        String phone = PreferenceUtils.getPrefString(this, "phone", "");
        String id = PreferenceUtils.getPrefString(this, "toGuideId", "");
        Intent intent;
        switch (v.getId()) {
            // Spec row: clears type so the dialog opens with both the buy and the cart buttons,
            // then CarCololQuery fetches fresh spec data.
            case R.id.mRelativeLayout_color:
                type = "";
                CarCololQuery();
                break;
            // Tabs: clearView whitens all three backgrounds, then the chosen tab is highlighted
            // and only its section is visible: text_01 the web description, text_02 the attribute
            // grid, text_03 the third container.
            case R.id.text_01:
                clearView();
                text_01.setTextColor(Color.parseColor("#ffffff"));
                text_02.setTextColor(Color.parseColor("#333333"));
                text_03.setTextColor(Color.parseColor("#333333"));
                text_01.setBackgroundColor(Color.parseColor("#CBCACA"));
                mLinearLayout_03.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                break;
            case R.id.text_02:
                clearView();
                text_01.setTextColor(Color.parseColor("#333333"));
                text_02.setTextColor(Color.parseColor("#ffffff"));
                text_03.setTextColor(Color.parseColor("#333333"));
                text_02.setBackgroundColor(Color.parseColor("#CBCACA"));
                mLinearLayout_03.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                break;
            case R.id.text_03:
                clearView();
                text_01.setTextColor(Color.parseColor("#333333"));
                text_02.setTextColor(Color.parseColor("#333333"));
                text_03.setTextColor(Color.parseColor("#ffffff"));
                text_03.setBackgroundColor(Color.parseColor("#CBCACA"));
                mLinearLayout_03.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
                break;
            // The collect request is sent only while model's isCollect reads "0"; otherwise a
            // duplicate-collect toast is shown. Before model loads, the tap does nothing for a
            // logged-in user.
            case R.id.text_collect:
                if (Utility.isEmpty(phone)) {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent, AloneCommodityDetailActivity.this);
                } else {
                    if (model != null) {
                        if (("" + model.getIsCollect()).equals("0")) {
                            doQueryContl();
                        } else {
                            ToastUtils.showToast(this, "不能重复收藏");
                        }
                    }
                }
                break;
            // Push needs a login and a bound guide. With a guide, getFind is posted and the
            // confirmation dialog opens at once without waiting for its reply; confirming calls
            // sendOrderMassage. Without one, noBinding handles the tap.
            case R.id.text_push:
                if (Utility.isEmpty(phone)) {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent, AloneCommodityDetailActivity.this);
                } else {
                    if (Utility.isEmpty(id)) {
                        noBinding();
                    } else {
                        getFind();
                        showDialog("亲，是否推送该商品给管家");
                    }
                }
                break;
            case R.id.text_car:
                //加入购物车
                type = "2";
                // Cart path in priority order: a spec string already chosen goes straight to
                // CarQuery; spec options already loaded reopen the dialog; otherwise any showing
                // dialog is dismissed and CarCololQuery fetches the options and opens it.
                if (Utility.isEmpty(phone)) {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent, AloneCommodityDetailActivity.this);
                } else {
                    if (!Utility.isEmpty(specInfo2)) {
                        CarQuery();
                        return;
                    }
                    if (list1 != null && list1.size() > 0) {
                        attribute();
                        return;
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    CarCololQuery();

                }
                break;
            case R.id.text_pay:
                //立即购买
                type = "1";
                if (Utility.isEmpty(phone)) {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent, AloneCommodityDetailActivity.this);

                } else {
                    // Spec already chosen: setTGoodsCartEntity copies model's quantity and spec
                    // first, and only afterwards are model's quantity, spec and specInfo2 reset,
                    // so the order page gets the chosen values while the next tap starts fresh.
                    if (!Utility.isEmpty(specInfo2)) {
                        setTGoodsCartEntity();
                        model.setQuantity(BigDecimal.ONE);
                        model.setSpecInfo("");
                        specInfo2 = "";
                        intent = new Intent(this, AffirmOrderActivity.class);
                        intent.putExtra("list", ((Serializable) list));
                        intent.putExtra("total", total.toString());
                        startActivity(intent, AloneCommodityDetailActivity.this);
                        return;
                    }
                    // Loaded options reopen the dialog, which shows only the buy button because
                    // type is "1"; without them CarCololQuery loads the options and opens the
                    // dialog.
                    if (list1 != null && list1.size() > 0) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        attribute();
                    } else {
                        CarCololQuery();
                    }
                }
                break;
            // mActionButton and text_top, which onScroll shows in turn, both open BrandActivity
            // with a BaseBrandVO built from model's brand name, pictures and brand id; before
            // model loads they show the network error toast.
            case R.id.mActionButton:
                if(model!=null){
                    BaseBrandVO baseBrandVO = new BaseBrandVO();
                    baseBrandVO.setBrandName("" + model.getBrandName());
                    baseBrandVO.setBigPic(model.getBigPic());
                    baseBrandVO.setBrandPic(model.getBrandPic());
                    baseBrandVO.setId(model.getBrandId());
                    intent = new Intent(this, BrandActivity.class);
                    intent.putExtra("BaseBrandVO", baseBrandVO);
                    startActivity(intent, AloneCommodityDetailActivity.this);
                }else {
                    ToastUtils.showToast(this, R.string.net_erro_tip);
                }
            break;
            case R.id.text_top:
                if(model!=null){
                    BaseBrandVO baseBrandVOs = new BaseBrandVO();
                    baseBrandVOs.setBrandName("" + model.getBrandName());
                    baseBrandVOs.setBigPic(model.getBigPic());
                    baseBrandVOs.setBrandPic(model.getBrandPic());
                    baseBrandVOs.setId(model.getBrandId());
                    intent = new Intent(this, BrandActivity.class);
                    intent.putExtra("BaseBrandVO", baseBrandVOs);
                    startActivity(intent, AloneCommodityDetailActivity.this);
                }else {
                    ToastUtils.showToast(this, R.string.net_erro_tip);
                }

                break;
            case R.id.title_left_btn:
                closeActivity();
                break;
            case R.id.title_right_btn:
                intent = new Intent(this, CarActivity.class);
                startActivity(intent, AloneCommodityDetailActivity.this);
                break;
            // Reuses the popup when it exists and is hidden; otherwise showWindows builds a new
            // one, which is shown at the bottom, centred horizontally.
            case R.id.title_right_tv:
                if (popupWindows != null && !popupWindows.isShowing()) {
                    popupWindows.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    showWindows();
                    popupWindows.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
        }
    }

    /**
     * Wraps the current model into a one-item order list for AffirmOrderActivity and computes
     * total as current price times quantity. The loop body runs once and fills a single entity;
     * fare is copied into both fare fields. If quantity or price is empty, total keeps its
     * previous value.
     */
    private void setTGoodsCartEntity() {
        list = new ArrayList<TGoodsCartEntity>();
        TGoodsCartEntity entity = new TGoodsCartEntity();
        for (int i = 0; i < 1; i++) {
            entity.setPicOne(model.getPicOne());
            entity.setGoodsName(model.getGoodsName());
            entity.setQuantity(model.getQuantity());
            // The current price is converted with new BigDecimal, e.g. a price of 20 with quantity
            // 3 gives a total of 60.
            entity.setCurrentPrice(new BigDecimal(model.getCurrentPrice()));
            entity.setGoodsType(model.getGoodsType());
            entity.setSpecInfo(model.getSpecInfo());
            entity.setSpecId(model.getSpecId());
            entity.setSpecId(model.getSpecId());
            entity.setFarePre(model.getFare());
            entity.setFare(model.getFare());
            entity.setGoodsId(model.getId());
            entity.setFarePreferentialType(model.getFarePreferentialType());
            entity.setGoodsFarePreferential(model.getGoodsFarePreferential());
            entity.setOriginalPrice(model.getOriginalPrice());
            entity.setFareType(model.getFareType());
        }
        list.add(entity);

        if (!Utility.isEmpty(entity.getQuantity()) && !Utility.isEmpty(entity.getCurrentPrice())) {
            total = entity.getCurrentPrice().multiply(entity.getQuantity());
        }
    }

    /**
     * Posts the goods id as goodsIdStr to the collect endpoint and, on HTTP 200, switches the
     * collect icon and toasts. The response body is not read, and model's isCollect is left as it
     * was.
     */
    public void doQueryContl() {
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        params.put("goodsIdStr", "" + goodId);
        HttpUtils.post("http://shop.example:8888/tGoodsController.do?collect", params, new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    text_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.collect01, 0, 0);
                    ToastUtils.showToast(AloneCommodityDetailActivity.this, "已收藏");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                ToastUtils.showToast(AloneCommodityDetailActivity.this, R.string.net_erro_tip);
            }

            // The JSON-error overload forwards to the string overload, so both failure shapes
            // close the progress and toast exactly once.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Loads the goods detail for goodId and spreads it over the page: lists and model are
     * replaced, grids rebuilt or their sections hidden, and the header refreshed. Runs at start
     * and after a same-style tap.
     */
    public void doQuery() {
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        params.put("goodsId", "" + goodId);
        HttpUtils.post("http://shop.example:8888/tGoodsController.do?viewGoodsDetail", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    // A loginStaus of "204" opens the account-removed dialog, and parsing still
                    // continues below it.
                    String loginStaus = response.optString("loginStaus");
                    if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
                        showAccountRemovedDialog();
                    }
                    // Scrolls to the top so a same-style switch shows the new goods from its
                    // header.
                    myScrollView.scrollTo(0, 0);
                    String flag = response.optString("flag");
                    // A flag of "0" marks goods taken off the shelf: the content is hidden, a
                    // notice dialog shown, and nothing is parsed, so model keeps its earlier
                    // value.
                    if (!Utility.isEmpty(flag) && "0".equals(flag)) {
                        myScrollView.setVisibility(View.GONE);
                        showdDialog("亲,商品已下架，敬请期待!");
                        return;
                    }
                    mGoodsAttrVO = JsonParse.getGoodsDetail(response);
                    mTSysRecmdVO = JsonParse.getmTSysRecmdVO(response);
                    mTGuideRecmdVO = JsonParse.geTGuideRecmdVO(response);
                    model = JsonParse.shoppingModel(response);
                    if (mTSysRecmdVO != null && mTSysRecmdVO.size() > 0) {
                        setTSysRecmdVO();
                    } else {
                        mRelativeLayout_sys.setVisibility(View.GONE);
                    }
                    // An empty attribute list leaves the grid as it was, while empty
                    // recommendation lists hide their sections.
                    if (mGoodsAttrVO != null && mGoodsAttrVO.size() > 0) {
                        setData();
                    }
                    if (mTGuideRecmdVO != null && mTGuideRecmdVO.size() > 0) {
                        setmTGuideRecmdVO();
                    } else {
                        mRelativeLayout_G.setVisibility(View.GONE);
                    }
                    if (model != null) {
                        initFragment();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                ToastUtils.showToast(AloneCommodityDetailActivity.this, R.string.net_erro_tip);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Fetches spec data for goodId: total stock into sum, header names into vo and option lists
     * into list1 to list3, then opens the attribute dialog once vo and list1 parsed. The second
     * and third option lists are read only when their header name is present.
     */
    public void CarCololQuery() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("goodsId", "" + goodId);
        HttpUtils.post("http://shop.example:8888/tUserGoodsCartController.do?getGoodsSize", params, new JsonHttpResponseHandler() {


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

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200 && response != null) {
                    // sum is built from the "sum" string, e.g. "12" gives 12, and then caps the
                    // plus button in the dialog.
                    sum = new BigDecimal(response.optString("sum"));
                    vo = JsonParse.getAttributeName(response);
                    list1 = JsonParse.getAttribute(response.optJSONArray("oneVoList"));
                    if (vo != null && !Utility.isEmpty(vo.getHeaderTwo())) {
                        list2 = JsonParse.getAttribute(response.optJSONArray("twoVoList"));
                    }
                    if (vo != null && !Utility.isEmpty(vo.getHeaderThree())) {
                        list3 = JsonParse.getAttribute(response.optJSONArray("threevoList"));
                    }
                    if (vo != null && list1 != null) {
                        attribute();
                    }
                    // Runs after attribute, so whenever a dialog was just opened, inventory is its
                    // stock label and shows the same total.
                    if (inventory != null && !Utility.isEmpty("" + String.valueOf(sum))) {
                        inventory.setText("库存" + String.valueOf(sum) + "件");
                    }
                    // Quantity restarts at 1 for a fresh selection.
                    if (model != null) {
                        model.setQuantity(BigDecimal.ONE);
                    }
                } else {
                    showToast(getResources().getString(R.string.network));
                }
            }
        });
    }

    /**
     * Called once every shown header has a value: sends each header name as a parameter key with
     * its chosen value. On success it stores the combination's stock and specId, writes specId
     * into model and resets the count to 1. vo and standardMap are set by attribute before any
     * option can be picked.
     */
    public void getSum() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("goodsId", goodId);
        params.put(vo.getHeaderOne(), standardMap.get(vo.getHeaderOne()));
        params.put(vo.getHeaderTwo(), standardMap.get(vo.getHeaderTwo()));
        params.put(vo.getHeaderThree(), standardMap.get(vo.getHeaderThree()));
        onPost("http://shop.example:8888/tOrderInfoController.do?getGoodsSum", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200 && response != null) {
                    sum = new BigDecimal(response.optString("sum"));
                    specId = response.optString("specId");
                    model.setSpecId(specId);
                    model.setQuantity(BigDecimal.ONE);
                    inventory.setText("库存" + String.valueOf(sum) + "件");
                    // Resetting the count to 1 restarts it under the new stock cap; with stock 0
                    // it still shows 1, and both dialog buttons then refuse with the zero-stock
                    // toast.
                    number.setText("1");
                    num = BigDecimal.ONE;
                } else {
                    ToastUtils.showToast(AloneCommodityDetailActivity.this, R.string.net_erro_tip);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(AloneCommodityDetailActivity.this, R.string.net_erro_tip);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Adds the chosen spec to the cart: posts specId, specInfo2, quantity num, goodsId and flag
     * "add". On success model's quantity and spec and specInfo2 are cleared, so the next cart tap
     * reopens the dialog from the loaded options.
     */
    public void CarQuery() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("specId", specId);
        params.put("specInfo", specInfo2);
        // num is set in attribute, and the direct cart path reaches here only after a dialog has
        // filled specInfo2, so num has a value.
        params.put("quantity", num.toString());
        params.put("goodsId", goodId);
        params.put("flag", "add");
        HttpUtils.post("http://shop.example:8888/tUserGoodsCartController.do?saveOrUpdateUserGoodsCart", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(AloneCommodityDetailActivity.this, R.string.net_erro_tip);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200 && response != null) {
                    model.setQuantity(BigDecimal.ONE);
                    model.setSpecInfo("");
                    specInfo2 = "";
                    ToastUtils.showToast(AloneCommodityDetailActivity.this, "成功加入购物车");
                }
            }
        });
    }

    /**
     * Posts the bound guide id from preferences as touserid; success only logs and failure toasts,
     * and the push dialog does not wait for it.
     */
    public void getFind() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("touserid", PreferenceUtils.getPrefString(this, "toGuideId", ""));
        HttpUtils.post("http://shop.example:8888/tPersonController.do?findGuide", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(AloneCommodityDetailActivity.this, R.string.net_erro_tip);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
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

    /**
     * On API 19 and later makes the status bar translucent and tints it with the black33 colour;
     * earlier versions keep the default bar. Called before setContentView in onCreates.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void setTitleColor() {
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            setTranslucentStatus(true);
            //系统栏对象
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            //使用颜色资源
            tintManager.setStatusBarTintResource(R.color.black33);
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS in a copy of the window attributes; setAttributes
     * must write them back for the change to apply.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Whitens all three tab backgrounds; each tab case in onClick then highlights its own tab.
     */
    public void clearView() {
        text_01.setBackgroundColor(Color.parseColor("#ffffff"));
        text_02.setBackgroundColor(Color.parseColor("#ffffff"));
        text_03.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    /**
     * search02's top is read once the window has focus, after layout has run so getTop holds a
     * real position; until then searchLayoutTop is 0, so any scroll at or past 0 pins the tab bar.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            searchLayoutTop = search02.getTop();
        }
    }

    /**
     * Pins the tab bar: at or past the threshold mLinearLayout moves into search01, text_top
     * appears and mActionButton hides; above it the bar returns to search02. The parent checks
     * make a move happen on crossing only, e.g. scrolling to 300 then 320 with a threshold of 250
     * moves it once.
     */
    @Override
    public void onScroll(int scrollY) {
        if (scrollY >= searchLayoutTop) {
            if (mLinearLayout.getParent() != search01) {
                search02.removeView(mLinearLayout);
                search01.addView(mLinearLayout);
                text_top.setVisibility(View.VISIBLE);
                mActionButton.setVisibility(View.GONE);
            }
        } else {
            if (mLinearLayout.getParent() != search02) {
                search01.removeView(mLinearLayout);
                search02.addView(mLinearLayout);
                text_top.setVisibility(View.GONE);
                mActionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Count label of the open spec dialog, reset to 1 by getSum.
     */
    private TextView number;
    /**
     * One true per shown spec header, added by attribute; comparing its size with standardMap's
     * tells whether every header has a choice.
     */
    private List<Boolean> numList;
    /**
     * Header name to chosen value for the open dialog, ordered by each header's first pick;
     * attribute replaces it with an empty map.
     */
    private Map<String, String> standardMap;
    /**
     * Stock count: the total from CarCololQuery, then the chosen combination's stock from getSum;
     * it caps num and blocks buying or adding when zero.
     */
    private BigDecimal sum;
    /**
     * Comma-joined chosen values from pinJieText; non-empty means a spec was picked, which lets
     * the cart and buy taps skip the dialog.
     */
    private String specInfo2;
    /**
     * Quantity chosen in the dialog, kept between 1 and sum by the plus and minus buttons.
     */
    private BigDecimal num;
    /**
     * Order list and its total handed to AffirmOrderActivity, both built by setTGoodsCartEntity.
     */
    List<TGoodsCartEntity> list;
    BigDecimal total;
    /**
     * Stock label and selection summary of the most recently built dialog.
     */
    private TextView inventory;
    private TextView tv;
    /**
     * Option lists for up to three spec headers; a non-empty list1 also means options are loaded
     * and the dialog can reopen without a request.
     */
    List<SizeNumVO> list1;
    List<SizeNumVO> list2;
    List<SizeNumVO> list3;
    /**
     * Header names of the spec dimensions; an empty second or third name hides that row in the
     * dialog.
     */
    TSpecHeadersEntity vo;
    /**
     * Spec id of the chosen combination from getSum, sent by CarQuery.
     */
    private String specId;
    /**
     * Push confirmation dialog built by showDialog.
     */
    private Dialog dialogs;

    //选择规格
    public void attribute() {
        // Builds the spec dialog from vo and list1 to list3; needs model, and vo already loaded by
        // CarCololQuery. standardMap and numList start empty and num at 1 each time the dialog
        // opens.
        if (model == null) {
            ToastUtils.showToast(this, R.string.net_erro_tip);
            return;
        }
        standardMap = new LinkedHashMap<String, String>();
        numList = new ArrayList<Boolean>();
        if (model != null) {
            if (Utility.isEmpty(model.getQuantity())) {
                model.setQuantity(BigDecimal.ONE);
            }
            num = BigDecimal.ONE;

        }

        LayoutInflater inflater = LayoutInflater.from(AloneCommodityDetailActivity.this);
        View layout = inflater.inflate(R.layout.dialog_choose_standard, null);
        // The window content is replaced after show(), once the dialog's window exists.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);

        ImageView back = (ImageView) layout.findViewById(R.id.back);
        ImageView commodity = (ImageView) layout.findViewById(R.id.commodity);
        Button text_add_pay = (Button) layout.findViewById(R.id.text_add_pay);
        Button text_add_buy = (Button) layout.findViewById(R.id.text_add_buy);
        TextView commodity_name = (TextView) layout.findViewById(R.id.commodity_name);
        TextView commodity_money = (TextView) layout.findViewById(R.id.commodity_money);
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
        ImageView plus = (ImageView) layout.findViewById(R.id.plus);
        ImageView minus = (ImageView) layout.findViewById(R.id.minus);
        number = (TextView) layout.findViewById(R.id.number);

        commodity_name.setText(model.getGoodsName());
        commodity_money.setText("" + model.getCurrentPrice());
        // sum is the total stock from CarCololQuery until getSum supplies the stock of a complete
        // combination.
        inventory.setText("库存" + String.valueOf(sum) + "件");
        number.setText("1");
        Glide.with(this).load(model.getPicOne())
                .placeholder(R.mipmap.icon_empty).crossFade()
                .into(commodity);
        // Header one's row is shown unconditionally; headers two and three appear only when named,
        // and every shown header adds one entry to numList.
        attribute01.setText("" + vo.getHeaderOne());
        addTextView(list1, flowLayout01);
        Click(flowLayout01);
        numList.add(true);
        if (!TextUtils.isEmpty(vo.getHeaderTwo())) {
            rl05.setVisibility(View.VISIBLE);
            attribute02.setText("" + vo.getHeaderTwo());
            addTextView(list2, flowLayout02);
            Click(flowLayout02);
            numList.add(true);
        } else {
            rl05.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(vo.getHeaderThree())) {
            rl06.setVisibility(View.VISIBLE);
            attribute03.setText("" + vo.getHeaderThree());
            addTextView(list3, flowLayout03);
            Click(flowLayout03);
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

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // plus needs every shown header chosen and num below sum; with stock 3, taps go 1,
                // 2, 3 and a fourth tap shows the stock toast.
                if (standardMap.size() == numList.size()) {
                    if (num != null && num.compareTo(sum) < 0) {
                        num = num.add(new BigDecimal(1));
                        number.setText("" + String.valueOf(num));
                    } else {
                        ToastUtils.showToast(AloneCommodityDetailActivity.this, "亲!不能超过库存哦");
                    }
                } else {
                    ToastUtils.showToast(AloneCommodityDetailActivity.this, "亲!请优先选择规格");
                }
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // minus stops at 1 and toasts below that.
                if (num != null && num.compareTo(BigDecimal.ONE) > 0) {
                    {
                        num = num.subtract(new BigDecimal(1));
                        number.setText("" + String.valueOf(num));
                    }
                } else {
                    ToastUtils.showToast(AloneCommodityDetailActivity.this, "亲!不能再少了喔");
                }
            }
        });


        // Button visibility follows type: "1" shows buy only, "2" shows cart only, anything else
        // shows both.
        text_add_pay.setVisibility(View.VISIBLE);
        text_add_buy.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(type) && type.equals("1")) {
            text_add_pay.setVisibility(View.VISIBLE);
            text_add_buy.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(type) && type.equals("2")) {
            text_add_buy.setVisibility(View.VISIBLE);
            text_add_pay.setVisibility(View.GONE);
        } else {
            text_add_buy.setVisibility(View.VISIBLE);
            text_add_pay.setVisibility(View.VISIBLE);
        }

        text_add_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy needs all headers chosen and positive stock; it then records spec and
                // quantity on model, builds the one-item order through setTGoodsCartEntity and
                // opens AffirmOrderActivity with the list and total.
                if (standardMap.size() != numList.size()) {
                    ToastUtils.showToast(AloneCommodityDetailActivity.this, "请继续选择商品规格");
                } else if (sum.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtils.showToast(AloneCommodityDetailActivity.this, "亲亲,该种规格库存为0,请重新选择");
                } else {
                    standard.setText("商品规格:" + specInfo2);
                    model.setSpecInfo(specInfo2);
                    model.setQuantity(num);
                    if (!Utility.isEmpty(specInfo2)) {
                        dialog.cancel();
                        setTGoodsCartEntity();
                        Intent intent = new Intent(AloneCommodityDetailActivity.this, AffirmOrderActivity.class);
                        intent.putExtra("list", ((Serializable) list));
                        intent.putExtra("total", total.toString());
                        startActivity(intent, AloneCommodityDetailActivity.this);
                    } else {
                        ToastUtils.showToast(AloneCommodityDetailActivity.this, "请继续选择商品规格");
                    }
                }
            }
        });
        text_add_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Add to cart runs the same checks, dismisses the dialog, records spec and count
                // on model, then CarQuery posts them.
                if (standardMap.size() != numList.size()) {
                    ToastUtils.showToast(AloneCommodityDetailActivity.this, "请继续选择商品规格");
                } else if (sum.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtils.showToast(AloneCommodityDetailActivity.this, "亲亲,该种规格库存为0,请重新选择");
                } else {
                    dialog.dismiss();
                    standard.setText("商品规格:" + specInfo2);
                    model.setSpecInfo(specInfo2);
                    model.setQuantity(num);
                    if (!Utility.isEmpty(specInfo2)) {
                        CarQuery();
                    } else {
                        ToastUtils.showToast(AloneCommodityDetailActivity.this, "请继续选择商品规格");
                    }
                }
            }
        });
    }


    /**
     * Currently highlighted option in each of the three flow layouts, so a new pick can restore
     * the previous option's plain style.
     */
    TextView old = null;
    TextView old1 = null;
    TextView old2 = null;

    /**
     * Attaches a pick handler to each option in the layout; the layout's id picks which header the
     * value is stored under and which highlight tracker is used. After a pick the summary is
     * rebuilt and, once every header has a value, getSum fetches the combination's stock.
     */
    private void Click(FlowLayout flowLayout) {

        for (int i = 0; i < flowLayout.getChildCount(); i++) {

            final TextView text = (TextView) flowLayout.getChildAt(i);

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv.setVisibility(View.VISIBLE);
                    text.setTextColor(Color.parseColor("#ffffff"));
                    switch (flowLayout.getId()) {
                        case R.id.flowLayout01:
                            if (old != null) {
                                old.setBackgroundResource(R.drawable.btn_shape_color);
                                old.setTextColor(Color.parseColor("#3d3a39"));
                                old = null;
                            }
                            old = text;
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
                    pinJieText(tv);
                    // The sizes match once each shown header has a key in standardMap; re-picking
                    // within a header replaces its value without growing the map.
                    if (standardMap.size() == numList.size()) {
                        getSum();
                    }
                }
            });
        }
    }

    /**
     * Joins standardMap's values with commas into tv and specInfo2. Each value gets a leading
     * comma and the first is then removed, e.g. size L then colour Red gives ",L,Red" then
     * "L,Red". An empty map leaves specInfo2 unchanged.
     */
    private void pinJieText(TextView tv) {
        StringBuilder str = new StringBuilder("");
        tv.setVisibility(View.VISIBLE);
        List<String> list = new ArrayList<String>(standardMap.values());
        for (int i = 0; i < list.size(); i++) {
            str.append("," + list.get(i));
        }
        if (str.length() > 0) {
            str.deleteCharAt(0);
            tv.setText(str);
            specInfo2 = str.toString();
        }
    }

    /**
     * Rebuilds a flow layout with one TextView per option: empty values are hidden, options whose
     * num is "0" are disabled and greyed so their click listeners do not fire, and others get the
     * selectable style. Spacing is 10 dp top and right margins with 3 dp padding.
     */
    private void addTextView(List<SizeNumVO> list, FlowLayout flowLayout) {
        int height1 = dp2px(10);
        int height2 = dp2px(3);
        flowLayout.removeAllViews();
        if (flowLayout.getChildCount() == 0) {
            for (int i = 0; i < list.size(); i++) {

                TextView tv = new TextView(this);
                tv.setTextSize(11);
                String value = list.get(i).getHeaderValue();
                if (TextUtils.isEmpty(value)) {
                    tv.setVisibility(View.GONE);

                } else {
                    tv.setVisibility(View.VISIBLE);
                }
                tv.setText("" + value);
                if (!list.get(i).getNum().equals("0")) {
                    tv.setEnabled(true);
                    tv.setBackgroundResource(R.drawable.btn_shape_color);
                    tv.setTextColor(Color.parseColor("#3d3a39"));
                } else {
                    tv.setEnabled(false);
                    tv.setBackgroundResource(R.drawable.btn_shape_empty);
                    tv.setTextColor(Color.parseColor("#c1c1c1"));
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, height1, height1, 0);
                tv.setLayoutParams(params);
                tv.setPadding(height2, height2, height2, height2);
                tv.setGravity(Gravity.CENTER);
                tv.setMinEms(2);
                flowLayout.addView(tv);
            }
        }
    }

    //轮播
    private void setNavigation() {
        // Builds one indicator dot per picture into ll, with the first enabled; with a single
        // picture that dot is hidden. Needs a non-empty picture list, which setAdapter checks
        // before calling.
        ll.removeAllViews();
        imageViews = new ImageView[model.getPicList().size()];
        for (int i = 0; i < model.getPicList().size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.navigation_selector1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 0);
            iv.setLayoutParams(params);
            imageViews[i] = iv;
            imageViews[i].setEnabled(false);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            ll.addView(iv);
        }
        imageViews[0].setEnabled(true);
        if (model.getPicList().size() == 1) {
            imageViews[0].setVisibility(View.GONE);
        }
    }

    private List<String> picList;

    /**
     * Feeds model's pictures to the carousel and builds the dots; with no pictures the pager and
     * dots are left as they were.
     */
    private void setAdapter() {
        picList = model.getPicList();
        if (picList != null && picList.size() > 0) {
            mViewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MeasureWidthUtils.measure(this)));
            mAdapter = new StoreViewPagerAdapter(this, picList);
            mViewPager.setAdapter(mAdapter);
            mAdapter.setData("" + model.getGoodsName());
            setNavigation();
        }
    }

    /**
     * Part of OnPageChangeListener; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the dots in step with swipes.
     */
    @Override
    public void onPageSelected(int position) {
        setPage(position);
    }

    /**
     * Enables only the dot at position, e.g. position 2 of 4 enables the third dot, and sets the
     * pager's current item, which already equals position when called from onPageSelected.
     */
    public void setPage(int position) {
        for (int i = 0; i < imageViews.length; i++) {
            if (i == position) {
                imageViews[i].setEnabled(true);
            } else {
                imageViews[i].setEnabled(false);
            }
        }
        mViewPager.setCurrentItem(position);
    }

    /**
     * Part of OnPageChangeListener; scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pushes this goods to the chat recipient as a text message carrying goods attributes. The
     * recipient comes from the chat_icon, chat_name and chat_im preferences, which are cleared
     * here so they serve one push, or from the stored tousername, tophoto and im when chat_im is
     * empty. Without model the page closes instead.
     */
    public void sendOrderMassage() {
        if (model == null) {
            closeActivity();
        } else {
            icon = PreferenceUtils.getPrefString(AloneCommodityDetailActivity.this, "chat_icon", "");
            name = PreferenceUtils.getPrefString(AloneCommodityDetailActivity.this, "chat_name", "");
            im = PreferenceUtils.getPrefString(AloneCommodityDetailActivity.this, "chat_im", "");
            if (Utility.isEmpty(im)) {
                name = PreferenceUtils.getPrefString(AloneCommodityDetailActivity.this, "tousername", "");
                icon = PreferenceUtils.getPrefString(AloneCommodityDetailActivity.this, "tophoto", "");
                im = PreferenceUtils.getPrefString(AloneCommodityDetailActivity.this, "im", "");
            }
            PreferenceUtils.setPrefString(AloneCommodityDetailActivity.this, "chat_icon", "");
            PreferenceUtils.setPrefString(AloneCommodityDetailActivity.this, "chat_name", "");
            PreferenceUtils.setPrefString(AloneCommodityDetailActivity.this, "chat_im", "");

            // The message is added to the conversation for im before sendMessage, with im also set
            // as its receipt target.
            EMConversation conversation = EMChatManager.getInstance().getConversationByType(im, EMConversation.EMConversationType.Chat);
            EMMessage mEMMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
            mEMMessage.setChatType(EMMessage.ChatType.Chat);
            TextMessageBody txtBody = new TextMessageBody("商品推送");
            // Attributes carry brand, title, price, first picture and goods id, with goodsType and
            // tag fixed to "1".
            mEMMessage.setAttribute("brandName", "" + model.getBrandName());
            mEMMessage.setAttribute("title", "" + model.getGoodsName());
            mEMMessage.setAttribute("price", "" + model.getCurrentPrice());
            mEMMessage.setAttribute("goodsType", "1");
            mEMMessage.setAttribute("picOne", "" + model.getPicOne());
            mEMMessage.setAttribute("goodsId", "" + model.getId());
            mEMMessage.setAttribute("tag", "1");
            mEMMessage.addBody(txtBody);
            mEMMessage.setReceipt("" + im);
            conversation.addMessage(mEMMessage);
            EMChatManager.getInstance().sendMessage(mEMMessage, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // The send callbacks wrap their work in runOnUiThread because it shows toasts
                    // and starts activities.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(AloneCommodityDetailActivity.this, "推送成功");
                            String tag = getIntent().getStringExtra("tag");
                            FixedPersonVO fixedPersonVO = new FixedPersonVO();
                            fixedPersonVO.setName(name);
                            fixedPersonVO.setPhoto(icon);
                            fixedPersonVO.setImUserName(im);
                            Intent intent = new Intent(AloneCommodityDetailActivity.this, ChatActivity.class);
                            intent.putExtra("FixedPersonVO", fixedPersonVO);
                            startActivity(intent, AloneCommodityDetailActivity.this);
                            // When the intent carried a "tag" that is neither empty nor "null",
                            // this page, StoreActivity and MainActivity are removed from the task
                            // manager after ChatActivity starts.
                            if (!TextUtils.isEmpty(tag) && !"null".equals(tag)) {
                                MyApplication.activityTaskManager.removeActivity("AloneCommodityDetailActivity");
                                MyApplication.activityTaskManager.removeActivity("StoreActivity");
                                MyApplication.activityTaskManager.removeActivity("MainActivity");
                            }
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(AloneCommodityDetailActivity.this, R.string.net_erro_tip);
                        }
                    });

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    /**
     * Builds a non-cancelable confirmation from dialog_generals_prudect; the confirm button calls
     * sendOrderMassage and then dismisses, and the close button only dismisses.
     */
    @Override
    public void showDialog(String str) {
        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(AloneCommodityDetailActivity.this);
        View view = inflater.inflate(R.layout.dialog_generals_prudect, null);
        dialogs = new AlertDialog.Builder(this).create();
        dialogs.setCancelable(false);
        dialogs.cancel();
        dialogs.show();
        dialogs.getWindow().setContentView(view);
        TextView dialog_ok_btn = (TextView) view.findViewById(R.id.dialog_ok_btn);
        TextView dialog_calce_btn = (TextView) view.findViewById(R.id.text_close);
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
     * closeActivity runs after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    /**
     * Bridge registered as "demo"; getImgSrc is called on the WebView's JavaScript thread, so it
     * posts to the main-thread handler before starting PhotoActivity with the image URL.
     */
    final class DemoJavaScriptInterface {
        @JavascriptInterface
        public void getImgSrc(final String str) {

            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(AloneCommodityDetailActivity.this, PhotoActivity.class);
                            intent.putExtra("url", str);
                            startActivity(intent, AloneCommodityDetailActivity.this);
                        }
                    });

                }
            });
        }
    }
}
