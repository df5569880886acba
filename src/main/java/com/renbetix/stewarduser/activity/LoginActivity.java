/*
 * Runs the sign-in screen, which offers three paths: phone plus SMS code, QQ or WeChat
 * authorization, and a guest browse button. The phone path starts in getCheckMassage and then
 * doQuery, which posts through Controller. The reply comes back in showResult under id 100002,
 * which stores the returned profile in preferences, logs into the chat server through getLogin,
 * registers push tags through setJPushTag and picks the next screen. The third-party path runs
 * authorize, whose ShareSDK callbacks (onComplete, onError, onCancel) lead to login and then
 * doQueryType, which posts the platform user id on a worker thread and either hands off to phone
 * binding or stores the profile and moves on. Status toasts are posted through UIHandler to
 * handleMessage, and the fields name, icon, gender and id carry the platform profile from
 * onComplete into doQueryType.
 */
package com.renbetix.stewarduser.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.Address;
import com.renbetix.stewarduser.controller.CommonalityModel;
import com.renbetix.stewarduser.controller.Controller;
import com.renbetix.stewarduser.controller.HttpQry;
import com.renbetix.stewarduser.interfaces.Qry;
import com.renbetix.stewarduser.utils.HttpUtil;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.StringUtils;
import com.renbetix.stewarduser.utils.TimerCount;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.ClearEditText;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The three interfaces let this activity be passed as a listener in three places: to Controller in
 * doQuery, to a ShareSDK Platform in authorize, and to UIHandler wherever a MSG_ code is sent.
 */
public class LoginActivity extends BaseActivity implements Qry, PlatformActionListener, Handler.Callback {
    /**
     * These are the what codes sent through UIHandler and switched on in handleMessage; each one
     * only selects a toast or a log line and changes no login state.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private Button login, stroll;

    /**
     * Trimmed copies of the two input fields, taken in getCheckMassage. doQuery sends them and
     * showResult stores mPhone, so they must be set before doQuery runs; mPassword holds the SMS
     * code, not a password.
     */
    private String mPhone, mPassword;

    private TextView bt_getCode;

    private ClearEditText phone, password;

