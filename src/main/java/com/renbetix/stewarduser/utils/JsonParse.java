/*
 * Turns server JSON responses into bean objects and lists. Most methods read one named array,
 * convert each element's text with JsonUtilComm.jsonToBean and collect the results. A singleton
 * handles numbered request codes through toJsonParse. It first builds a fresh CommonalityModel
 * from the common mag, count and loginStaus fields, then passes the response to the parser chosen
 * by the code; the instance parsers fill and return that shared model. The many static methods
 * stand alone and return a new list or a single bean, while a few write into SaveList collections,
 * preferences, ACache or a DbHelper table instead.
 */
package com.renbetix.stewarduser.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.renbetix.stewarduser.activity.MyImportActivity;
import com.renbetix.stewarduser.bean.Address;
import com.renbetix.stewarduser.bean.BaseBrandVO;
import com.renbetix.stewarduser.bean.ChageModel;
import com.renbetix.stewarduser.bean.ChangeModel;
import com.renbetix.stewarduser.bean.CollectGoodsVO;
import com.renbetix.stewarduser.bean.CollectNewsVO;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.FootModel;
import com.renbetix.stewarduser.bean.FriendModel;
import com.renbetix.stewarduser.bean.GoodsDetailVO;
import com.renbetix.stewarduser.bean.Navigation;
import com.renbetix.stewarduser.bean.Notice;
import com.renbetix.stewarduser.bean.NotionModel;
import com.renbetix.stewarduser.bean.OrderInfoVO;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.bean.PrudectModel;
import com.renbetix.stewarduser.bean.Recommend;
import com.renbetix.stewarduser.bean.RefundReturnVO;
import com.renbetix.stewarduser.bean.ResultList;
import com.renbetix.stewarduser.bean.SizeNumVO;
import com.renbetix.stewarduser.bean.SortModel;
import com.renbetix.stewarduser.bean.StatsModel;
import com.renbetix.stewarduser.bean.StewardModel;
import com.renbetix.stewarduser.bean.TAddressEntity;
import com.renbetix.stewarduser.bean.TEvaluateGoodsEntity;
import com.renbetix.stewarduser.bean.TGoodsAttrVO;
import com.renbetix.stewarduser.bean.TGoodsCartEntity;
import com.renbetix.stewarduser.bean.TGoodsEntity;
import com.renbetix.stewarduser.bean.TGuideRecmdVO;
import com.renbetix.stewarduser.bean.TNewsVO;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.TProfessionalVO;
import com.renbetix.stewarduser.bean.TSpecHeadersEntity;
import com.renbetix.stewarduser.bean.TSpecialDayVO;
import com.renbetix.stewarduser.bean.TSysRecmdVO;
import com.renbetix.stewarduser.bean.TTicketDetailVO;
import com.renbetix.stewarduser.bean.Type;
import com.renbetix.stewarduser.bean.UseDeo;
import com.renbetix.stewarduser.bean.UserPeople;
import com.renbetix.stewarduser.bean.VoModel;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.bean.shoppingModel;
import com.renbetix.stewarduser.bean.voList;
import com.renbetix.stewarduser.controller.CommonalityModel;
import com.renbetix.stewarduser.db.DbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-call state in instance fields that toJsonParse resets on every call, so the instance
 * parsers (listSendId, ListNewsController, ListbindShoppId, getArrdess, getLogin, getresponseType)
 * only work correctly after toJsonParse has prepared that state for the current response.
 */
public class JsonParse {


    /**
     * Lazily created single instance; its fields are shared by every caller that obtains it
     * through getInstance.
     */
    private static JsonParse jsonParse = null;

    /**
     * Synchronized so two threads calling at the same moment cannot both see null and build two
     * instances; only creation is guarded, while the later parsing calls run unsynchronized on the
     * same fields.
     */
    public static synchronized JsonParse getInstance() {
        if (null == jsonParse) {
            jsonParse = new JsonParse();
        }
        return jsonParse;
    }

    /**
     * Cache bound to the activity passed to toJsonParse; ListNewsController writes the raw version
     * response into it.
     */
    private ACache aCache;

