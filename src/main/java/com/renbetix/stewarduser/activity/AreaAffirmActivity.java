/*
 * Lets the user pick a province and a city on two linked wheels, then sends the chosen ids to the
 * server before moving on. Region data comes from a cached list when a phone number is stored, or
 * from a server request otherwise. Either source is flattened into a name array plus name-to-id
 * maps, which the wheels and the confirm step share. Moving the province wheel rebuilds the city
 * wheel. On confirm the names become ids and one of two requests is sent, depending on the source;
 * each stores the returned profile in preferences, logs in to the chat server and opens the next
 * screen.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.Address;
import com.renbetix.stewarduser.bean.SortModel;
import com.renbetix.stewarduser.bean.voList;
import com.renbetix.stewarduser.controller.CommonalityModel;
import com.renbetix.stewarduser.controller.Controller;
import com.renbetix.stewarduser.controller.HttpQry;
import com.renbetix.stewarduser.interfaces.Qry;
import com.renbetix.stewarduser.utils.ActivityTaskManager;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.SaveList;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.wheelview.ArrayWheelAdapter;
import com.renbetix.stewarduser.wheelview.OnWheelChangedListener;
import com.renbetix.stewarduser.wheelview.WheelView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements the wheel change callback that keeps the two wheels in step, and the query callbacks
 * that doQuery hands to Controller: showSuggestMsg while waiting, and showResult with the parsed
 * reply keyed by query id.
 */
public class AreaAffirmActivity extends BaseActivity implements OnWheelChangedListener, Qry {


    private WheelView id_province;
    private WheelView id_city;
    /**
     * Province names in wheel order, so row i of the province wheel is mProvinceDatas[i], which is
     * also the key into the maps below.
     */
    private String[] mProvinceDatas;
    /**
     * Province name to its city names in wheel order. A province with no cities gets the single
     * blank entry so the city wheel still has one row.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    private String mCurrentProviceName;
    private TextView affirm;
    /**
     * Province and city ids resolved from the wheel selection on confirm. doQuery and doQuerys
     * send them, so getParmsId or setAddress must set them first.
     */
    String Pid;
    String Cid;
    private TextView city1;
    private String username;
    /**
     * Cached region list taken in initDatas. It is left null on the server-fetch path, and onClick
     * uses it to choose which confirm request to send.
     */
    private List<voList> data;
    private List<SortModel> list = new ArrayList<SortModel>();
    private ArrayWheelAdapter padapter;
    private ArrayWheelAdapter cadapter;
    /**
     * Province name to province id. Because it is keyed by name, two provinces with the same name
     * leave only the later id.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Province name to a map of city name to city id; this two-level lookup turns the selected
     * names into Cid.
     */
    private Map<String, Map<String,String>> map1 = new HashMap<String,Map<String , String>>();
    private String mCurrentCityName;

    /**
     * The stored phone decides the data source: with no phone the region tree is fetched from the
     * server, otherwise the list cached in SaveList is parsed. initView must run first because
     * both paths attach adapters to the wheels it looks up.
     */
    @Override
    public void onCreates() {
        setContentView(R.layout.activity_area_affirm);
        ActivityTaskManager activityTaskManager = MyApplication.activityTaskManager;
        activityTaskManager.putActivity("AreaAffirmActivity", this);
        username = PreferenceUtils.getPrefString(this, "phone", "");
        initView();
        if(Utility.isEmpty(username)){
            getAdddress();
        } else {
            initDatas();
        }

        isScrollerFinish=true;
    }

    @Override
    protected void onResume() {
        // Pairs the analytics resume and pause calls with the activity lifecycle so that session
        // time is counted while the screen is shown.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        id_province = (WheelView) findViewById(R.id.id_provinces);
        id_city = (WheelView) findViewById(R.id.id_city);
        affirm=(TextView) findViewById(R.id.affirm);
        city1=(TextView) findViewById(R.id.city1);
        // Seven rows are visible on each wheel, and both wheels report their moves to onChanged.
        id_province.setVisibleItems(7);
        id_city.setVisibleItems(7);
        id_province.addChangingListener(this);
        id_city.addChangingListener(this);
        affirm.setOnClickListener(this);
    }