    private ImageView img_qq, img_wx;
    /**
     * Blocks repeated WeChat taps while an authorization is running. It is set to true only in the
     * WeChat branch of onClick and cleared in handleMessage, onComplete, onError and onCancel.
     */
    private boolean isCheck;
    /**
     * Set to "QQ" or "Wechat" just before authorize. doQueryType sends it as thirdPartySource and
     * forwards it to BindPhoneActivity, and the MSG_LOGIN toast shows it.
     */
    private String Logintype;
    HashMap<String, Object> hashMap;
    /**
     * Platform profile values filled in by onComplete. gender is rewritten there to "1" or "0",
     * and doQueryType passes gender and id to BindPhoneActivity.
     */
    String name, icon, gender, id;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_login);
        // ShareSDK is initialized here, before authorize creates any QQ or Wechat Platform;
        // onDestroy stops it again.
        ShareSDK.initSDK(this);
        // The activity is registered under the key "LoginActivity", the same key that
        // closeAllActivityExceptOne spares in doQuery, doQueryType and the guest path.
        MyApplication.activityTaskManager.putActivity("LoginActivity", this);
        init();
        isScrollerFinish = false;
    }

    public void init() {
        img_qq = (ImageView) findViewById(R.id.img_qq);
        img_wx = (ImageView) findViewById(R.id.img_wx);
        phone = (ClearEditText) findViewById(R.id.phone);
        bt_getCode = (TextView) findViewById(R.id.bt_getCode);
        password = (ClearEditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        stroll = (Button) findViewById(R.id.stroll);

        bt_getCode.setOnClickListener(this);
        login.setOnClickListener(this);
        stroll.setOnClickListener(this);
        // The fields are prefilled from the saved "phone" and "pass" values, and the trimmed phone
        // is then written back under "phone".
        phone.setText(PreferenceUtils.getPrefString(this, "phone", ""));
        password.setText(PreferenceUtils.getPrefString(this, "pass", ""));
        PreferenceUtils.setPrefString(this, "phone", phone.getText().toString().trim());
        // Any non-empty "type" extra relabels the browse button. onClick tests that label, so the
        // relabelled button closes this screen instead of entering guest mode.
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            stroll.setText("关闭");
        }
        img_wx.setOnClickListener(this);
        img_qq.setOnClickListener(this);
    }

    /**
     * Called from getCheckMassage only when storage write permission is missing. It asks for
     * storage, filesystem and phone-state permissions, and it does not send the login request
     * itself, so the user has to tap login again after granting.
     */
    private void initContentView() {
        requestPermission(
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                        Manifest.permission.READ_PHONE_STATE},
                new PermissionHandler() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied() {

                        // On denial, opens the system app-details settings page for this package
                        // so the user can grant the permissions by hand, and explains why with a
                        // toast.
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        i.setData(uri);
                        startActivity(i);
                        showToast("需要读写权限，不然应用无法正常运行");
                    }

                    @Override
                    public boolean onNeverAsk() {
                        return true;
                    }
                }
        );
    }


    /**
     * Asks the server to text a verification code to the number in the phone field, with the same
     * userType "04" as the login request. The field text is sent untrimmed, exactly as onClick
     * validated it.
     */
    public void doQuery1() {
        RequestParams util = HttpUtils.getInstances(this);
        util.put("username", phone.getText().toString());
        util.put("userType", "04");
        HttpUtils.post("http://api.service.example:8888/loginController.do?userRegisterValidationCode", util, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The success toast needs both HTTP 200 and a body field "mag" equal to "200"; any
                // other reply is silently ignored.
                if (statusCode == 200) {
                    String mag = response.optString("mag");
                    if (!TextUtils.isEmpty(mag)) {
                        if (mag.equals("200")) {
                            ToastUtils.showToast(LoginActivity.this,
                                    "短信发送成功,请注意查收!");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(LoginActivity.this, R.string.net_erro_tip);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-body failure passes on to the String overload, so both kinds of failure
                // show the same network-error toast; the (String) cast is what picks that
                // overload.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Starts the phone login. The whole default preference store is wiped first, so the previous
     * token and profile are gone before the new reply is stored, and "tags" is then set again.
     */
    @Override
    public void doQuery() {
        SharedPreferences SP = PreferenceManager
                .getDefaultSharedPreferences(LoginActivity.this);
        PreferenceUtils.clearPreference(LoginActivity.this, SP);
        PreferenceUtils.setPrefString(LoginActivity.this, "tags", "tags");
        // Any existing chat session is ended and every other tracked activity is closed, so that
        // getLogin can later sign in with the new account's chat credentials.
        if (EMChat.getInstance().isLoggedIn()) {
            EMChatManager.getInstance().logout();
        }
        MyApplication.activityTaskManager.closeAllActivityExceptOne("LoginActivity");
        RequestParams util = HttpUtils.getInstances(this);
        util.put("username", mPhone);//手机号和验证码
        util.put("content", mPassword);
        util.put("userType", "04");
        util.put("IMEI", getMIEI(LoginActivity.this));
        // Request id 100002 is the case that showResult handles; the IMEI goes along with the
        // phone and code.
        new Controller(LoginActivity.this, LoginActivity.this, true, false).onPost(new HttpQry(100002, "http://api.service.example:8888/loginController.do?userLogin", util));
    }

    @Override
    public void showResult(int id, Object object) {
        CommonalityModel commonalityModelT = (CommonalityModel) object;
        switch (id) {
            case 100002:
                if (commonalityModelT != null) {
                    String status = commonalityModelT.getStatus();
                    if (!TextUtils.isEmpty(status) && status.equals("201")) {
                        String msg = commonalityModelT.getErrmsg();
                        if (TextUtils.isEmpty(msg)) {
                            msg = "验证码有误，请重新输入";
                        }
                        ToastUtils.showToast(LoginActivity.this, msg);
                    } else {
                        // The token is taken from the model's version field. Concatenating it with
                        // "" turns a null version into the text "null" instead of throwing.
                        String token = "" + commonalityModelT.getVersion();
                        PreferenceUtils.setPrefString(LoginActivity.this,
                                "token", token + "");
                        PreferenceUtils.setPrefString(LoginActivity.this,
                                "phone", mPhone);// 手机号码
                        // Each profile field is copied into preferences under the keys other
                        // screens read. getLogin reads the imUserName and imUserPwd written here,
                        // so it must run after these writes.
                        Address address = commonalityModelT.getAddress();
                        if (address != null) {
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "toGuideId", address.getToGuideId());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "userId", address.getUserId());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "sex", address.getSex());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "retailId", address.getRetailId());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "photo", address.getPhoto());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "username", address.getName());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "phone", mPhone);
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "bind", address.getIsBind());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "pic", address.getProvinceId());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "cid", address.getCityId());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "im", address.getToImUserName());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "tousername", address.getToName());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "tophoto", address.getToPhoto());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "imUserName", address.getImUserName());
                            PreferenceUtils.setPrefString(LoginActivity.this,
                                    "imUserPwd", address.getImUserPwd());
                        }
                        getLogin();
                        // setJPushTag skips itself when address is null, so a success reply
                        // without an address still reaches the routing below.
                        setJPushTag(address);
                        // Routing is decided in this order. An obligate value of "0" goes to
                        // AreaAffirmActivity whatever the address holds. Otherwise an empty name
                        // goes to CreateNameActivity, and an isBind of "0" or empty goes to
                        // StewardBindingActivity. Any other isBind goes to MainActivity, and a
                        // missing address shows the bad-credentials toast. Example: obligate 1, a
                        // non-empty name and isBind "1" lead to MainActivity. A null obligate
                        // becomes "null", which is not "0", so it takes the second branch.
                        String type = commonalityModelT.getObligate() + "";
                        if ("0".equals(type)) {
                            Intent intent = new Intent(context,
                                    AreaAffirmActivity.class);
                            startActivity(intent, this);
                            overridePendingTransition(R.anim.base_slide_right_in,
                                    R.anim.base_slide_remain);
                            finish();
                        } else {
                            if (commonalityModelT.getAddress() != null && Utility.isEmpty(address.getName())) {
                                Intent intent = new Intent(context,
                                        CreateNameActivity.class);
                                startActivity(intent, this);
                                overridePendingTransition(R.anim.base_slide_right_in,
                                        R.anim.base_slide_remain);
                                finish();
                            } else if (commonalityModelT.getAddress() != null && !Utility.isEmpty(address.getIsBind())
                                    && address.getIsBind().equals("0")) {
                                Intent intent = new Intent(context,
                                        StewardBindingActivity.class);
                                startActivity(intent, this);
                                overridePendingTransition(R.anim.base_slide_right_in,
                                        R.anim.base_slide_remain);
                                finish();
                            } else {
                                if (commonalityModelT.getAddress() != null) {
                                    String bind = commonalityModelT
                                            .getAddress().getIsBind();
                                    if (TextUtils.isEmpty(bind)) {
                                        Intent intent = new Intent(context,
                                                StewardBindingActivity.class);
                                        startActivity(intent, this);
                                        overridePendingTransition(
                                                R.anim.base_slide_right_in,
                                                R.anim.base_slide_remain);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(context,
                                                MainActivity.class);
                                        startActivity(intent, this);
                                        overridePendingTransition(
                                                R.anim.base_slide_right_in,
                                                R.anim.base_slide_remain);
                                        finish();
                                    }

                                } else {
                                    ToastUtils.showToast(LoginActivity.this,
                                            "用户名或密码有误");
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(LoginActivity.this, "用户名或密码有误");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reports the session to the analytics agent; it must be paired with the onPause call
        // below.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void isSucceed(int id, boolean isSucceed) {
    }

    @Override
    public void showSuggestMsg() {
        // Controller calls this as a progress callback, and it shows the base activity's progress
        // bar.
        showProgressBar(this);
    }

    @Override
    public void onClick(View v) {
        // The browse button's label is read up front because the stroll case decides its action by
        // that text.
        String title = stroll.getText().toString().trim();
        switch (v.getId()) {
            case R.id.img_qq:
                // The QQ path has no isCheck guard and shows no progress, so only WeChat is
                // protected against double taps.
                if (!StringUtils.isQQClientAvailable(this)) {
                    ToastUtils.showToast(LoginActivity.this, "您未安装QQ，请安装后再试");
                    break;
                }
                Logintype = "QQ";
                authorize(new QQ(this));
                break;
            case R.id.img_wx:
                if (!StringUtils.isWeixinAvilible(this)) {
                    ToastUtils.showToast(LoginActivity.this, "您未安装微信，请安装后再试");
                    break;
                }
                if (!isCheck) {
                    showProgress();
                    isCheck = true;
                    Logintype = "Wechat";
                    authorize(new Wechat(this));
                }
                break;
            case R.id.bt_getCode:
                if (StringUtils.isMobileNO(phone.getText().toString())) {
                    // A 60-second countdown that ticks once per second on the button. It starts
                    // before the request is sent, so it runs even when the SMS request fails.
                    TimerCount timer = new TimerCount(60000, 1000, bt_getCode);
                    timer.start();
                    doQuery1();
                } else {
                    ToastUtils.showToast(LoginActivity.this, "输入手机号码错误，请重新输入");
                }
                break;
            case R.id.login:
                getCheckMassage();
                break;
            case R.id.stroll:
                // Guest entry: wipes preferences, closes every other tracked activity, logs out of
                // chat and opens AreaAffirmActivity, so no signed-in state survives.
                if (title.equals("随便逛逛")) {
                    SharedPreferences SP = PreferenceManager
                            .getDefaultSharedPreferences(LoginActivity.this);
                    PreferenceUtils.clearPreference(LoginActivity.this, SP);
                    MyApplication.activityTaskManager.closeAllActivityExceptOne("LoginActivity");
                    EMChatManager.getInstance().logout();
                    Intent intent = new Intent(context, AreaAffirmActivity.class);
                    startActivity(intent, this);
                    overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                    finish();
                } else {
                    closeActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * If the platform holds a valid authorization, its account is removed and the stored user id
     * is read. A non-empty id goes straight to login, skipping the profile fetch and onComplete.
     * Otherwise this activity becomes the listener, SSO is allowed, and showUser fetches the
     * profile, which arrives in onComplete as ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            plat.removeAccount();
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat, userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches ShareSDK.initSDK in onCreates.
        ShareSDK.stopSDK();
    }

    /**
     * 校验输入的手机号和验证码并登录
     */
    private void getCheckMassage() {
        mPhone = phone.getText().toString().trim();
        mPassword = password.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showToast(LoginActivity.this, "请输入手机号码");
        } else if (TextUtils.isEmpty(mPassword)) {
            ToastUtils.showToast(LoginActivity.this, "请输入验证码");
        } else if (!StringUtils.isMobileNO(mPhone)) {
            ToastUtils.showToast(LoginActivity.this, "用户名不合法，请重新输入");
        } else if (mPassword.length() < 4) {
            ToastUtils.showToast(LoginActivity.this, "密码长度不能少于4位");
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                initContentView();
            } else {
                doQuery();
            }
        }
    }

    /**
     * Signs in to the chat server with the IM credentials that showResult or doQueryType stored.
     * Nothing happens unless both are non-empty. Auto-login is turned on first, a success loads
     * all conversations, and failures are only logged.
     */
    public void getLogin() {
        String imUseName = PreferenceUtils.getPrefString(LoginActivity.this,
                "imUserName", "");
        String imUserPwd = PreferenceUtils.getPrefString(LoginActivity.this,
                "imUserPwd", "");
        if (!Utility.isEmpty(imUseName) && !Utility.isEmpty(imUserPwd)) {
            EMChat.getInstance().setAutoLogin(true);
            EMChatManager.getInstance().login(imUseName, imUserPwd,
                    new EMCallBack() {// 回调
                        @Override
                        public void onSuccess() {
                            EMChatManager.getInstance().loadAllConversations();
                            Log.d("EM消息提示", "已成功登录环信服务器~~~");
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(final int code, final String message) {
                            Log.d("EM消息提示", "登录环信服务器失败~~~+s=" + message);
                        }
                    });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        isCheck = false;
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                ToastUtils.showToast(this, "用户信息已存在，正在跳转登录操作…");
            }
            break;
            case MSG_LOGIN: {
                ToastUtils.showToast(this, "使用" + Logintype + "帐号登录中…");
            }
            break;
            case MSG_AUTH_CANCEL: {
                ToastUtils.showToast(this, "授权操作已取消");
            }
            break;
            case MSG_AUTH_ERROR: {
                // An authorization error is only logged; the user sees no toast.
                Log.e("EM消息提示", "授权操作遇到错误，请阅读Logcat输出");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                ToastUtils.showToast(this, "授权成功，正在跳转登录操作…");
            }
            break;
        }
        return false;
    }

    /**
     * 获取个人信息并登录
     */
    public void doQueryType(final String userId, final Platform platform) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (EMChat.getInstance().isLoggedIn()) {
                        EMChatManager.getInstance().logout();
                    }
                    MyApplication.activityTaskManager.closeAllActivityExceptOne("LoginActivity");
                    List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("appId", userId));
                    nameValuePairs.add(new BasicNameValuePair("userType", "04"));
                    nameValuePairs.add(new BasicNameValuePair("thirdPartySource", Logintype));
                    // Appending "" turns a null IMEI into the text "null" instead of failing.
                    nameValuePairs.add(new BasicNameValuePair("IMEI", getMIEI(LoginActivity.this) + ""));
                    String result = HttpUtil
                            .postHttp(
                                    "http://api.service.example:8888/loginController.do?userThirdPartyLogin",
                                    nameValuePairs);
                    JSONObject jsonObject = new JSONObject(result);
                    String logTpye = jsonObject.optString("logTpye");
                    // A logTpye of "0" means the account still needs a phone number.
                    // BindPhoneActivity receives the raw reply plus the platform name, photo,
                    // gender and id, and this screen stays open.
                    if (!Utility.isEmpty(logTpye) && "0".equals(logTpye)) {
                        Intent intent = new Intent(context, BindPhoneActivity.class);
                        intent.putExtra("object", jsonObject.toString());
                        intent.putExtra("name", platform.getDb().getUserName());
                        intent.putExtra("photo", platform.getDb().getUserIcon());
                        intent.putExtra("sex", gender);
                        intent.putExtra("id", id);
                        intent.putExtra("thirdPartySource", Logintype);
                        startActivity(intent, LoginActivity.this);
                        overridePendingTransition(R.anim.base_slide_right_in,
                                R.anim.base_slide_remain);
                    } else if ("1".equals(logTpye)) {
                        // A logTpye of "1" needs a non-empty "list" object. The token comes from
                        // the top level of the reply, while the profile is parsed from "list" and
                        // also stored under "icon". Any other logTpye, or an empty list, does
                        // nothing.
                        JSONObject json = jsonObject.optJSONObject("list");
                        if (json != null && json.length() > 0) {
                            Address maddress = JsonParse.getBindAddress(json);
                            PreferenceUtils.setPrefString(LoginActivity.this, "token", jsonObject.optString("token") + "");
                            if (maddress != null) {
                                PreferenceUtils.setPrefString(LoginActivity.this, "toGuideId", maddress.getToGuideId());
                                PreferenceUtils.setPrefString(LoginActivity.this, "userId", maddress.getUserId());
                                PreferenceUtils.setPrefString(LoginActivity.this, "phone", maddress.getPhoneNo());
                                PreferenceUtils.setPrefString(LoginActivity.this, "sex", maddress.getSex());
                                PreferenceUtils.setPrefString(LoginActivity.this, "icon", maddress.getPhoto());
                                PreferenceUtils.setPrefString(LoginActivity.this, "retailId", maddress.getRetailId());
                                PreferenceUtils.setPrefString(LoginActivity.this, "photo", maddress.getPhoto());
                                PreferenceUtils.setPrefString(LoginActivity.this, "username", maddress.getName());
                                PreferenceUtils.setPrefString(LoginActivity.this, "bind", maddress.getIsBind());
                                PreferenceUtils.setPrefString(LoginActivity.this, "pic", maddress.getProvinceId());
                                PreferenceUtils.setPrefString(LoginActivity.this, "cid", maddress.getCityId());
                                PreferenceUtils.setPrefString(LoginActivity.this, "im", maddress.getToImUserName());
                                PreferenceUtils.setPrefString(LoginActivity.this, "tousername", maddress.getToName());
                                PreferenceUtils.setPrefString(LoginActivity.this, "tophoto", maddress.getToPhoto());
                                PreferenceUtils.setPrefString(LoginActivity.this, "imUserName", maddress.getImUserName());
                                PreferenceUtils.setPrefString(LoginActivity.this, "imUserPwd", maddress.getImUserPwd());
                            }
                            // An isBind of "0" goes to StewardBindingActivity. Any other value,
                            // including a null profile, goes to MainActivity after every tracked
                            // activity is closed.
                            if (maddress != null && !Utility.isEmpty(maddress.getIsBind()) && maddress.getIsBind().equals("0")) {
                                Intent intent = new Intent(context, StewardBindingActivity.class);
                                startActivity(intent, LoginActivity.this);
                                overridePendingTransition(R.anim.base_slide_right_in,
                                        R.anim.base_slide_remain);
                                finish();
                            } else {
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent, LoginActivity.this);
                                overridePendingTransition(R.anim.base_slide_right_in,
                                        R.anim.base_slide_remain);
                                MyApplication.activityTaskManager.closeAllActivity();
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network, null-result and JSON errors all end here and are only printed, so
                    // the user sees no feedback.
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Posts MSG_LOGIN for the status toast, logs the id, and then starts doQueryType; the info map
     * is not used.
     */
    private void login(Platform platform, final String userId,
                       HashMap<String, Object> info) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
        Log.e("EM消息提示", userId);
        doQueryType(userId, platform);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> hashMap) {
        this.hashMap = hashMap;
        name = platform.getDb().getUserName();
        icon = platform.getDb().getUserIcon();
        id = platform.getDb().getUserId();
        if (hashMap != null) {
            gender = (String) hashMap.get("gender");
        }
        if (!Utility.isEmpty(gender)) {
            if (gender.equals("女")) {
                gender = "1";
            } else {
                gender = "0";
            }
        }
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform, platform.getDb().getUserId(), hashMap);
        }
        isCheck = false;
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
        isCheck = false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
        isCheck = false;
    }

    /**
     * Registers the user id as the push alias, with the province, city and retail ids as tags.
     * LinkedHashSet drops duplicates and keeps this order, so equal province and city ids give two
     * tags. Only a result code of 0 is logged, and a null address skips registration entirely.
     */
    public void setJPushTag(Address address) {
        if (address != null) {
            Set<String> set = new LinkedHashSet<String>();
            set.add(address.getProvinceId());
            set.add(address.getCityId());
            set.add(address.getRetailId());
            JPushInterface.setAliasAndTags(LoginActivity.this, address.getUserId(), set, new TagAliasCallback() {

                @Override
                public void gotResult(int code, String alias, Set<String> user) {
                    if (code == 0) {
                        Log.e("EM消息提示", "设置成功+set=" + user);
                    }
                }

            });
        }
    }

}
