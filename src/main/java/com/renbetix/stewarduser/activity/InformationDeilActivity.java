/*
 * Shows one news article in a WebView and lets the user rate it, collect it, share it, or push it
 * to a bound contact over chat. onCreates reads the saved phone, then initView wires the views,
 * fetches the article's rating and collect state with getFindNews, and calls init, which stores
 * the news id and loads the page. The isThank and isCollect strings are shared state: the intent
 * seeds them, the server response replaces them, and onClick checks them before calling doQuery or
 * collect, whose successes update them and the icons. Pushing needs a login and a bound guide id,
 * and goes from showDialog to sendMassage.
 */
package com.renbetix.stewarduser.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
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
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Uses inherited helpers for the lifecycle hook onCreates, the progress indicator,
 * startActivity(Intent, Activity) and closeActivity; all view fields below are filled in initView.
 */
public class InformationDeilActivity extends BaseActivity {
    /**
     * The field has the same name as the WebView type, so in expressions such as
     * WebView.getSettings() it means this field, while in type positions like callback parameters
     * it still means the class.
     */
    private WebView WebView;
    private TextView text_close;
    private TextView text_dislike;
    private TextView text_zan;
    private TextView text_collect;
    private TextView text_push;
    private LinearLayout mLinearLayout_share;
    private TextView text_wx;
    private TextView text_qq;
    private TextView text_wx_montents;
    private TextView title_right_btn;
    private TextView title_text_tv;
    private TextView title_left_btn;
    private ImageView xiaohei;
    /**
     * May also be empty or the text "null"; onClick treats both as "not rated yet".
     */
    private String isThank;//0 不喜欢   1喜欢
    /**
     * Empty or the text "null" also counts as "not collected" in onClick.
     */
    private String isCollect;//0 没收藏 1 收藏
    /**
     * Title and Img start from the intent and are used by showShare and sendMassage.
     */
    String title;
    String Img;
    private Dialog dialogs;
    /**
     * Rating to send in doQuery: onClick sets it to "0" or "1" just before the call, and onSuccess
     * copies it into isThank.
     */
    private String feel = "";
    /**
     * News id; stays null until init reads the "id" extra, so doQuery, collect, showShare and
     * sendMassage depend on init having run.
     */
    private String id;
    /**
     * im, name and path are fields so that sendMassage's async success callback can read the
     * values it loaded.
     */
    String im;
    String name;
    String path;
    /**
     * Read once in onCreates and not reassigned later; when it is empty, the rating, collect and
     * push actions open LoginActivity instead.
     */
    private String phone;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_information_deil);
        MyApplication.activityTaskManager.putActivity("InformationDeilActivity", this);
        phone = PreferenceUtils.getPrefString(this, "phone", "");
        initView();
        // Initialised at creation, so it is ready before any share click reaches showShare.
        ShareSDK.initSDK(this);
        isScrollerFinish = true;
    }

    private void initView() {
        // Either extra may be missing; getFindNews then fills both from the server response.
        title = getIntent().getStringExtra("title");
        Img = getIntent().getStringExtra("coverPic");
        text_close = (TextView) findViewById(R.id.text_close);
        text_wx = (TextView) findViewById(R.id.text_wx);
        text_qq = (TextView) findViewById(R.id.text_qq);
        text_wx_montents = (TextView) findViewById(R.id.text_wx_montents);
        mLinearLayout_share = (LinearLayout) findViewById(R.id.mLinearLayout_share);
        text_push = (TextView) findViewById(R.id.text_push);
        WebView = (WebView) findViewById(R.id.mWebView);
        text_dislike = (TextView) findViewById(R.id.text_dislike);
        text_zan = (TextView) findViewById(R.id.text_zan);
        text_collect = (TextView) findViewById(R.id.text_collect);
        xiaohei = (ImageView) findViewById(R.id.xiaohei);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_text_tv.setText("资讯");
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        text_dislike.setOnClickListener(this);
        text_zan.setOnClickListener(this);
        text_collect.setOnClickListener(this);
        text_push.setOnClickListener(this);
        text_close.setOnClickListener(this);
        text_wx.setOnClickListener(this);
        text_qq.setOnClickListener(this);
        text_wx_montents.setOnClickListener(this);
        title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_share, 0, 0, 0);
        // Provisional values; getFindNews overwrites both when its response arrives.
        isThank = getIntent().getStringExtra("isThank");
        isCollect = getIntent().getStringExtra("isCollect");
        // getFindNews reads the "id" extra directly, because the id field is only assigned inside
        // init, which runs after this call.
        getFindNews();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from children and destroyed after super.onDestroy, then the field
        // is cleared so the view is not referenced again.
        WebView.removeAllViews();
        WebView.destroy(); //调用destroy()方法
        WebView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_collect:
                // Collecting is allowed only when no collect state is known or it is "0"; once it
                // is "1" a second collect is refused with a toast.
                if (Utility.isEmpty(isCollect) || "0".equals(isCollect) || "null".equals(isCollect)) {
                    if (Utility.isEmpty(phone)) {
                        // Not logged in: opens the login screen with type "0" instead of acting;
                        // the same redirect repeats in the other branches.
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("type", "0");
                        startActivity(intent, this);
                    } else {
                        collect();
                    }
                } else {
                    ToastUtils.showToast(this, "不能重复收藏");
                }
                break;
            case R.id.text_push:
                if (Utility.isEmpty(phone)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", "0");
                    startActivity(intent, this);
                } else {
                    // This local id shadows the news id field; it holds the bound guide's id from
                    // preferences.
                    String id = PreferenceUtils.getPrefString(this, "toGuideId", "");
                    if (Utility.isEmpty(id)) {
                        noBinding();
                    } else {
                        // getFind is fired and the dialog shown at once; the dialog does not wait
                        // for getFind's response.
                        getFind();
                        showDialog();
                    }
                }

                break;
            case R.id.text_dislike:
                // Dislike is sent when the article is unrated or currently liked; e.g. isThank "1"
                // leads to feel "0" and doQuery, while isThank "0" only shows a toast.
                if (Utility.isEmpty(isThank) || "null".equals(isThank)) {
                    feel = "0";
                    if (Utility.isEmpty(phone)) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("type", "0");
                        startActivity(intent, this);
                    } else {
                        doQuery();
                    }
                } else {
                    if ("0".equals(isThank)) {
                        ToastUtils.showToast(this, "不能重复无感");
                    } else {
                        feel = "0";
                        if (Utility.isEmpty(phone)) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("type", "0");
                            startActivity(intent, this);
                        } else {
                            doQuery();
                        }
                    }
                }
                break;
            case R.id.text_zan:
                // Mirror of the dislike rule: a like is sent unless isThank is already "1".
                if (Utility.isEmpty(isThank) || "null".equals(isThank)) {
                    feel = "1";
                    if (Utility.isEmpty(phone)) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("type", "0");
                        startActivity(intent, this);
                    } else {
                        doQuery();
                    }
                } else {
                    if ("1".equals(isThank)) {
                        ToastUtils.showToast(this, "不能重复点赞");
                    } else {
                        feel = "1";
                        if (Utility.isEmpty(phone)) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("type", "0");
                            startActivity(intent, this);
                        } else {
                            doQuery();
                        }
                    }
                }
                break;
            case R.id.text_wx:
                // Each share button passes a fixed platform name; the first argument of showShare
                // is not read there.
                showShare(true, Wechat.NAME);
                break;
            case R.id.text_qq:
                showShare(true, QQ.NAME);
                break;
            case R.id.text_wx_montents:
                showShare(true, WechatMoments.NAME);
                break;
            case R.id.text_close:
                mLinearLayout_share.setVisibility(View.GONE);
                break;
            case R.id.title_left_btn:
                closeActivity();
                break;
            case R.id.title_right_btn:
                mLinearLayout_share.setVisibility(View.VISIBLE);
                break;
        }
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

    public void getFindNews() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("nid", getIntent().getStringExtra("id"));
        // Loads the current rating and collect state for the article; failures are only passed to
        // the superclass, so the icons keep their defaults.
        HttpUtils.post("http://app.example:8888/tNewsController.do?whetherNews", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200) {
                    if (response != null) {
                        String loginStaus = response.optString("loginStaus");
                        if (!TextUtils.isEmpty(loginStaus)) {
                            // A loginStaus of "204" shows the account-removed dialog, but the rest
                            // of the response is still applied.
                            if (loginStaus.equals("204")) {
                                showAccountRemovedDialog();
                            }
                        }
                        // optString returns "" for a missing key, so an absent field clears the
                        // intent's value here.
                        isThank = response.optString("isThank");
                        isCollect = response.optString("isCollect");
                        // If either intent value is missing, both title and cover come from the
                        // server, keeping them from the same source.
                        if (Utility.isEmpty(title) || Utility.isEmpty(Img)) {
                            title = response.optString("title");
                            Img = response.optString("coverPic");
                        }
                        // Only highlights the icon for the current state; unrated or uncollected
                        // leaves the default icons untouched.
                        if (!Utility.isEmpty(isThank)) {
                            if ("1".equals(isThank)) {
                                text_zan.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.zan01, 0, 0);
                            }
                            if ("0".equals(isThank)) {
                                text_dislike.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.dislike01, 0, 0);
                            }
                        }
                        if (!Utility.isEmpty(isCollect)) {
                            if ("1".equals(isCollect)) {
                                text_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.collect01, 0, 0);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 无感，点赞
     */

    public void doQuery() {
        // The progress shown here is closed in both failure and success paths below.
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        // Uses the id field set by init, not the intent extra.
        params.put("nid", id);
        params.put("feel", feel);
        onPost("http://app.example:8888/tNewsController.do?count", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes the JSON-body failure into the text variant, so closeProgress runs for
                // either failure form.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (statusCode == 200) {
                    // Marks the chosen icon and resets the other; e.g. feel "1" sets isThank "1",
                    // highlights zan and restores the plain dislike icon.
                    if (feel.equals("1")) {
                        isThank = "1";
                        text_zan.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.zan01, 0, 0);
                        text_dislike.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.dislike, 0, 0);
                    } else if (feel.equals("0")) {
                        isThank = "0";
                        text_dislike.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.dislike01, 0, 0);
                        text_zan.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.zan, 0, 0);
                    }
                    ToastUtils.showToast(InformationDeilActivity.this, "评价成功");
                }
            }
        });
    }

    /**
     * 获取(管家和顾客)绑定的管家
     */
    public void getFind() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("touserid", PreferenceUtils.getPrefString(this, "toGuideId", ""));
        // Requests the bound guide for the stored toGuideId; the response is only logged and no
        // state here changes.
        HttpUtils.post("http://app.example:8888/tPersonController.do?findGuide", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200) {
                    if (response != null) {
                        Log.d("EM消息提示", "设置成功");
                    }
                }
            }
        });
    }

    /**
     * 收藏
     */
    public void collect() {
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        params.put("nid", id);
        // Cover and title are read from the launching intent, not from the title and Img fields
        // that getFindNews may have filled.
        params.put("coverPic", getIntent().getStringExtra("coverPic"));
        params.put("title", getIntent().getStringExtra("title"));
        params.put("newsType", "");
        onPost("http://app.example:8888/tNewsController.do?collect", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (statusCode == 200) {
                    // Sets the local state so a second tap hits the "cannot collect twice" branch
                    // without another request.
                    isCollect = "1";
                    text_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.collect01, 0, 0);
                    ToastUtils.showToast(InformationDeilActivity.this, "收藏成功!");
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Looks up the same view initView already found.
        WebView = (WebView) findViewById(R.id.mWebView);
        WebView.getSettings().setJavaScriptEnabled(true);
        WebView.getSettings().setUseWideViewPort(true); // 设置此属性，可任意比例缩放。
        WebView.getSettings().setBuiltInZoomControls(false); // 隐藏缩放按钮
        // A cached copy is used whenever one exists, even an expired one; the network is used only
        // when nothing is cached.
        WebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        WebView.getSettings().setAppCacheEnabled(true);
        WebView.getSettings().setDatabaseEnabled(true);
        WebView.getSettings().setDomStorageEnabled(true);
        WebView.getSettings().setLoadWithOverviewMode(true);
        WebView.getSettings().setLoadsImagesAutomatically(true);
        WebView.getSettings().setAllowFileAccess(true);
        WebView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop on; it lets http resources load inside
            // an https page.
            WebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath() + id;
        WebView.getSettings().setAppCachePath(appCachePath);
        WebView.setInitialScale(39);
        // The only assignment of the news id field; every later request and share URL reads it.
        id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            // For example, nid "42", userId "7" and token "abc" give
            // ...viewNewsContent&nid=42&userid=7&token=abc; the values are appended without URL
            // encoding.
            WebView.loadUrl("http://app.example:8888/tNewsController.do?viewNewsContent&nid=" + id + "&userid=" + PreferenceUtils.getPrefString(this, "userId", "") + "&token=" + PreferenceUtils.getPrefString(this, "token", ""));
        } else {
            // Without an id, the page comes from the "url" extra instead, and the rating and
            // collect requests then send a null nid.
            WebView.loadUrl(getIntent().getStringExtra("url"));
        }
        // Page scripts reach these objects under the names demo, info and amplification, and can
        // call only their @JavascriptInterface methods.
        WebView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
        WebView.addJavascriptInterface(new AuthorInterface(), "info");
        WebView.addJavascriptInterface(new AmplificationInterface(), "amplification");
        WebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
                // The progress shown at page start is closed in onPageFinished.
                showProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the WebView is hidden and a network-error dialog shown; it is
                // not made visible again in this class.
                if (errorCode != 0) {
                    WebView.setVisibility(View.GONE);
                    showdDialog("网络异常，请稍后再试");
                }
            }

            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                closeProgress();
            }


        });
    }

    /**
     * Lets page scripts open the commodity detail screen; an empty text argument is ignored.
     */
    final class DemoJavaScriptInterface {
        @JavascriptInterface
        public void clickOnAndroid(String text) {
            if (!Utility.isEmpty(text)) {
                Intent intent = new Intent(InformationDeilActivity.this, AloneCommodityDetailActivity.class);
                intent.putExtra("id", text);
                startActivity(intent, InformationDeilActivity.this);
            }

        }
    }

    /**
     * 照片放大
     */
    final class AmplificationInterface {
        /**
         * Lets page scripts open an image full-screen in PhotoActivity; an empty url is ignored.
         */
        @JavascriptInterface
        public void getImgSrc(String url) {
            if (!Utility.isEmpty(url)) {
                Intent intent = new Intent(InformationDeilActivity.this, PhotoActivity.class);
                intent.putExtra("url", url);
                startActivity(intent, InformationDeilActivity.this);
            }
        }
    }

    /**
     * 点击作者跳转到管家详情
     */
    final class AuthorInterface {
        /**
         * Opens the author's detail screen; both userid and userType must be non-empty, otherwise
         * the call does nothing.
         */
        @JavascriptInterface
        public void goToAuthor(String userid, String userType) {
            if (Utility.isEmpty(userid) || Utility.isEmpty(userType)) {// 0 普通人 1是顾客 2 个人店 3店铺
            } else {
                Intent intent = new Intent(InformationDeilActivity.this, StewardDetailActivity.class);
                intent.putExtra("id", userid);
                intent.putExtra("type", "" + userType);
                // The "info" extra is passed with the fixed value "info".
                intent.putExtra("info", "info");
                startActivity(intent, InformationDeilActivity.this);
            }
        }
    }

    private void showShare(boolean silent, String platform) {
        // Shares the same URL the WebView loads, including userid and token; this local path
        // shadows the path field.
        String path = "http://app.example:8888/tNewsController.do?viewNewsContent&nid=" + id + "&userid=" + PreferenceUtils.getPrefString(this, "userId", "") + "&token=" + PreferenceUtils.getPrefString(this, "token", "");
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        // With a platform name the share goes to that platform only; null leaves the platform
        // choice to OnekeyShare.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("" + title);
        oks.setDialogMode();
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(path);
        oks.setSite("" + title);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(title);
        oks.setImageUrl(Img);
        oks.setText("管家顾客端-资讯分享");// 文本
        oks.setUrl(path);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(path);
        // 启动分享GUI
        oks.show(this);
        // The share panel is hidden as soon as the share UI starts, whatever its outcome.
        mLinearLayout_share.setVisibility(View.GONE);
    }

    @Override
    public void showDialog() {
        // Push confirmation dialog; setCancelable(false) means only its two buttons close it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_generals_zx, null);
        dialogs = new AlertDialog.Builder(this).create();
        dialogs.setCancelable(false);
        dialogs.cancel();
        dialogs.show();
        // The custom view is set after show(), because showing builds the dialog's default layout,
        // which would otherwise replace it.
        dialogs.getWindow().setContentView(view);
        TextView dialog_ok_btn = (TextView) view.findViewById(R.id.dialog_ok_btn);
        // In the dialog layout, text_close is the cancel button, separate from the share panel's
        // text_close in the activity.
        TextView dialog_calce_btn = (TextView) view.findViewById(R.id.text_close);
        dialog_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMassage();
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
     * 发送列表的消息
     */
    private void sendMassage() {
        // Without a news id or cover image nothing is sent and the screen is closed instead.
        if (Utility.isEmpty(id) || Utility.isEmpty(Img)) {
            closeActivity();
        } else {
            // Recipient name, photo and chat user name come from preferences; the callback uses
            // them to open the chat screen.
            name = PreferenceUtils.getPrefString(this, "tousername", "");
            path = PreferenceUtils.getPrefString(this, "tophoto", "");
            im = PreferenceUtils.getPrefString(this, "im", "");
            // The conversation with the stored chat user; the message is added to it before
            // sending so it appears in that conversation's history.
            EMConversation conversation = EMChatManager.getInstance().getConversationByType(im, EMConversation.EMConversationType.Chat);
            EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
            emMessage.setChatType(EMMessage.ChatType.Chat);
            TextMessageBody txtBody = new TextMessageBody("资讯推送");
            // The sent link has only the nid, without userid or token, e.g.
            // ...viewNewsContent&nid=42 for id "42".
            emMessage.setAttribute("url", "http://app.example:8888/tNewsController.do?viewNewsContent&nid=" + id);
            emMessage.setAttribute("nid", "" + id);
            emMessage.setAttribute("coverPic", "" + Img);
            emMessage.setAttribute("tag", "3");
            emMessage.addBody(txtBody);
            // The recipient is the same chat user whose conversation holds the message.
            emMessage.setReceipt(im);
            conversation.addMessage(emMessage);
            EMChatManager.getInstance().sendMessage(emMessage, new EMCallBack() {

                @Override
                public void onSuccess() {
                    // The callback is moved to the UI thread because the toast and startActivity
                    // must run there.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.showToast(InformationDeilActivity.this, "推送成功");
                            FixedPersonVO fixedPersonVO = new FixedPersonVO();
                            fixedPersonVO.setName(name);
                            fixedPersonVO.setPhoto(path);
                            fixedPersonVO.setImUserName(im);
                            Intent intent = new Intent(InformationDeilActivity.this, ChatActivity.class);
                            intent.putExtra("FixedPersonVO", fixedPersonVO);
                            startActivity(intent, InformationDeilActivity.this);
                            // A non-empty "shape" extra makes a successful push also remove
                            // MainActivity from the task manager.
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("shape"))) {
                                MyApplication.activityTaskManager.removeActivity("MainActivity");
                            }

                        }
                    });

                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    // Any send error shows only the generic network-error toast; the message stays
                    // in the local conversation.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.showToast(InformationDeilActivity.this, R.string.net_erro_tip);
                        }
                    });
                }
            });
        }
    }

}