    /**
     * 所有请求编码都在此处
     * @param jsonObj
     * @param type
     * @param mActivity
     * @return
     * @throws JSONException
     */
    Activity activity;
    /**
     * Entry point for request codes: resets shared state, copies the common status fields, then
     * dispatches on type. Codes 100007 and 100014 share one parser, and a code missing from the
     * switch returns null. The return type depends on the code: type 100002 runs getLogin and
     * returns the filled CommonalityModel, while type 100023 returns a List<TOrderInfoEntity> and
     * leaves the model unused, so each caller must cast according to the code it passed.
     */
    public Object toJsonParse(JSONObject jsonObj, int type, Activity mActivity) throws JSONException {
        // The activity is kept for ListbindShoppId, which needs a context to write preferences.
        activity = mActivity;
        // A new model per call keeps status values from an earlier response from leaking into this
        // one; every instance parser below writes into this field.
        commonality = new CommonalityModel();
        aCache = ACache.get(mActivity);
        // 获取状态(常用于判断返回状态)
        if (!jsonObj.isNull("mag")) {
            commonality.setMsg(jsonObj.optInt("mag"));
        }
        // 订单状态
        if (!jsonObj.isNull("count")) {
            commonality.setObligate(jsonObj.optString("count"));
        }
        // 登陆状态
        if (!jsonObj.isNull("loginStaus")) {
            commonality.setDescription(jsonObj.optString("loginStaus"));
        }
        // Holds whatever the chosen parser returns; it stays null for any code the switch does not
        // list.
        Object Type = null;
        switch (type) {
            case 100024:
                Type = listSendId(jsonObj);
                break;
            case 100011:
                Type = ListNewsController(jsonObj);// 版本号
                break;
            case 100003:
                Type = getArrdess(jsonObj);// 获取默认地址
                break;
            case 100010:
                Type = ListbindShoppId(jsonObj);
                break;
            case 100007:
            case 100014:
                Type = ListGateId(jsonObj);
                break;
            case 100023:
                Type = InfosId(jsonObj);
                break;
            case 100002:
                Type = getLogin(jsonObj);// 登录
                break;
        }

        return Type;
    }




