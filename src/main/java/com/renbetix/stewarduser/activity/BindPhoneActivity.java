/*
 * Lets a user who signed in through a third-party account bind a mobile number: they enter a
 * phone, request an SMS code, pick a province and city, then register. Intent extras carry the
 * third-party profile and a territory JSON tree, which initData turns into name-to-id maps behind
 * two linked wheels. A successful code request may also return a province and city guess, and
 * those ids are used unless the user scrolls a wheel. On registration the response is saved to
 * preferences and the next screen is chosen from its fields. IM login and push tags are then set
 * from those values.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.Address;
import com.renbetix.stewarduser.bean.SortModel;
import com.renbetix.stewarduser.controller.CommonalityModel;
import com.renbetix.stewarduser.controller.Controller;
import com.renbetix.stewarduser.controller.HttpQry;
import com.renbetix.stewarduser.interfaces.Qry;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.StringUtils;
import com.renbetix.stewarduser.utils.TimerCount;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.ClearEditText;
import com.renbetix.stewarduser.wheelview.ArrayWheelAdapter;
import com.renbetix.stewarduser.wheelview.OnWheelChangedListener;
import com.renbetix.stewarduser.wheelview.WheelView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 第三方登录 绑定手机号码
 * 
 *
 */
public class BindPhoneActivity extends BaseActivity implements Qry ,OnWheelChangedListener
{
	private ClearEditText			mClearEditText_phone;
	/**
	 * Read-only label showing the chosen region; tapping it reopens the wheel panel.
	 */
	private TextView				mClearEditText;
	private ClearEditText 			password;
	private TextView	 			bt_getCode;
	private Button					login;
	/**
	 * Snapshots taken in getCheckMassage; mPassword actually holds the SMS code, sent as
	 * "content".
	 */
	private String mPhone, mPassword;
	/**
	 * Province and city ids sent on registration, filled either from the code response or from the
	 * wheel maps.
	 */
	String pid,cid;
	private TextView title_text_tv, title_left_btn,
	title_right_btn;
	private WheelView				id_province;								//  省份
	private WheelView				id_city;
	private String[]				mProvinceDatas;								// 所有省份
	private String				mCurrentProviceName;						// 当前省份
	private String				mCurrentCityName;
	/**
	 * Province name to its city names; a province without cities maps to a one-element array
	 * holding "".
	 */
	private Map<String, String[]>	mCitisDatasMap	= new HashMap<String, String[]>();
	
	private ArrayWheelAdapter		padapter,cadapter;
	private RelativeLayout mRelativeLayout;
	private TextView affirm;				// 完成
	private List<SortModel> list = new ArrayList<SortModel>();    
	/**
	 * Province name to province id.
	 */
	private Map<String,String> map = new HashMap<String,String>();    
	/**
	 * Province name to a map of city name to city id, read in getCheckMassage.
	 */
	private Map<String,Map<String,String>> map1 = new HashMap<String,Map<String,String>>();; 
	/**
	 * Decides whether getCheckMassage overrides the server-suggested ids with the wheel selection.
	 */
	private boolean mWheelChanged = false;	// 用户是否滑动过省市滚轮
    
    
    
    /**
     * Third-party profile taken from the intent extras and forwarded unchanged in doQuery.
     */
    String name,photo,sex,id,thirdPartySource;
    