    // 解析省市数据
    private void initDatas() {
        // SaveList's copy is cleared once parsed, but this field keeps the reference, so onClick
        // still takes the getParmsId path.
        data = SaveList.getmVoList();
        if (data != null && data.size() > 0) {
            mProvinceDatas = new String[data.size()];
            voList vo;
            for (int i = 0; i < data.size(); i++) {
                vo = data.get(i);
                map.put(vo.getTerritoryName(), data.get(i).getId());
                Map<String, String> map_city = new HashMap<String, String>();
                String[] citis;
                // An empty or null city list becomes one blank row so the city wheel never gets an
                // empty adapter. Its city map stays empty, so the blank name later finds no id.
                if (vo.getmList() != null && vo.getmList().size() > 0) {
                    citis = new String[vo.getmList().size()];
                } else {
                    citis = new String[]{""};
                }
                voList vo1;
                if (vo.getmList() != null) {
                    for (int j = 0; j < vo.getmList().size(); j++) {
                        vo1 = vo.getmList().get(j);
                        map_city.put(vo1.getTerritoryName(), vo1.getId());
                        citis[j] = vo1.getTerritoryName();
                    }
                }
                map1.put(vo.getTerritoryName(),map_city);
                mCitisDatasMap.put(vo.getTerritoryName(), citis);
                mProvinceDatas[i] = vo.getTerritoryName();
            }
            // updateProvince must come before updateCities, which reads the province wheel's
            // current item to pick the city list.
            updateProvince();
            updateCities();
            SaveList.setmVoList(null);
        }
    }

    private void updateProvince() {
        // The adapter is built only when there is at least one province; initDatas calls this only
        // after a non-empty list.
        if (mProvinceDatas.length > 0) {
            padapter = new ArrayWheelAdapter<String>(this,mProvinceDatas);
            padapter.setTextSize(14);
            padapter.setTextColor(Color.parseColor("#323333"));
            id_province.setViewAdapter(padapter);
        }
    }

    private void updateCities() {
        if (mProvinceDatas.length > 0) {
            // Example: province wheel at row 2 gives mCurrentProviceName = mProvinceDatas[2]. Its
            // city array is attached, the city wheel jumps back to row 0, and mCurrentCityName
            // becomes that array's first name, so the previous province's city is not carried
            // over.
            int pCurrent = id_province.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
            String[] cities = mCitisDatasMap.get(mCurrentProviceName);
            // Falls back to one blank row if the name has no entry in mCitisDatasMap.
            if (cities == null) {
                cities = new String[]{""};
            }
            cadapter = new ArrayWheelAdapter<String>(this,cities);
            cadapter.setTextSize(14);
            cadapter.setTextColor(Color.parseColor("#323333"));
            id_city.setViewAdapter(cadapter);
            id_city.setCurrentItem(0);
            if (mCitisDatasMap != null) {
                if (mCitisDatasMap.get(mCurrentProviceName).length > 0) {
                    mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
                }
            }
        }
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province move rebuilds the whole city wheel, while a city move just indexes the
        // current province's city array with the new position.
        if (wheel == id_province) {
            updateCities();
        } else if (wheel == id_city) {
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[newValue];
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.affirm:
                // Shows the chosen pair as one string. A non-empty cached list leads to the
                // Controller request in doQuery; otherwise setAddress leads to the direct post in
                // doQuerys.
                city1.setText(mCurrentProviceName+mCurrentCityName);
                if (data != null && data.size() > 0) {
                    getParmsId();
                } else {
                    setAddress();
                }
                break;
        }
    }

    @Override
    public void doQuery() {
        // Sends the phone, the chosen ids, the device id and the user type through Controller.
        // 100003 is the query id that showResult matches when handling the reply.
        RequestParams params = HttpUtils.getInstances(this);
        params.put("username", username);
        params.put("provinceId", Pid);
        params.put("cityId", Cid);
        params.put("IMEI", getMIEI(this));
        params.put("userType", "04");
        Controller controller = new Controller(this, this, true, false);
        controller.onPost(new HttpQry(100003, "http://api.steward.example:8888/loginController.do?confirmArrdess", params));
    }

    @Override
    public void showSuggestMsg() {
        showProgressBar(this);
    }

    @Override
    public void isSucceed(int id, boolean isSucceed) {
    }

