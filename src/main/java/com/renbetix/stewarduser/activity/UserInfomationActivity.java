/*
 * Runs the user profile screen, where the user edits their nickname, sex and avatar, picks a
 * region from two linked wheels, and logs out. onCreate binds the views and then starts two
 * independent async requests: one loads the profile into the nickname and avatar views, the other
 * loads a two-level region tree that iniCity flattens into arrays and maps for the province and
 * city wheels. Tapping a sex option changes the icons at once and posts the new value; if the post
 * fails, the icons are reset from the value last saved in preferences. Tapping the avatar opens a
 * chooser that hands off to the photo-taking base class, whose takeSuccess callback uploads the
 * cropped file and shows the returned URL. The current province and city names are kept in shared
 * fields by updateCities and onChanged, and the confirm button writes them into the city label.
 */
package com.renbetix.stewarduser.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.SortModel;
import com.renbetix.stewarduser.bean.UserPeople;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.CircleImageView;
import com.renbetix.stewarduser.views.ClearEditText;
import com.renbetix.stewarduser.wheelview.ArrayWheelAdapter;
import com.renbetix.stewarduser.wheelview.OnWheelChangedListener;
import com.renbetix.stewarduser.wheelview.WheelView;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 个人资料信息界面
 *
 */
public class UserInfomationActivity extends TakePhotoActivity implements OnWheelChangedListener, View.OnClickListener {
    /**
     * Nickname input; onClick checks its trimmed text and doQueryNick sends it.
     */
    private ClearEditText et01;
    private TextView woman, man;
    private TextView title_left_btn, title_right_btn;
    private TextView title_text_tv;
    private RelativeLayout address;
    private TextView text_out;
    /**
     * Pending sex value, "0" for the man option and "1" for the woman option; onClick sets it
     * before each doQuerySex call, and it is null until the first tap.
     */
    private String sex;

    /**
     * Avatar chooser dialog, built once by getphoto and reused on later taps.
     */
    private Dialog dialog = null;

    private CircleImageView head_photo;

    private TextView text_city;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private RelativeLayout mRelativeLayout_city, mRelativeLayout;
    private TextView text_ok;