    //获取订单列表
    public static List<TOrderInfoEntity> InfosId(JSONObject jsonObj) {
        List<TOrderInfoEntity> mVoModel = new ArrayList<TOrderInfoEntity>();
        if (jsonObj != null) {
            if (!jsonObj.isNull("list")) {
                JSONArray jsonArray = jsonObj.optJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TOrderInfoEntity model = JsonUtilComm.jsonToBean(jsonObject.toString(), TOrderInfoEntity.class);
                    // Only a present, non-empty detailVOList replaces the bean's list; with a
                    // missing or empty one the bean keeps whatever jsonToBean produced for it.
                    if (!jsonObject.isNull("detailVOList") && jsonObject.optJSONArray("detailVOList").length() > 0) {
                        JSONArray jsonArray2 = jsonObject.optJSONArray("detailVOList");
                        // Example: an entry whose detailVOList holds two objects gets a
                        // two-element list of order beans in the array's own order.
                        List<order> list = new ArrayList<order>();
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject json = jsonArray2.optJSONObject(j);
                            order mOrder=JsonUtilComm.jsonToBean(json.toString(), order.class);
                            list.add(mOrder);
                        }
                        model.setList(list);
                    }
                    mVoModel.add(model);
                }
            }
        }
        return mVoModel;
    }


    /**
     * Handles code 100024 by converting each list entry into a TEvaluateGoodsEntity and storing
     * the list in the shared model. The data is set only when list is present, so for a response
     * without it the returned model carries no data from this parser.
     */
    private Object listSendId(JSONObject jsonObj){
        List<TEvaluateGoodsEntity> mVoModel = new ArrayList<TEvaluateGoodsEntity>();
        if (jsonObj != null) {
            if (!jsonObj.isNull("list")) {
                JSONArray jsonArray = jsonObj.optJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TEvaluateGoodsEntity model = JsonUtilComm.jsonToBean(jsonObject.toString(), TEvaluateGoodsEntity.class);
                    mVoModel.add(model);
                }
                commonality.setData(mVoModel);
            }
        }
        return commonality;
    }

    /**
     * Reads voList rather than list. It returns an empty list for a null object or a missing
     * array, and lets exceptions from malformed elements reach the caller.
     */
    public static List<VoModel> getNewsId(JSONObject jsonObj) {
        List<VoModel> mVoModel = new ArrayList<VoModel>();
        if (jsonObj != null) {
            if (!jsonObj.isNull("voList")) {
                JSONArray jsonArray = jsonObj.optJSONArray("voList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    VoModel model = JsonUtilComm.jsonToBean(jsonObject.toString(), VoModel.class);
                    mVoModel.add(model);
                }
            }
        }
        return mVoModel;
    }
    /**
     * Result model rebuilt by every toJsonParse call. Instance parsers read and fill it, so
     * calling a public one such as getArrdess or getLogin before any toJsonParse call throws a
     * NullPointerException on this null field.
     */
    public CommonalityModel commonality;
    //  版本号
    private Object ListNewsController(JSONObject jsonObj) {
        commonality.setApkUrl(jsonObj.optString("apkUrl"));
        commonality.setVersionCode(jsonObj.optString("versionNumberA"));
        List<ChageModel> mVoModel = new ArrayList<ChageModel>();
        if (jsonObj != null) {
            if (!jsonObj.isNull("list")) {
                JSONArray jsonArray = jsonObj.optJSONArray("list");
                // The whole response is cached as text under the key json only when list has at
                // least one entry, so an empty list leaves any previously cached copy in place.
                if (jsonArray.length() > 0&&jsonObj!=null) {
                    aCache.put("json", jsonObj + "");
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    ChageModel model = JsonUtilComm.jsonToBean(jsonObject.toString(),
                            ChageModel.class);
                    mVoModel.add(model);
                }
                // The list is attached only when list is present; an empty array still sets an
                // empty list, replacing nothing else in the model.
                commonality.setmChageModels(mVoModel);
            }
        }
        return commonality;
    }

    //  版本号
    public static List<ChageModel> ListNewsControllers(JSONObject json) {
        List<ChageModel> mChageModels = new ArrayList<ChageModel>();
        try {
            if (!json.isNull("list")) {
                JSONArray jsonArray = json.optJSONArray("list");
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        ChageModel mFriendModel = JsonUtilComm.jsonToBean(jsonObject.toString(), ChageModel.class);
                        mChageModels.add(mFriendModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mChageModels;
    }


    // 平台工单
    public static List<PersonHelperVO> ListGateIds(JSONObject object) {
        List<PersonHelperVO> mChageModels = new ArrayList<PersonHelperVO>();
        try {
            if (!object.isNull("list")) {
                JSONArray jsonArray = object.optJSONArray("list");
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        PersonHelperVO goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), PersonHelperVO.class);
                        mChageModels.add(goodsDeta);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mChageModels;
    }
    /**
     * 获取店铺分类
     *
     * @param jsonObj
     * @return
     */
    public static List<SortModel> getTerritorySort(JSONObject jsonObj) {
        List<SortModel> mSortModels = new ArrayList<SortModel>();
        try {
            if (!jsonObj.isNull("voList")) {
                JSONArray jsonArray = jsonObj.optJSONArray("voList");
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        SortModel goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), SortModel.class);
                        mSortModels.add(goodsDeta);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSortModels;
    }
    /**
     * Handles code 100010 by storing three profile fields in preferences under tophoto, im and
     * tousername, using the activity saved by toJsonParse. Each optString returns its default when
     * a key is absent, so a missing field still overwrites the stored value. The shared model is
     * returned unchanged.
     */
    private Object ListbindShoppId(JSONObject jsonObj){
        if (jsonObj != null) {
            PreferenceUtils.setPrefString(activity, "tophoto",jsonObj.optString("photo"));
            PreferenceUtils.setPrefString(activity, "im",jsonObj.optString("imUserName"));
            PreferenceUtils.setPrefString(activity, "tousername",jsonObj.optString("name"));
        }
        return commonality;
    }


    // 平台工单
    public static List<PersonHelperVO> ListGateId(JSONObject jsonObj) {
        List<PersonHelperVO> mVoModel = new ArrayList<PersonHelperVO>();
        if (jsonObj != null) {
            if (!jsonObj.isNull("list")) {
                JSONArray jsonArray = jsonObj.optJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    PersonHelperVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), PersonHelperVO.class);
                    mVoModel.add(model);
                }
            }
        }
        return mVoModel;
    }
    /**
     * 查询默认地址
     *
     * @param response
     * @return
     */
    public Object getArrdess(JSONObject response) {
        if (response != null) {
            if (!response.isNull("list")) {
                JSONObject json =response.optJSONObject("list");
                Address model = JsonUtilComm.jsonToBean(json.toString(), Address.class);
                model.setToken(response.optString("token"));
                commonality.setAddress(model);
            }
        }
        return commonality;
    }







    /**
     * Replaces the contents of the shared SaveList binding-client list with the FixedPersonVO
     * entries found under allList in the given JSON text.
     */
    public static void getContact(String object) {
        // Clearing happens before parsing, so malformed text or a failing element leaves the list
        // empty or holding only the entries added before the failure.
        SaveList.getBinDingClient().clear();
        try {
            // A string that is not valid JSON throws JSONException here, which the catch below
            // absorbs after printing it.
            JSONObject json = new JSONObject(object);
            if (!json.isNull("allList")) {
                JSONArray jsonArray = json.optJSONArray("allList");
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        FixedPersonVO goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), FixedPersonVO.class);
                        SaveList.getBinDingClient().add(goodsDeta);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     * @param response
     * @return
     */
    public Object getLogin(JSONObject response) {
        String logTpye=response.optString("logTpye");
        String token=response.optString("token");
        // mag is stored again here as text in status, next to the int that toJsonParse already
        // placed in msg.
        commonality.setStatus(response.optString("mag"));
        commonality.setErrmsg(response.optString("errmsg"));
        commonality.setVersion(token);
        // This overwrites the count value toJsonParse put in obligate, so after a login response
        // obligate holds logTpye instead.
        commonality.setObligate(logTpye);
        if(!TextUtils.isEmpty(logTpye)) {
            if (logTpye.equals("0")) {
                getresponseType(response);
            } else {
                getArrdess(response);
            }
        }
        return  commonality;
    }
    /**
     * 更多角色
     *
     * @param response
     */
    private void getresponseType(JSONObject response) {
        List<voList> list=new ArrayList<voList>();
        if(response!=null){
            if(!response.isNull("voList")){
                JSONArray jsonArray=response.optJSONArray("voList");
                if(jsonArray!=null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        voList mvoList = JsonUtilComm.jsonToBean(jsonObject.toString(), voList.class);
                        list.add(mvoList);
                    }
                    // Each bean is keyed by its index, so the map holds exactly one entry per
                    // parsed element, duplicates included; its entry set is then walked to copy
                    // the beans into the shared list.
                    Map<Integer,voList> choose_map=new HashMap<Integer, voList>();
                    for(int x=0;x<list.size();x++){
                        choose_map.put(x,list.get(x));
                    }
                    Set<Map.Entry<Integer, voList>> sets = choose_map.entrySet();
                        for (Map.Entry<Integer, voList> entry : sets) {
                        SaveList.getmVoList().add(entry.getValue());
                    }
                    commonality.setVoList(list);
                }

            }
        }
    }
    /**
     * 推荐
     *
     * @param jsonStr
     * @return
     */
    public static List<StewardModel> getRecommend(String jsonStr) {
        List<StewardModel> mStewardModel = new ArrayList<StewardModel>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj != null) {
                if (!jsonObj.isNull("productVoList")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("productVoList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        StewardModel model = JsonUtilComm.jsonToBean(jsonObject.toString(), StewardModel.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    /**
     * 推荐
     */
    public static List<Recommend> getRecommendS(String jsonStr) {
        List<Recommend> mVoModel = new ArrayList<Recommend>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj != null) {
                if (!jsonObj.isNull("newsVoList")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("newsVoList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Recommend model = JsonUtilComm.jsonToBean(jsonObject.toString(), Recommend.class);
                        mVoModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mVoModel;
    }
    // 导航
    public static List<Navigation> getNavigation(JSONObject jsonObj) {
        List<Navigation> mVoModel = new ArrayList<Navigation>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("list")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Navigation model = JsonUtilComm.jsonToBean(jsonObject.toString(), Navigation.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     * 购物车列表
     *
     * @param object
     * @return
     */
    public static List<TGoodsCartEntity> getCar(JSONObject object) {
        List<TGoodsCartEntity> list = new ArrayList<TGoodsCartEntity>();
        try {
            if (!object.isNull("voList")) {
                JSONArray jsonArray = object.optJSONArray("voList");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        TGoodsCartEntity goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), TGoodsCartEntity.class);
                        list.add(goodsDeta);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 商品属性名
     *
     * @param object
     * @return
     */
    public static TSpecHeadersEntity getAttributeName(JSONObject object) {
        TSpecHeadersEntity goodsDeta = null;
        try {
            if (!object.isNull("headers")) {
                JSONObject jsonObject = object.optJSONObject("headers");
                goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), TSpecHeadersEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsDeta;
    }

    /**
     * 商品属性以及数量
     *
     * @param array
     * @return
     */
    public static List<SizeNumVO> getAttribute(JSONArray array) {
        List<SizeNumVO> list = new ArrayList<SizeNumVO>();
        try {
            if (null != array) {
                for (int i = 0; i < array.length(); i++) {
                    // get(i) is used instead of optJSONObject, so each element's own text goes to
                    // the converter whatever its JSON type.
                    SizeNumVO goodsDeta = JsonUtilComm.jsonToBean(array.get(i).toString(), SizeNumVO.class);
                    list.add(goodsDeta);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取地址列表
     *
     * @param object
     * @return
     */
    public static List<TAddressEntity> getAddress(JSONObject object) {
        List<TAddressEntity> list = new ArrayList<TAddressEntity>();
        try {
            if (!object.isNull("list")) {
                JSONArray jsonArray = object.optJSONArray("list");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TAddressEntity goodsDeta = JsonUtilComm.jsonToBean(jsonArray.get(i).toString(), TAddressEntity.class);
                        list.add(goodsDeta);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 编辑地址
     *
     * @param object
     * @return
     */
    public static TAddressEntity compileAddress(JSONObject object) {
        TAddressEntity goodsDeta = null;
        try {
            if (!object.isNull("object")) {
                JSONObject jsonObject = object.optJSONObject("object");
                if (null != jsonObject) {
                    goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), TAddressEntity.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsDeta;
    }

    /**
     * 提交订单
     * @param object
     * @return
     */
    public static OrderInfoVO getOrder(JSONObject object) {
        OrderInfoVO goodsDeta = null;
        try {
            if (!object.isNull("ios")) {
                JSONObject jsonObject = object.optJSONObject("ios");
                if (null != jsonObject) {
                    goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), OrderInfoVO.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsDeta;
    }

    /**
     * 查看收藏资讯新闻
     * @param jsonObj
     * @return
     */
    public static List<CollectNewsVO> getCollections(JSONObject jsonObj) {
        List<CollectNewsVO> mVoModel = new ArrayList<CollectNewsVO>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("list")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        CollectNewsVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), CollectNewsVO.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     * 查看所有收藏
     * @param jsonObj
     * @return
     */
    public static List<CollectGoodsVO> getCollection(JSONObject jsonObj) {
        List<CollectGoodsVO> mVoModel = new ArrayList<CollectGoodsVO>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("list")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        CollectGoodsVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), CollectGoodsVO.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     *  查询平台工单
     * @param jsonObj
     * @param type
     * @return
     */
    public static List<PersonHelperVO> getPersonHelperVO(JSONObject jsonObj, String type) {
        List<PersonHelperVO> mVoModel = new ArrayList<PersonHelperVO>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("list")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // The comparison uses the field's string form, so a numeric type 2 in the
                        // JSON matches the argument "2", while entries without a type field fall
                        // back to optString's default.
                        if (type.equals(jsonObject.optString("type"))) {
                            PersonHelperVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), PersonHelperVO.class);
                            mVoModel.add(model);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }


    /**
     * Reads resultList, not list, into ResultList beans.
     */
    public static List<ResultList> getListGoodsByType(JSONObject jsonObj) {
        List<ResultList> mVoModel = new ArrayList<ResultList>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("resultList")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("resultList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        ResultList model = JsonUtilComm.jsonToBean(jsonObject.toString(), ResultList.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     * 查询类别下所有品牌的商品
     * @param jsonObj
     * @return
     */
    public static List<TGoodsEntity> getCategory(JSONObject jsonObj) {
        List<TGoodsEntity> mVoModel = new ArrayList<TGoodsEntity>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("goodsList")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("goodsList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        TGoodsEntity model = JsonUtilComm.jsonToBean(jsonObject.toString(), TGoodsEntity.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     *
     * 查询商品内容留言
     * @param jsonObj
     * @return
     */
    public static List<TNewsVO> getCircles(JSONObject jsonObj) {
        List<TNewsVO> mVoModel = new ArrayList<TNewsVO>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("list")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        TNewsVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), TNewsVO.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     * 足迹
     * @param jsonObj
     * @return
     */
    public static List<FootModel> getFootModel(JSONObject jsonObj) {
        List<FootModel> mVoModel = new ArrayList<FootModel>();
        if (jsonObj != null) {
           try {
                if (!jsonObj.isNull("list")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        FootModel model = JsonUtilComm.jsonToBean(jsonObject.toString(), FootModel.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     * 商品详情
     * @param jsonObj
     * @return
     */
    public static List<TGoodsAttrVO> getGoodsDetail(JSONObject jsonObj) {
        List<TGoodsAttrVO> mVoModel = new ArrayList<TGoodsAttrVO>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("paramList")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("paramList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        TGoodsAttrVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), TGoodsAttrVO.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     * 查询热门商品
     * @param jsonObj
     * @return
     */
    public static List<TSysRecmdVO> getmTSysRecmdVO(JSONObject jsonObj) {
        List<TSysRecmdVO> mVoModel = new ArrayList<TSysRecmdVO>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("sysList")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("sysList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        TSysRecmdVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), TSysRecmdVO.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     * 查询类别下热门品牌的商品
     * @param jsonObj
     * @return
     */
    public static List<TGuideRecmdVO> geTGuideRecmdVO(JSONObject jsonObj) {
        List<TGuideRecmdVO> mVoModel = new ArrayList<TGuideRecmdVO>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("guideList")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("guideList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        TGuideRecmdVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), TGuideRecmdVO.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     *购物
     * @param jsonObj
     * @return
     */
    public static shoppingModel shoppingModel(JSONObject jsonObj) {
        shoppingModel model = new shoppingModel();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("voList")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("voList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        model = JsonUtilComm.jsonToBean(jsonObject.toString(), shoppingModel.class);
                        // picList is rebuilt from the JSON array and always set, so an entry
                        // without picList gets an empty list rather than the converter's value.
                        List<String> list = new ArrayList<String>();
                        if (!jsonObject.isNull("picList")) {
                            JSONArray array = jsonObject.optJSONArray("picList");
                            for(int p=0;p<array.length();p++) {
                                list.add(array.optString(p));
                            }
                        }
                        model.setPicList(list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     *账单明细
     * @param jsonObj
     * @return
     */
    public static List<RefundReturnVO> RefundReturnVO(JSONObject jsonObj) {
        List<RefundReturnVO> mVoModel = new ArrayList<RefundReturnVO>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("volist")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("volist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        RefundReturnVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), RefundReturnVO.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     *查询岗位下面的所有分类
     * @param jsonObj
     * @return
     */
    public static List<Type> getByCategory(JSONObject jsonObj) {
        List<Type> mVoModel = new ArrayList<Type>();
        if (jsonObj != null) {
            try {
                if (!jsonObj.isNull("voList")) {
                    JSONArray jsonArray = jsonObj.optJSONArray("voList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Type model = JsonUtilComm.jsonToBean(jsonObject.toString(), Type.class);
                        mVoModel.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoModel;
    }

    /**
     *
     * 加载订单信息
     * @param object
     * @return
     */
    public static OrderInfoVO replaceBuyOrder(JSONObject object) {
       OrderInfoVO goodsDeta = null;
        try {
            if (object != null) {
                if (!object.isNull("object")) {
                    JSONObject jsonObject = object.optJSONObject("object");
                    goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), OrderInfoVO.class);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsDeta;
    }

    /**
     * 商品详情、
     * @param object
     * @return
     */
    public static List<GoodsDetailVO> getCommodityDetail(JSONObject object) {
        List<GoodsDetailVO> list = new ArrayList<GoodsDetailVO>();
        try {
            JSONArray array = object.optJSONArray("voList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                GoodsDetailVO goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), GoodsDetailVO.class);
                list.add(goodsDeta);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }



    /**
     * 获取用户详情
     *
     * @param object
     * @return
     */
    public static UserPeople getDetailData(JSONObject object) {
        UserPeople goodsDeta = null;
        try {
            if (object != null) {
                if (!object.isNull("object")) {
                    JSONObject jsonObject = object.optJSONObject("object");
                    goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), UserPeople.class);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsDeta;
    }

    /**
     * 专业数据接受
     *
     * @param object
     * @return
     */
    public static List<TProfessionalVO> Categorys(JSONObject object) {
        List<TProfessionalVO> list = new ArrayList<TProfessionalVO>();
        try {
            if (object != null) {
                if (!object.isNull("list")) {
                    JSONArray array = object.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        TProfessionalVO goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), TProfessionalVO.class);
                        list.add(goodsDeta);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 专业下面商品列表
     *
     * @param object
     * @return
     */
    public static List<PrudectModel> getlistTOnlineSpaces(JSONObject object) {
        List<PrudectModel> list = new ArrayList<PrudectModel>();
        try {
            if (object != null) {
                if (!object.isNull("productVoList")) {
                    JSONArray array = object.optJSONArray("productVoList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        PrudectModel goodsDeta = JsonUtilComm.jsonToBean(jsonObject.toString(), PrudectModel.class);
                        list.add(goodsDeta);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 专家、档案、空间
     *
     * @param jsonObj
     * @return
     */
    public static List<PersonHelperVO> getmPerson(JSONObject jsonObj) {
        List<PersonHelperVO> mStewardModel = new ArrayList<PersonHelperVO>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("list")) {
                    JSONArray array = jsonObj.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        PersonHelperVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), PersonHelperVO.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    /**
     * 获得消息（公告、论坛）
     * @param jsonObj
     * @return
     */
    public static List<Notice> Notice(JSONObject jsonObj) {
        List<Notice> mStewardModel = new ArrayList<Notice>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("list")) {
                    JSONArray array = jsonObj.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        Notice model = JsonUtilComm.jsonToBean(jsonObject.toString(), Notice.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    /**
     * 获得信息详情
     * @param jsonObj
     * @return
     */
    public static List<NotionModel> getNoticeDeil(JSONObject jsonObj) {
        List<NotionModel> mStewardModel = new ArrayList<NotionModel>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("list")) {
                    JSONArray array = jsonObj.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        NotionModel model = JsonUtilComm.jsonToBean(jsonObject.toString(), NotionModel.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }
    /**
     * 判断是否有新公告/论坛
     * @param jsonObj
     * @return
     */
    public static List<ChangeModel> getAllNewType(JSONObject jsonObj) {
        List<ChangeModel> mStewardModel = new ArrayList<ChangeModel>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("list")) {
                    JSONArray array = jsonObj.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        ChangeModel model = JsonUtilComm.jsonToBean(jsonObject.toString(), ChangeModel.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    /**
     * 获得品牌列表
     * @param jsonObj
     * @return
     */
    public static List<BaseBrandVO> getAllBaseBrand(JSONObject jsonObj) {
        List<BaseBrandVO> mStewardModel = new ArrayList<BaseBrandVO>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("voList")) {
                    JSONArray array = jsonObj.optJSONArray("voList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        BaseBrandVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), BaseBrandVO.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    /**
     * 根据品牌获得商品
     * @param jsonObj
     * @return
     */
    public static List<TGoodsEntity> BaseBrandByGoods(JSONObject jsonObj) {
        List<TGoodsEntity> mStewardModel = new ArrayList<TGoodsEntity>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("goodsList")) {
                    JSONArray array = jsonObj.optJSONArray("goodsList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        TGoodsEntity model = JsonUtilComm.jsonToBean(jsonObject.toString(), TGoodsEntity.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }
    /**
     * 获得猜你喜欢
     * @param jsonObj
     * @return
     */
    public static List<TGoodsEntity> getLikeList(JSONObject jsonObj) {
        List<TGoodsEntity> mStewardModel = new ArrayList<TGoodsEntity>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("voList")) {
                    JSONArray array = jsonObj.optJSONArray("voList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        TGoodsEntity model = JsonUtilComm.jsonToBean(jsonObject.toString(), TGoodsEntity.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    /**
     * 获得猜你喜欢店铺
     * @param jsonObj
     * @return
     */
    public static List<ChageModel> getLikeLists(JSONObject jsonObj) {
        List<ChageModel> mStewardModel = new ArrayList<ChageModel>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("voList")) {
                    JSONArray array = jsonObj.optJSONArray("voList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        ChageModel model = JsonUtilComm.jsonToBean(jsonObject.toString(), ChageModel.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }
    /**
     * 获得猜你喜欢
     * @param jsonObj
     * @return
     */
    public static List<PersonHelperVO> getLikeLists1(JSONObject jsonObj) {
        List<PersonHelperVO> mStewardModel = new ArrayList<PersonHelperVO>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("voList")) {
                    JSONArray array = jsonObj.optJSONArray("voList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        PersonHelperVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), PersonHelperVO.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    /**
     * Reads list into FriendModel beans.
     */
    public static List<FriendModel> getFriend(JSONObject jsonObj) {
        List<FriendModel> mStewardModel = new ArrayList<FriendModel>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("list")) {
                    JSONArray array = jsonObj.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        FriendModel model = JsonUtilComm.jsonToBean(jsonObject.toString(), FriendModel.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    /**
     * 特殊日子
     * @param jsonObj
     * @return
     */
    public static List<TSpecialDayVO> getlistTSpecialDay(JSONObject jsonObj) {
        List<TSpecialDayVO> mStewardModel = new ArrayList<TSpecialDayVO>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("list")) {
                    JSONArray array = jsonObj.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        TSpecialDayVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), TSpecialDayVO.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    // 判断特殊日子事件
    public static void getpecialDayByUser(MyImportActivity mActivity, JSONObject jsonObj) {
        DbHelper dbHelper = DbHelper.getInstance(mActivity);
        try {
            // The table is emptied before the response is checked, so a null object or a missing
            // list leaves it empty.
            dbHelper.deleteAllRow("CHAT_DAY");
            if (jsonObj != null) {
                if (!jsonObj.isNull("list")) {
                    JSONArray array = jsonObj.optJSONArray("list");
                    if(null!=array&&array.length()>0) {
                        for (int i = 0; i < array.length(); i++) {
                            String day = array.optString(i);
                            // Example: the string x-y-z is stored as year x, mouth y, day z, and
                            // parts after the third are ignored. A string with fewer than two
                            // dashes throws ArrayIndexOutOfBoundsException, caught below, so rows
                            // written earlier stay and later ones are skipped.
                            String[] mark = day.split("-");
                            // LinkedHashMap keeps the column order year, mouth, day as inserted
                            // when the row is handed to CreateData.
                            Map<String, Object> paramsH = new LinkedHashMap<String, Object>();
                            paramsH.put("year", mark[0]);
                            paramsH.put("mouth", mark[1]);
                            paramsH.put("day", mark[2]);
                            dbHelper.CreateData("CHAT_DAY", paramsH);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 状态订单
     * @param jsonObj
     * @return
     */
    public static List<StatsModel> OrderByStatus(JSONObject jsonObj) {
        List<StatsModel> mStewardModel = new ArrayList<StatsModel>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("List")) {
                    JSONArray array = jsonObj.optJSONArray("List");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        StatsModel model = JsonUtilComm.jsonToBean(jsonObject.toString(), StatsModel.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    /**
     * 绑定租客、房东地址
     * @param object
     * @return
     */
    public static Address getBindAddress(JSONObject object) {
        Address goodsDeta = JsonUtilComm.jsonToBean(object.toString(), Address.class);
        return goodsDeta;
    }

    /**
     * Reads list into UseDeo beans.
     */
    public static List<UseDeo> getChatList(JSONObject jsonObj) {
        List<UseDeo> mStewardModel = new ArrayList<UseDeo>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("list")) {
                    JSONArray array = jsonObj.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        UseDeo model = JsonUtilComm.jsonToBean(jsonObject.toString(), UseDeo.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    /**
     * Reads list into TTicketDetailVO beans.
     */
    public static List<TTicketDetailVO> TticketByUser(JSONObject jsonObj) {
        List<TTicketDetailVO> mStewardModel = new ArrayList<TTicketDetailVO>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("list")) {
                    JSONArray array = jsonObj.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        TTicketDetailVO model = JsonUtilComm.jsonToBean(jsonObject.toString(), TTicketDetailVO.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }

    /**
     * Reads resultList into Type beans.
     */
    public static List<Type> getlistSubLis(JSONObject jsonObj) {
        List<Type> mStewardModel = new ArrayList<Type>();
        try {
            if (jsonObj != null) {
                if (!jsonObj.isNull("resultList")) {
                    JSONArray array = jsonObj.optJSONArray("resultList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        Type model = JsonUtilComm.jsonToBean(jsonObject.toString(), Type.class);
                        mStewardModel.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStewardModel;
    }
}