    @Override
    public void showResult(int id, Object object) {
        // Only a reply whose msg is 200 is acted on. The profile is stored first because getLogin
        // reads the chat credentials back from preferences. Navigation to CreateNameActivity
        // happens even when the address is null, in which case setJPushTag does nothing.
        if (id == 100003) {
            CommonalityModel commonalityModelT = (CommonalityModel) object;
            if (commonalityModelT != null && 200 == commonalityModelT.getMsg()) {
                Address address = commonalityModelT.getAddress();
                if (address != null) {
                    PreferenceUtils.setPrefString(this, "username", address.getName());
                    PreferenceUtils.setPrefString(this, "sex", address.getSex());
                    PreferenceUtils.setPrefString(this, "bind", address.getIsBind());
                    PreferenceUtils.setPrefString(this, "userId", address.getUserId());
                    PreferenceUtils.setPrefString(this, "token", address.getToken());
                    PreferenceUtils.setPrefString(this, "pic", address.getProvinceId());
                    PreferenceUtils.setPrefString(this, "cid", address.getCityId());
                    PreferenceUtils.setPrefString(this, "imUserName", address.getImUserName());
                    PreferenceUtils.setPrefString(this, "imUserPwd", address.getImUserPwd());
                }
                getLogin();
                setJPushTag(address);
                Intent intent = new Intent(context, CreateNameActivity.class);
                startActivity(intent);
                finish();

            }
        }

    }