    /**
     * Region tree from the server, replaced on each successful getAdddress response; each entry's
     * getTsterritorys holds its child regions.
     */
    private List<SortModel> list = new ArrayList<SortModel>();
    private ArrayWheelAdapter cadapter;
    /**
     * Filled by iniCity: map goes from top-level region name to id, and map1 from the same name to
     * a map of child name to id.
     */
    private Map<String, String> map = new HashMap<String, String>();
    private Map<String, Map<String, String>> map1 = new HashMap<String, Map<String, String>>();
    /**
     * Top-level region names in server order, so the province wheel position indexes straight into
     * this array.
     */
    private String[] mProvinceDatas;
    /**
     * Province name to its city names; iniCity always stores at least one element, a single "" for
     * a province with no children.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * Current wheel selections, set by updateCities and onChanged and shown in text_city by the
     * confirm button.
     */
    private String mCurrentProviceName;
    private String mCurrentCityName;
    private ArrayWheelAdapter padapter;
    /**
     * Non-cancelable confirmation dialog created by showDialogCity; one of its buttons opens the
     * wheel panel.
     */
    private Dialog dialogs;
    private TextView text_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_infomation);
        // Registers under a fixed key so the task manager's closeAllActivity, called during
        // logout, also finishes this screen.
        MyApplication.activityTaskManager.putActivity("UserInfomationActivity", this);
        // Default photo target until getphoto replaces it with a timestamped file.
        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "test.jpg"));
        // init must run first, because the callbacks of both requests write into views it binds;
        // the two requests are independent and may finish in either order.
        init();
        doQuery();
        getAdddress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session begun by MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    private void init() {


        text_ok = (TextView) findViewById(R.id.text_ok);
        mRelativeLayout_city = (RelativeLayout) findViewById(R.id.mRelativeLayout_city);
        text_city = (TextView) findViewById(R.id.text_city);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
        mViewProvince = (WheelView) findViewById(R.id.id_provinces);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        text_out = (TextView) findViewById(R.id.text_out);
        text_address = (TextView) findViewById(R.id.text_address);
        head_photo = (CircleImageView) findViewById(R.id.head_photo);
        et01 = (ClearEditText) findViewById(R.id.et01);
        man = (TextView) findViewById(R.id.man);
        woman = (TextView) findViewById(R.id.woman);
        address = (RelativeLayout) findViewById(R.id.address);
        head_photo.setOnClickListener(this);
        address.setOnClickListener(this);
        text_out.setOnClickListener(this);
        title_text_tv.setText("个人资料");
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        title_right_btn.setText("提交");
        title_right_btn.setVisibility(View.VISIBLE);
        man.setOnClickListener(this);


        woman.setOnClickListener(this);
        // Both wheels report to onChanged; a province change rebuilds the city wheel.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        text_ok.setOnClickListener(this);
        mRelativeLayout_city.setOnClickListener(this);
        et01.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Photos are written under external storage, so write permission is requested here with
        // REQUESTREAD; init carries on without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(UserInfomationActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTREAD);
        }
    }

    /**
     * Builds a non-cancelable dialog whose content is swapped in after show(), which replaces the
     * AlertDialog's own layout; the OK button only closes it, while the other button also reveals
     * the wheel panel mRelativeLayout.
     */
    public void showDialogCity() {
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_generals_city, null);
        dialogs = new AlertDialog.Builder(this).create();
        dialogs.setCancelable(false);
        dialogs.cancel();
        dialogs.show();
        dialogs.getWindow().setContentView(mView);
        TextView dialog_center_ok = (TextView) mView.findViewById(R.id.dialog_center_ok);
        TextView dialog_center_btn = (TextView) mView.findViewById(R.id.dialog_center_btn);

        dialog_center_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        dialog_center_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRelativeLayout.setVisibility(View.VISIBLE);
                dialogs.dismiss();
            }
        });
    }

    //获取服务区域列表
    public void getAdddress() {
        // No extra parameters are sent; the handler acts only on status 200 with a non-empty
        // parsed list, so a failure or empty tree leaves the wheels without adapters.
        HttpUtils.post("http://i.userapp.example:8888/loginController.do?getTerritorySort", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    list = JsonParse.getTerritorySort(response);
                    if (list != null && list.size() > 0) iniCity();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Flattens the tree into parallel structures. Example: [A with children a1,a2; B with none]
     * gives mProvinceDatas {A,B}, mCitisDatasMap A→{a1,a2}, B→{""}, and map1 A→{a1→id,a2→id},
     * B→{}. The "" placeholder keeps the city wheel from ever getting an empty array.
     */
    private void iniCity() {
        if (list != null && list.size() > 0) {
            mProvinceDatas = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                SortModel vo = list.get(i);
                map.put(vo.getTerritoryName(), list.get(i).getId());
                Map<String, String> map_city = new HashMap<String, String>();
                String[] citis;
                if (vo.getTsterritorys() != null && vo.getTsterritorys().size() > 0) {
                    citis = new String[vo.getTsterritorys().size()];
                } else {
                    citis = new String[]{""};
                }
                if (vo.getTsterritorys() != null) {
                    for (int j = 0; j < vo.getTsterritorys().size(); j++) {
                        // Children come back untyped from getTsterritorys, so each one is cast to
                        // SortModel to read its name and id.
                        SortModel vo1 = (SortModel) vo.getTsterritorys().get(j);
                        map_city.put(vo1.getTerritoryName(), vo1.getId());
                        citis[j] = vo1.getTerritoryName();
                    }
                }
                // These maps are keyed by name, so two top-level regions with the same name leave
                // only the later one's cities, while mProvinceDatas still lists both.
                map1.put(vo.getTerritoryName(), map_city);
                mCitisDatasMap.put(vo.getTerritoryName(), citis);
                mProvinceDatas[i] = vo.getTerritoryName();
            }
            // Installs a black-text adapter; updateProvince then replaces it with one in grey
            // #323333.
            padapter = new ArrayWheelAdapter<String>(this, mProvinceDatas);
            padapter.setTextSize(15);
            padapter.setTextColor(Color.rgb(0x00, 0x00, 0x00));
            mViewProvince.setViewAdapter(padapter);
            // updateCities must come after the province adapter is set, so the city wheel matches
            // the province wheel's current item (position 0 on first load).
            updateProvince();
            updateCities();
        }

    }

    /**
     * Rebuilds the province adapter from mProvinceDatas at text size 15 and colour #323333; it
     * needs iniCity to have filled that array first.
     */
    private void updateProvince() {
        padapter = new ArrayWheelAdapter<String>(this, mProvinceDatas);
        padapter.setTextSize(15);
        padapter.setTextColor(Color.parseColor("#323333"));
        mViewProvince.setViewAdapter(padapter);
    }

    /**
     * Reads the province wheel position, looks up that province's cities with a single "" as
     * fallback, resets the city wheel to position 0 and records the first city. Example: selecting
     * B from the iniCity example shows one blank row and sets mCurrentCityName to "".
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        cadapter = new ArrayWheelAdapter<String>(this, cities);
        cadapter.setTextSize(15);
        cadapter.setTextColor(Color.parseColor("#323333"));
        mViewCity.setViewAdapter(cadapter);
        mViewCity.setCurrentItem(0);
        // Selects the first city only when the province has at least one entry; iniCity always
        // stores one, even if it is "".
        if (mCitisDatasMap != null && mCitisDatasMap.get(mCurrentProviceName).length > 0) {
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
        }
    }

    /**
     * Runs each time the screen comes back, so the icons show the last sex value stored in
     * preferences: "1" marks the woman option, and any other value, including a missing one, marks
     * the man option.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (PreferenceUtils.getPrefString(this, "sex", "").equals("1")) {
            woman.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose, 0);
            man.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose01, 0);
        } else {
            woman.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose01, 0);
            man.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose, 0);
        }

    }

    /**
     * Concatenating with "" turns a null name or photo into the text "null"; the avatar loads only
     * when Utility.isEmpty rejects the path.
     */
    private void setDataView(UserPeople mModel) {
        et01.setText(mModel.getName() + "");
        String path = "" + mModel.getPhoto();
        if (!Utility.isEmpty(path)) {
            ImageLoader.getInstance().displayImage(path,
                    head_photo);
        }
        // Caches the loaded name under "username", the same key doQueryNick writes after a
        // successful rename.
        PreferenceUtils.setPrefString(this, "username", mModel.getName()
                + "");
    }

    /**
     * Sends only sex on top of the base parameters from HttpUtils.getInstances. onClick has
     * already changed the icons, so on success the value is saved, and on failure the icons are
     * reset from the stored value and a network-error toast is shown.
     */
    public void doQuerySex() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("sex", sex);
        HttpUtils.post("http://i.userapp.example:8888/tPersonController.do?updateCustomerInfo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    PreferenceUtils.setPrefString(UserInfomationActivity.this, "sex", sex
                            + "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(UserInfomationActivity.this, "网络异常，请稍后再试~");
                if (PreferenceUtils.getPrefString(UserInfomationActivity.this, "sex", "").equals("1")) {
                    woman.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose, 0);
                    man.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose01, 0);
                } else {
                    woman.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose01, 0);
                    man.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose, 0);
                }
            }

            // Routes the JSON-error overload to the string overload; the (String) null cast picks
            // that overload, so both failure kinds revert the icons the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Sends the trimmed nickname with an empty sex field to the same update endpoint used by
     * doQuerySex; on status 200 it shows a success toast and caches the name.
     */
    public void doQueryNick() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("name", et01.getText().toString().trim());
        params.put("sex", "");
        HttpUtils.post("http://i.userapp.example:8888/tPersonController.do?updateCustomerInfo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    ToastUtils.showToast(UserInfomationActivity.this, "修改成功");
                    // Reads the field again when the response arrives, so any edits made while the
                    // request was in flight are what gets cached.
                    PreferenceUtils.setPrefString(UserInfomationActivity.this, "username", et01.getText().toString().trim()
                            + "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Loads the profile with only the base parameters; setDataView runs only on status 200 with a
     * non-null parsed model, and failures are ignored.
     */
    public void doQuery() {
        RequestParams params = HttpUtils.getInstances(this);
        HttpUtils.post("http://i.userapp.example:8888/tPersonController.do?getDetailData", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    UserPeople mModel = JsonParse.getDetailData(response);
                    if (mModel != null) setDataView(mModel);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Hides the soft keyboard before handling any click; nickName is read up front but only the
     * submit button uses it.
     */
    @Override
    public void onClick(View v) {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);// 隐藏键盘
        }
        String nickName = et01.getText().toString().trim();
        switch (v.getId()) {
            case R.id.address:
                Intent intent = new Intent(this, MyAddressActivity.class);
                // Opens the address list with type "1".
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.head_photo:
                getphoto();
                break;
            case R.id.title_left_btn:
                finish();
                overridePendingTransition(R.anim.base_slide_right_in,
                        R.anim.base_slide_remain);
                break;
            case R.id.title_right_btn:
                // Checked after trimming, so a nickname of only spaces is rejected with a toast
                // and no request is sent.
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showToast(UserInfomationActivity.this, "昵称不能为空");
                } else {
                    doQueryNick();
                }
                break;
            case R.id.text_ok:
                // Writes "province/city", for example "A/a1", or "B/" for a province whose only
                // entry is the "" placeholder; then hides the wheel panel.
                text_city.setText(mCurrentProviceName + "/" + mCurrentCityName);
                mRelativeLayout.setVisibility(View.GONE);
                break;
            case R.id.man:

                // The field must be set before doQuerySex reads it; the icons switch at once and
                // may be reverted on failure.
                sex = "0";
                woman.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose01, 0);
                man.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose, 0);
                doQuerySex();
                break;

            case R.id.woman:
                woman.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose, 0);
                man.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.choose01, 0);
                // Set after the icons but still before doQuerySex reads it.
                sex = "1";

                doQuerySex();
                break;
            case R.id.mRelativeLayout_city:
                showDialogCity();
                break;
            // Logout clears WebView databases, both image caches and the default shared
            // preferences, closes every registered activity and signs out of chat. It then starts
            // the login screen, after closeAllActivity so the new screen is not closed with the
            // rest.
            case R.id.text_out://退出登录
                clearWebViewCache();
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().getInstance().clearDiskCache(); // 清理硬盘缓存
                SharedPreferences settings = PreferenceManager
                        .getDefaultSharedPreferences(this);
                PreferenceUtils.clearPreference(this, settings);
                MyApplication.activityTaskManager.closeAllActivity();
                EMChatManager.getInstance().logout();//退出聊天系统
                Intent intents = new Intent(this, LoginActivity.class);
                startActivity(intents);
                finish();
                break;
        }
    }

    /**
     * Deletes the two WebView databases by name; any exception is only printed, so logout
     * continues.
     */
    public void clearWebViewCache() {
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Photo returned by takeSuccess and read by uploadingHeadPhoto.
     */
    private File photoFile;

    /**
     * 从相机相册获取头像
     */

    private void getphoto() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 1);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // The millisecond timestamp gives each capture its own file in the temp directory.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");//创建用于保存照片的文件
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();//若不存在,创建目录
        imageUri = Uri.fromFile(file);//将file转换成uri
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();//压缩配置
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();//1:1裁剪
        if (null == mAvatarView) {
            mAvatarView = inflater.inflate(R.layout.choose_avatar, (ViewGroup) findViewById(R.id.dialog));//填充选择头像布局
            dialog = new Dialog(this, R.style.CustomDialog);  //创建dialog
            dialog.setContentView(mAvatarView);//将自界面去填充到dialog
            TextView choose_cam = (TextView) mAvatarView.findViewById(R.id.choose_cam);//拍照按钮
            TextView choose_album = (TextView) mAvatarView.findViewById(R.id.choose_album);//从相册中选择按钮
            TextView choose_cancel = (TextView) mAvatarView.findViewById(R.id.choose_cancel);//取消按钮
            choose_cam.setOnClickListener(new View.OnClickListener() {//拍照事件
                @Override
                public void onClick(View view) {
                    getTakePhoto().onEnableCompress(compressConfig, true).onPickFromCaptureWithCrop(imageUri, cropOptions);
                    dialog.dismiss();
                }
            });
            choose_album.setOnClickListener(new View.OnClickListener() {//从相册中选择事件
                @Override
                public void onClick(View view) {
                    getTakePhoto().onEnableCompress(compressConfig, true).onPickFromGalleryWithCrop(imageUri, cropOptions);
                    dialog.dismiss();
                }
            });
            choose_cancel.setOnClickListener(new View.OnClickListener() {//点击消失dialog
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();//显示dialog
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(String msg) {
        super.takeFail(msg);
    }

    /**
     * After the base class handles the result, a non-empty path is stored in photoFile and
     * uploaded; an empty path leaves the avatar unchanged.
     */
    @Override
    public void takeSuccess(String imagePath) {
        super.takeSuccess(imagePath);
        try {
            if (!Utility.isEmpty(imagePath)) {
                photoFile = new File(imagePath);
                uploadingHeadPhoto();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    //上传头像
    private void uploadingHeadPhoto() throws FileNotFoundException {
        ToastUtils.showToast(this, "上传中请稍后...");
        RequestParams params = HttpUtils.getInstances(this);
        params.put("file", photoFile);
        HttpUtils.post("http://i.userapp.example:8888/tPersonController.do?uploadPhoto", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200) {
                    // isNull is true both for a missing key and for a JSON null, so either case
                    // skips the update.
                    if (response != null && !response.isNull("url")) {
                        String url = response.optString("url");
                        ImageLoader.getInstance().displayImage(url, head_photo);
                        PreferenceUtils.setPrefString(UserInfomationActivity.this, "photo", url
                                + "");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(UserInfomationActivity.this, "网络异常，请稍后再试~");


            }

            // Same routing as in doQuerySex, so both failure overloads show the network-error
            // toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[newValue];
        }
    }

    /**
     * Request code passed with the storage permission request in init.
     */
    private int REQUESTREAD = 108;
    private Uri imageUri;
    /**
     * Null until getphoto first inflates the chooser; getphoto uses it as the built-once flag.
     */
    private View mAvatarView = null;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
}