	@Override
	public void onCreates()
	{
		setContentView( R.layout.activity_phone );
		MyApplication.activityTaskManager.putActivity( "BindPhoneActivity",
				BindPhoneActivity.this );
		init();
		// Must run after init, because initData sets adapters on wheel views that init looks up.
		initAddress();
		isScrollerFinish = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onResume(BindPhoneActivity.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPause(BindPhoneActivity.this);
	}
	private void initAddress(){
		// Territory tree as JSON; if it cannot be parsed, the exception is only printed and the
		// wheels stay empty.
		String Json = getIntent().getStringExtra("object");
		name = getIntent().getStringExtra("name");
		photo = getIntent().getStringExtra("photo");
		sex=getIntent().getStringExtra("sex");
		id=getIntent().getStringExtra("id");
		thirdPartySource=getIntent().getStringExtra("thirdPartySource");
		try {
			list = JsonParse.getTerritorySort(new JSONObject(Json));
			// Wheels are built only when at least one territory was parsed.
			if(list !=null && list.size() > 0){
				initData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void init() {
		mClearEditText			=(TextView)findViewById(R.id.mClearEditText);
		affirm					=(TextView)findViewById(R.id.affirm);
		mRelativeLayout			=(RelativeLayout)findViewById(R.id.mRelativeLayout);
		title_text_tv = (TextView) findViewById( R.id.title_text_tv );
		title_left_btn = (TextView) findViewById( R.id.title_left_btn );
		title_right_btn = (TextView) findViewById( R.id.title_right_btn );

		title_text_tv.setText( "欢迎光临" );

		title_left_btn.setOnClickListener( this );
		title_right_btn.setOnClickListener( this );
		mClearEditText_phone	=(ClearEditText) findViewById( R.id.phone );
		bt_getCode	=(TextView) findViewById( R.id.bt_getCode ); 			// 验证码
		password		=(ClearEditText) findViewById(R.id.password );		
		login			=(Button) findViewById(R.id.login ); 					// 登录
		
		id_province		=(WheelView)findViewById( R.id.id_provinces );
		id_city			=(WheelView)findViewById( R.id.id_city );
		affirm			=(TextView)findViewById( R.id.affirm );

		// 添加change事件
		id_province.setVisibleItems( 4 );
		id_city.setVisibleItems( 4 );
		id_province.addChangingListener( this );
		id_city.addChangingListener( this );

		affirm.setOnClickListener(this);
		bt_getCode.setOnClickListener(this);
		login.setOnClickListener(this);
		affirm.setOnClickListener(this);
		mClearEditText.setOnClickListener(this);
		// The region panel starts open; affirm hides it and the region label shows it again.
		mRelativeLayout.setVisibility(View.VISIBLE);
	}
	
	/***
	 * 获取验证码，并取得所在省市
	 */
	public void doQuery1() {
		RequestParams rp = HttpUtils.getInstances(this);
		rp.put("username", mClearEditText_phone.getText().toString());
		// userType and thirdPartySource are fixed at "04" for the code request, while registration
		// sends the intent's thirdPartySource.
		rp.put("userType", "04");
		rp.put("thirdPartySource", "04");
		HttpUtils.post("http://api.service.example:8888/loginController.do?userRegisterValidationCode", rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Success needs HTTP 200 and "mag" equal to "200"; any other value does
						// nothing silently.
						if (statusCode == 200) {
							String mag = response.optString("mag");
							if (!Utility.isEmpty(mag)) {
								if (mag.equals("200")) {
									ToastUtils.showToast(
											BindPhoneActivity.this,"短信发送成功,请注意查收!");
									if (!response.isNull("vo")) {
										JSONObject jsonObject = response.optJSONObject("vo");
										String provinceName = jsonObject.optString("provinceName");
										String cityName = jsonObject.optString("cityName");
										// pid and cid are overwritten before the province check;
										// optString yields "" for a missing key, so
										// getCheckMassage then falls back to the wheels.
										pid=jsonObject.optString("provinceId");
										cid=jsonObject.optString("cityId");
										if(!Utility.isEmpty(provinceName)){
											// Clearing the flag makes the server's ids win over
											// any earlier wheel scroll, until the user scrolls
											// again.
											mWheelChanged = false;
											mClearEditText.setText(provinceName+cityName);
										}
									}
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ToastUtils.showToast(BindPhoneActivity.this,
								R.string.net_erro_tip);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// JSON-bodied failures reuse the string variant so every failure shows the
						// same network toast.
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}
	
	/**
	 * 查询网络数据
	 */
	@Override
	public void doQuery() {
		// Ends any existing chat session and wipes the default preferences before writing "tags",
		// so values from a previous account cannot survive into this one.
		EMChatManager.getInstance().logout();// 退出跟环信服务器的链接--聊天
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		PreferenceUtils.clearPreference(this, settings);// 清楚下配置，避免错误
		
		PreferenceUtils.setPrefString(this, "tags", "tags");// tags配置
		RequestParams rp = HttpUtils.getInstances(this);
		rp.put("mobilePhone", mPhone);
		rp.put("provinceId",pid);
		rp.put("name", name);
		rp.put("content", mPassword);
		rp.put("photo", photo);
		rp.add("userType", "04");
		rp.put("sex", sex);
		rp.put("appId", id);
		rp.put("cityId",cid);
		rp.put("IMEI", getMIEI(this));
		rp.add("thirdPartySource", thirdPartySource);
		// The reply comes back through showResult with the same action code 100002.
		new Controller( this, this, true, false ).onPost(
				new HttpQry( 100002, "http://api.service.example:8888/loginController.do?userThirdPartyRegister", rp ) );
	}

	@Override
	public void showResult(int action, Object object) {
		// The cast is done before the null check; a null object casts to null and falls to the
		// final else.
		CommonalityModel commonalityModelT = (CommonalityModel) object;
		
		if (action == 100002) {
			if (commonalityModelT != null) {
		
				String status = commonalityModelT.getStatus();
				// Status "201" means rejection, and the server's errmsg is shown, or a wrong-code
				// message if it is empty.
				if (!TextUtils.isEmpty(status) && status.equals("201")) {
					String msg = commonalityModelT.getErrmsg();
					if(Utility.isEmpty(msg)){
						msg = "验证码有误，请重新输入";
					}
					ToastUtils.showToast(this, ""+msg);
				} else {
					// The token is stored from the model's version field; ""+null would store the
					// text "null".
					String token = ""+commonalityModelT.getVersion();
					PreferenceUtils.setPrefString(BindPhoneActivity.this,"token", ""+token);
					// The phone is re-read from the field instead of using mPhone.
					PreferenceUtils.setPrefString(this, "phone", mClearEditText_phone.getText().toString().trim());
					Address address = commonalityModelT.getAddress();
					if(address !=null){
						PreferenceUtils.setPrefString(BindPhoneActivity.this,"toGuideId", address.getToGuideId());// toGuideId
						PreferenceUtils.setPrefString(BindPhoneActivity.this,"userId", address.getUserId());// userId
						PreferenceUtils.setPrefString(BindPhoneActivity.this,"sex",address.getSex());// sex
						PreferenceUtils.setPrefString(BindPhoneActivity.this,"icon", address.getPhoto());// icon 
						PreferenceUtils.setPrefString(BindPhoneActivity.this,"retailId", address.getRetailId());// retailId
						PreferenceUtils.setPrefString(BindPhoneActivity.this,"photo",address.getPhoto());// photo
						PreferenceUtils.setPrefString(BindPhoneActivity.this,"username",address.getName());// username
						PreferenceUtils.setPrefString(BindPhoneActivity.this,"bind", address.getIsBind());// 1 绑定管家
						PreferenceUtils.setPrefString(BindPhoneActivity.this,"pic", address.getProvinceId());
						PreferenceUtils.setPrefString(BindPhoneActivity.this,"cid", address.getCityId());
						
				        PreferenceUtils.setPrefString(BindPhoneActivity.this,"im", address.getToImUserName());// 管家 
				        PreferenceUtils.setPrefString(BindPhoneActivity.this,"tousername", address.getToName());// 管家 
				        PreferenceUtils.setPrefString(BindPhoneActivity.this,"tophoto", address.getToPhoto());// 管家
				        PreferenceUtils.setPrefString(BindPhoneActivity.this,"imUserName", address.getImUserName());// 我的IM
						PreferenceUtils.setPrefString(BindPhoneActivity.this,"imUserPwd", address.getImUserPwd());// 我的IM
					}
					
					// Routing order: obligate "0" opens AreaAffirmActivity; otherwise a missing
					// name opens CreateNameActivity; isBind "0" or empty opens
					// StewardBindingActivity; any other isBind opens MainActivity. For example,
					// obligate "1", a non-empty name and isBind "1" reach MainActivity and close
					// every tracked activity.
					String type=""+commonalityModelT.getObligate();
					if ("0".equals(type)) {
						Intent intent = new Intent(context,AreaAffirmActivity.class);
						startActivity(intent, this);
						overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						finish();
					}else if(commonalityModelT.getAddress() !=null && Utility.isEmpty(address.getName())){
						Intent intent = new Intent(context,CreateNameActivity.class);
						startActivity(intent, this);
						overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						finish();
					}else if(commonalityModelT.getAddress() !=null && !Utility.isEmpty(address.getIsBind()) && address.getIsBind().equals("0")){
						Intent intent = new Intent(context,StewardBindingActivity.class);
						startActivity(intent, this);
						overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						finish();
					}else{
						if(commonalityModelT.getAddress() !=null){
							String bind=commonalityModelT.getAddress().getIsBind();
							if(TextUtils.isEmpty(bind)){
								Intent intent = new Intent(context,StewardBindingActivity.class);
								startActivity(intent, this);
								overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
								finish();
							}else{
								Intent intent = new Intent(context,MainActivity.class);
								startActivity(intent, this);
								overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
								MyApplication.activityTaskManager.closeAllActivity();
								finish();
							}
						}else{
							// Reached only when the address is null and obligate is not "0".
							ToastUtils.showToast(this, "用户名或密码有误");
						}
					}
					// Runs for every non-201 reply; getLogin reads IM credentials that were just
					// written, and preferences were cleared in doQuery, so it logs in only if this
					// reply carried an address with them.
					getLogin();//环信
			        setJPushTag(address);//极光
				}
			}else{
				ToastUtils.showToast(this, "用户名或密码有误");
			}
		}
	}

	@Override
	public void isSucceed(int action, boolean isSucceed) {
		
	}

	@Override
	public void showSuggestMsg() {
		
		// Called by Controller before the request so a progress bar shows while it is in flight.
		showProgressBar(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{

			case R.id.affirm:
				mRelativeLayout.setVisibility(View.GONE);
				break;
			case R.id.mClearEditText:
				mRelativeLayout.setVisibility(View.VISIBLE);
				
				break;
			case R.id.title_left_btn:
				closeActivity();
				break;

			case R.id.bt_getCode:
				// The number is validated before the 60-second, 1-second-tick countdown starts on
				// the button, so invalid input does not lock the button.
				if(StringUtils.isMobileNO(mClearEditText_phone.getText().toString())){
					TimerCount timer = new TimerCount(60000,1000,bt_getCode);
					timer.start();
					
					// 验证码
					doQuery1();	
				}else{
					ToastUtils.showToast(BindPhoneActivity.this, "手机号码非法，请重新输入");
				}
				break;

			case R.id.login:// 登录
				getCheckMassage();
				break;

		}

	}

	/**
	 * 验证用户信息
	 */
	private void getCheckMassage() {

		mPhone = mClearEditText_phone.getText().toString().trim();
		mPassword = password.getText().toString().trim();
		
		// Wheel ids are used when the user scrolled, or when the server left either id empty. For
		// example, pid "11" with cid "" makes useWheel true, so both ids are taken from the
		// current wheel names.
		boolean useWheel = mWheelChanged || Utility.isEmpty(pid) || Utility.isEmpty(cid);
		if(useWheel && !TextUtils.isEmpty(mCurrentProviceName)){
			pid=  map.get(mCurrentProviceName);
		}
		if(useWheel && !TextUtils.isEmpty(mCurrentCityName)){
			// Looks up the city under mCurrentProviceName, which updateCities has always set by
			// the time a city name exists.
			cid=  map1.get(mCurrentProviceName).get(mCurrentCityName);
		}
		
		
		// Checks run in order: empty phone, empty code, invalid number, missing region. Only the
		// first failure is shown, and the request is sent only when all pass.
		if (Utility.isEmpty(mPhone)) {
			ToastUtils.showToast(this, "请输入手机号码");
		} else if (Utility.isEmpty(mPassword)) {
			ToastUtils.showToast(this, "请输入验证码");
		} else if(!StringUtils.isMobileNO(mPhone)){
			ToastUtils.showToast(this, "用户名不合法，请重新输入");	
		}else if(Utility.isEmpty(pid) || Utility.isEmpty(cid)){
			ToastUtils.showToast(this, "请选择您所在的地区");
		}else {
			// 网络请求！
			doQuery();
		}
	}
	
	/***
	 * 登录环信
	 */
	public  void getLogin(){
		// Credentials come from preferences, not from the response object, so this must run after
		// showResult has stored them.
		final String imUseName =  PreferenceUtils.getPrefString(this, "imUserName", "");
		final String imUserPwd =  PreferenceUtils.getPrefString(this, "imUserPwd", "");
		if(!Utility.isEmpty(imUseName) && !Utility.isEmpty(imUserPwd)){
	        	// Auto-login is enabled before the call; on success, groups and conversations are
	        	// loaded into the chat SDK's local cache.
	        	EMChat.getInstance().setAutoLogin(true);
	        	EMChatManager.getInstance().login(imUseName, imUserPwd, new EMCallBack() {//回调
						@Override
						public void onSuccess() {
							 EMGroupManager.getInstance().loadAllGroups();
		                     EMChatManager.getInstance().loadAllConversations();
		                     Log.d("EM消息提示", "已成功登录环信服务器~~~");
						}

							@Override
							public void onProgress(int progress, String status) {
							}

							@Override
							public void onError(int code, final String s) {
								Log.d("EM消息提示", "登录环信服务器失败~~~"+"+s="+s);
							}
						});
			}
	}
	
	/***
	 * 设置极光推送的别名和标签
	 * @param address
	 */
    public void setJPushTag(Address address){
		      if(address !=null){
		    	  // Tags are province id, city id and user id; as a Set, equal values collapse
		    	  // into one tag.
		    	  Set<String> set = new HashSet<String>();  
		    	  set.add(address.getProvinceId());
		    	  set.add(address.getCityId());
		    	  set.add(address.getUserId());
		    	  // The retail id is the alias, and the callback ignores the result code.
		    	  JPushInterface.setAliasAndTags(this,address.getRetailId(), set, new TagAliasCallback(){
					  @Override
					  public void gotResult(int arg0, String arg1,Set<String> arg2) {
					  }
		    	});
		      }
		    	
    }
    
    
  //省市滚轮切换
  	@Override
  	public void onChanged(WheelView wheel, int oldValue, int newValue) {
  		// Any scroll on either wheel, even one that ends where it began, marks the selection as
  		// user-chosen.
  		mWheelChanged = true;
  		if( wheel==id_province) {
  			// A province change rebuilds the city wheel and resets it to the first city.
  			updateCities();
  		} else if (wheel == id_city){
  			// newValue indexes the current province's city array, which updateCities installed as
  			// the city wheel's data.
  			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[newValue];
  			mClearEditText.setText(mCurrentProviceName + "/"
  					+ mCurrentCityName);
  		}
  	}
  	
  	private void updateProvince()
  	{
  		// Replaces the adapter initData just set, so the province text ends up grey rather than
  		// black.
  		padapter =new ArrayWheelAdapter<String>( this, mProvinceDatas );
  		padapter.setTextSize( 15 );
  		padapter.setTextColor( Color.parseColor( "#323333" ) );
  		id_province.setViewAdapter( padapter );

  	}
  	
  	/**
  	 * 根据当前省份，更新城市
  	 */
  	private void updateCities()
  	{
  		int pCurrent = id_province.getCurrentItem();
  		mCurrentProviceName = mProvinceDatas[pCurrent];
  		// A province missing from the map gets a single blank city so the wheel never has an empty
  		// adapter.
  		String[] cities = mCitisDatasMap.get( mCurrentProviceName );
  		if( cities==null )
  		{
  			cities = new String[] { "" };
  		}
  		
  		cadapter = new ArrayWheelAdapter<String>( this, cities );
  		cadapter.setTextSize( 15 );
  		cadapter.setTextColor( Color.parseColor( "#323333" ) );
  		id_city.setViewAdapter( cadapter );
  		// Resets the city wheel to the first city, because the previous index may not exist in the
  		// new list.
  		id_city.setCurrentItem( 0 );
  		if ((mCitisDatasMap != null) && (mCitisDatasMap.get(mCurrentProviceName)).length > 0) {
  			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
  		}
  		// The label uses "Province/City", unlike the unseparated text set from the code response.
  		mClearEditText.setText(mCurrentProviceName + "/"
  				+ mCurrentCityName);
  	}
  	
  	/**
  	 * 初始城市
  	 */
  	private void initData()
  	{
  		if(list !=null && list.size() > 0){
  		
  				// Province order follows the parsed list, and the wheel index maps straight to
  				// mProvinceDatas.
  				mProvinceDatas = new String[list.size()];
  				for (int i = 0; i < list.size(); i++) {
  					SortModel vo = list.get(i);
  					// A repeated territory name overwrites the earlier entry in map, map1 and
  					// mCitisDatasMap, while both names stay in the wheel.
  					map.put(vo.getTerritoryName(), list.get(i).getId());
  					Map<String,String> map_city = new HashMap<String,String>();
  					String citis[];
  					if (vo.getTsterritorys() != null && vo.getTsterritorys().size() > 0) {
  						citis = new String[vo.getTsterritorys().size()];
  					}else {
  						// With no cities the array holds one blank name and map_city stays empty,
  						// so no city id can be found for it and the region check fails.
  						citis = new String[]{""};
  					}
  					if (vo.getTsterritorys() != null) {
  						for (int j = 0; j < vo.getTsterritorys().size(); j++) {
  							SortModel vo1 = (SortModel) vo.getTsterritorys().get(j);
  							map_city.put(vo1.getTerritoryName(), vo1.getId());
  							citis[j] = vo1.getTerritoryName();
  						}
  					}
  					
  					map1.put(vo.getTerritoryName(), map_city);
  					mCitisDatasMap.put(vo.getTerritoryName(), citis);
  					mProvinceDatas[i] = vo.getTerritoryName();
  				}
  				
  				padapter = new ArrayWheelAdapter<String>( this, mProvinceDatas );
  				padapter.setTextSize( 15 );
  				padapter.setTextColor( Color.rgb(0, 0, 0) );
  				id_province.setViewAdapter( padapter );
  				
  				// updateProvince swaps in the grey adapter, then updateCities fills the city wheel
  				// for the current province and sets the current names and the label.
  				updateProvince();
  				updateCities();
  		}
  	}
  	
  
}