    public void setJPushTag(Address address) {
        if (address != null) {
            /**
             * 用户ID作为别名
             * 标签 省ID 市ID 零售商编码
             */
            Set<String> set = new LinkedHashSet<String>();
            // LinkedHashSet keeps the tags in insertion order and drops repeats, so equal province
            // and city ids yield one tag.
            set.add(address.getProvinceId());
            set.add(address.getCityId());
            set.add(address.getRetailId());
            JPushInterface.setAliasAndTags(this, address.getUserId(), set, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    // Result code 0 is the success case and is the only one logged; other codes
                    // pass silently.
                    if (i == 0) {
                        Log.e("EM消息提示", "设置成功+set=" + set);
                    }
                }
            });
        }
    }

    public void getLogin() {
        // Reads the chat credentials written just before by showResult or doQuerys. If either one
        // is missing, no login is tried.
        String imUseName = PreferenceUtils.getPrefString(this, "imUserName", "");
        String imUserPwd = PreferenceUtils.getPrefString(this, "imUserPwd", "");
        if (!Utility.isEmpty(imUseName) && !Utility.isEmpty(imUserPwd)) {
            // 向环信服务器登录
            showProgress();
            EMChatManager.getInstance().login(imUseName, imUserPwd, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // After a successful login, all groups and conversations are loaded into the
                    // chat manager.
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    Log.d("EM消息提示", "已成功登录环信服务器~~~");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("EM消息提示", "登录环信服务器失败~~~" + "+s=" + s);
                }

                @Override
                public void onProgress(int i, String s) {
                    closeProgress();
                }
            });
        }
    }

    /**
     * Turns the selected names into ids through map and map1, then sends doQuery. If either id is
     * empty, for example for a province whose only city row is blank, a toast asks for a selection
     * instead.
     */
    public void getParmsId() {
        if (!Utility.isEmpty(mCurrentProviceName)) {
            Pid = map.get(mCurrentProviceName);
        }
        if(!Utility.isEmpty(mCurrentCityName)){
            Cid = map1.get(mCurrentProviceName).get(mCurrentCityName);
        }
        if (!Utility.isEmpty(Pid) && !Utility.isEmpty(Cid)) {
            doQuery();
        } else {
            ToastUtils.showToast(this, "请选择省市");
        }

    }

    /**
     * Uses the same name-to-id lookup as getParmsId but ends in doQuerys, the path taken when the
     * region list came from the server.
     */
    public void setAddress() {
        if (!Utility.isEmpty(mCurrentProviceName)) {
            Pid = map.get(mCurrentProviceName);
        }
        if (!Utility.isEmpty(mCurrentCityName)) {
            Cid = map1.get(mCurrentProviceName).get(mCurrentCityName);
        }
        if (!Utility.isEmpty(Pid) && !Utility.isEmpty(Cid)) {
            doQuerys();
        } else {
            ToastUtils.showToast(this, "请选择省市");
        }
    }

    /**
     * Posts the ids and the device id directly, without Controller. The reply must be HTTP 200
     * with a non-null, non-empty list object. The top-level token and the list fields are stored
     * before getLogin reads the chat credentials; then MainActivity opens and this screen
     * finishes. Any other reply does nothing.
     */
    private void doQuerys() {
        RequestParams params = HttpUtils.getInstances(this);
        params.put("cityId", Cid);
        params.put("provinceId", Pid);
        params.put("IMEI", getMIEI(this));
        HttpUtils.post("http://api.steward.example:8888/loginController.do?getCasualStroll", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    if (!response.isNull("list")) {
                        PreferenceUtils.setPrefString(AreaAffirmActivity.this, "token", response.optString("token"));
                        JSONObject jsonObject = response.optJSONObject("list");
                        if (jsonObject != null && jsonObject.length() > 0) {
                            PreferenceUtils.setPrefString(AreaAffirmActivity.this, "userId", ""+jsonObject.optString("userId"));
                            PreferenceUtils.setPrefString(AreaAffirmActivity.this, "imUserName", jsonObject.optString("imUserName"));
                            PreferenceUtils.setPrefString(AreaAffirmActivity.this, "imUserPwd", jsonObject.optString("imUserPwd"));
                            PreferenceUtils.setPrefString(AreaAffirmActivity.this, "pic", jsonObject.optString("provinceId"));
                            PreferenceUtils.setPrefString(AreaAffirmActivity.this, "cid", jsonObject.optString("cityId"));
                            PreferenceUtils.setPrefString(AreaAffirmActivity.this, "retailId", jsonObject.optString("retailId"));
                            getLogin();
                            Intent intent= new Intent(AreaAffirmActivity.this, MainActivity.class);
                            startActivity(intent,AreaAffirmActivity.this);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(AreaAffirmActivity.this, R.string.net_erro_tip);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-body failure delegates to the string overload, so both failure kinds
                // show the same network-error toast.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    // 获取区域数据
    public void getAdddress() {
        // Posts with no parameters. A 200 reply is parsed into SortModel provinces with nested
        // cities and, if the list is non-empty, passed to initData.
        HttpUtils.post("http://api.steward.example:8888/loginController.do?getTerritorySort", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    list = JsonParse.getTerritorySort(response);
                    if (list != null && list.size() > 0) {
                        initData();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(AreaAffirmActivity.this, R.string.net_erro_tip);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Builds the same name and id maps as initDatas, but from the server's SortModel tree. It sets
     * the province adapter inline with black text, then calls updateCities to fill the city wheel
     * from the selected province.
     */
    private void initData() {
        if (list != null && list.size() > 0) {
            mProvinceDatas = new String[list.size()];
            SortModel vo;
            for (int i = 0; i < list.size(); i++) {
                vo = list.get(i);
                map.put(vo.getTerritoryName(), list.get(i).getId());
                Map<String, String> map_city = new HashMap<String, String>();
                String[] citis;
                if (vo.getTsterritorys() != null && vo.getTsterritorys().size() > 0) {
                    citis = new String[vo.getTsterritorys().size()];
                } else {
                    citis = new String[]{""};
                }
                SortModel vo1;
                if (vo.getTsterritorys() != null) {
                    for (int j = 0; j < vo.getTsterritorys().size(); j++) {
                        vo1 = vo.getTsterritorys().get(j);
                        map_city.put(vo1.getTerritoryName(), vo1.getId());
                        citis[j] = vo1.getTerritoryName();
                    }
                }
                map1.put(vo.getTerritoryName(), map_city);
                mCitisDatasMap.put(vo.getTerritoryName(), citis);
                mProvinceDatas[i] = vo.getTerritoryName();
            }
            padapter = new ArrayWheelAdapter<String>(this, mProvinceDatas);
            padapter.setTextSize(14);
            padapter.setTextColor(Color.rgb(0, 0, 0));
            id_province.setViewAdapter(padapter);
            updateCities();
            // Clears the shared cache here too, though this path did not read it. data stays null,
            // so confirm goes through setAddress.
            SaveList.setmVoList(null);
        }
    }
}
