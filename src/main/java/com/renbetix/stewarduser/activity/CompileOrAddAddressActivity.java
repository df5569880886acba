/*
 * Lets the user create a new shipping address or edit an existing one, picking province, city and
 * district from three linked wheels and posting the form to the server. onCreates builds the
 * views, fills the province wheel and cascades into the city and district wheels, then wires the
 * listeners; when an "id" extra is present, the existing address is fetched and fills the form.
 * The chosen names live in inherited mCurrent* fields, which the wheel listener, the picker's
 * confirm button, fillView and the save request all share. Saving checks the fields in order, then
 * posts to an update or a save endpoint depending on whether id is set.
 */
package com.renbetix.stewarduser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.TAddressEntity;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.SaveList;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.ClearEditText;
import com.renbetix.stewarduser.wheelview.ArrayWheelAdapter;
import com.renbetix.stewarduser.wheelview.OnWheelChangedListener;
import com.renbetix.stewarduser.wheelview.WheelView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class CompileOrAddAddressActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {
	private ImageView back;
	private TextView title;
	private CheckBox checkbox;
	private TextView choose_affirm;
	private Button affirm;
	private WheelView province;
	private WheelView city;
	private WheelView county;
	private ClearEditText et_recipient, et_phone, et_getUserArea,
			et_detail_address, et_post;
	private RelativeLayout rl06, ll03, rl_choose;
	/**
	 * Form values are read by getParameter just before saving. id comes from the launching intent,
	 * and when it is non-empty the screen is in edit mode.
	 */
	private String provinceId, cityId, area, name, phoneNo, addressDetail, post,
			id;
	/**
	 * Becomes true only once a region is confirmed in the picker or loaded from an existing
	 * address; getParameter refuses to save while it is false.
	 */
	private boolean isAddress = false;

	@Override
	public void onCreates() {
		setContentView(R.layout.activity_compile_or_add_address);
		MyApplication.activityTaskManager.putActivity(
				"CompileOrAddAddressActivity", this);
		init();
		setUpData();
		setListener();
		isScrollerFinish = true;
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

	/**
	 * The "id" extra is read first because it decides the title and whether to load an address.
	 * The region field is made non-focusable so that tapping it opens the wheel picker instead of
	 * the keyboard.
	 */
	private void init() {
		id = getIntent().getStringExtra("id");
		rl06 = (RelativeLayout) findViewById(R.id.rl06);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		et_recipient = (ClearEditText) findViewById(R.id.et_recipient);
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		et_getUserArea = (ClearEditText) findViewById(R.id.et_getUserArea);
		et_detail_address = (ClearEditText) findViewById(R.id.et_detail_address);
		et_post = (ClearEditText) findViewById(R.id.et_post);
		ll03 = (RelativeLayout) findViewById(R.id.ll03);
		et_getUserArea.setFocusable(false);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("添加收货地址");
		affirm = (Button) findViewById(R.id.affirm);
		rl_choose = (RelativeLayout) findViewById(R.id.rl_choose);
		province = (WheelView) findViewById(R.id.province);
		city = (WheelView) findViewById(R.id.city);
		county = (WheelView) findViewById(R.id.county);
		choose_affirm = (TextView) findViewById(R.id.choose_affirm);
		if (!Utility.isEmpty(id)) {
			compileAddress();
			title.setText("编辑收货地址");
		}
	}

	/**
	 * Copies a server-loaded address into the form and into the inherited current-name fields, so
	 * saving without opening the picker resends the loaded province, city and district. isAddress
	 * is set so validation passes; the wheels themselves are not moved to match.
	 */
	private void fillView(TAddressEntity entity) {
		et_recipient.setText(entity.getName());
		et_phone.setText(entity.getPhoneNo());
		provinceId = entity.getProvinceId();
		cityId = entity.getCityId();
		area = entity.getArea();
		et_getUserArea.setText(provinceId + "/" + cityId + "/" + area);
		isAddress = true;
		et_post.setText(entity.getPost());
		et_detail_address.setText(entity.getAddress());
		mCurrentProviceName = provinceId;
		mCurrentCityName = cityId;
		mCurrentDistrictName = area;
	}

	private void setListener() {
		province.addChangingListener(this);
		city.addChangingListener(this);
		county.addChangingListener(this);
		choose_affirm.setOnClickListener(this);
		affirm.setOnClickListener(this);
		et_getUserArea.setOnClickListener(this);
		ll03.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * initProvinceDatas (inherited) must run first, because it fills mProvinceDatas and the city
	 * and district maps that the wheels read. updateCities then cascades into updateAreas, so all
	 * three wheels start on their first entries.
	 */
	private void setUpData() {
		initProvinceDatas();
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				mProvinceDatas);
		province.setViewAdapter(adapter);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.rgb(0, 0, 0));
		province.setVisibleItems(7);
		city.setVisibleItems(7);
		county.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// The city wheel's index is looked up in the current province's city array, so
		// mCurrentProviceName must already be set.
		int pCurrent = city.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		// When a city has no district list, the wheel gets a single empty entry so that it still
		// shows one item.
		if (areas == null) {
			areas = new String[] { "" };
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, areas);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.rgb(0, 0, 0));
		county.setViewAdapter(adapter);
		county.setCurrentItem(0);

		mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// For example, moving the province wheel to index 2 sets the name to mProvinceDatas[2],
		// resets the city wheel to index 0, and refreshes that city's districts through
		// updateAreas.
		int pCurrent = province.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities);
		adapter.setTextSize(15);
		adapter.setTextColor(Color.rgb(0, 0, 0));
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);

		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
		updateAreas();
	}

	@Override
	public void onClick(View v) {
		// The soft keyboard is hidden before any click is handled, so it does not cover the picker
		// panel.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		switch (v.getId()) {
			case R.id.affirm:
				getParameter();
				break;
			case R.id.back:
				closeActivity();
				break;
			case R.id.ll03:
			case R.id.et_getUserArea:
				// The picker panel and the save button are shown in turn, never at the same time.
				rl_choose.setVisibility(View.VISIBLE);
				affirm.setVisibility(View.GONE);
				break;
			case R.id.choose_affirm:
				rl_choose.setVisibility(View.GONE);
				affirm.setVisibility(View.VISIBLE);
				// The region text joins the three names with "/", for example "P/C/D", the same
				// shape that fillView writes.
				et_getUserArea.setText(mCurrentProviceName + "/"
						+ mCurrentCityName + "/" + mCurrentDistrictName);
				isAddress = true;
				break;
		}
	}

	/**
	 * Checks name, phone, region, detail address and postal code in that order, and shows a toast
	 * only for the first missing value. A non-empty id selects the update endpoint; otherwise the
	 * save endpoint is used.
	 */
	private void getParameter() {
		name = et_recipient.getText().toString().trim();
		phoneNo = et_phone.getText().toString().trim();
		addressDetail = et_detail_address.getText().toString().trim();
		post = et_post.getText().toString().trim();
		if (Utility.isEmpty(name))
			ToastUtils.showToast(this, "请输入收件人");
		else if (Utility.isEmpty(phoneNo))
			ToastUtils.showToast(this, "请输入联系方式");
		else if (!isAddress)
			ToastUtils.showToast(this, "请输入所在地区");
		else if (TextUtils.isEmpty(addressDetail))
			ToastUtils.showToast(this, "请输入详细地址");
		else if (TextUtils.isEmpty(post))
			ToastUtils.showToast(this, "请输入邮政编码");
		else {
			if (!Utility.isEmpty(id))
				compileSaveAddress("http://app-server.example:8888/tAddressController.do?updateAddress");
			else
				compileSaveAddress("http://app-server.example:8888/tAddressController.do?saveAddress");
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change cascades through the cities to the districts, and a city change
		// refreshes only the districts. A county change takes the district name at newValue and
		// looks up its zip code.
		if (wheel == province) {
			updateCities();
		} else if (wheel == city) {
			updateAreas();
		} else if (wheel == county) {
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}

	}

	/**
	 * Posts the id to the edit endpoint and fills the form from the parsed response. The progress
	 * indicator is closed on every callback path.
	 */
	private void compileAddress() {
		showProgress();
		RequestParams params = HttpUtils.getInstances(this);
		params.put("id", id);
		onPost("http://app-server.example:8888/tAddressController.do?editAddress", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						closeProgress();
						if (statusCode == 200 && response != null) {
							String loginStaus = response.optString("loginStaus");
							// A "204" loginStaus shows the account-removed dialog, but parsing
							// still continues; a null entity leaves the form as it was.
							if (!TextUtils.isEmpty(loginStaus)) {
								//204：用户不存在
								if (loginStaus.equals("204")) {
									showAccountRemovedDialog();
								}
							}
							TAddressEntity entity = JsonParse.compileAddress(response);
							if (entity != null)
								fillView(entity);
						} else
							ToastUtils.showToast(CompileOrAddAddressActivity.this,
									getResources().getString(R.string.network));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						closeProgress();
						ToastUtils.showToast(CompileOrAddAddressActivity.this, getResources()
								.getString(R.string.network));
					}

					// A failure with a JSON body is passed to the string overload, so closing the
					// progress indicator and the toast are handled in one place.
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}

				});
	}

	/**
	 * The picker's current names are sent as provinceId, cityId and area. id is sent even when it
	 * is empty for a new address.
	 */
	private void compileSaveAddress(String url) {
		showProgress();
		RequestParams params = HttpUtils.getInstances(this);
		params.put("id", id);
		params.put("name", name);
		params.put("phoneNo", phoneNo);
		params.put("provinceId", mCurrentProviceName);
		params.put("cityId", mCurrentCityName);
		params.put("area", mCurrentDistrictName);
		params.put("address", addressDetail);
		params.put("post", post);
		onPost(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if (statusCode == 200 && response != null) {
					String loginStaus = response.optString("loginStaus");
					if (!TextUtils.isEmpty(loginStaus)) {
						//204：用户不存在
						if (loginStaus.equals("204")) {
							showAccountRemovedDialog();
						}
					}
					String result = response.optString("result");
					// Any result other than "1" is reported with the generic network toast.
					if (result.equals("1")) {
						// For a new address, the entered values are also stored through entity()
						// before any result is returned.
						if (Utility.isEmpty(id)) {
							closeActivity();
							entity();
						}
						// Without a "type" extra the screen simply closes. With one, the saved
						// address is returned to the caller under "addressEntity" with RESULT_OK.
						String pay = getIntent().getStringExtra("type");
						if (TextUtils.isEmpty(pay)) {
							closeActivity();
						} else {
							TAddressEntity addressEntity = new TAddressEntity();
							addressEntity.setName(name);
							addressEntity.setAddress(addressDetail);
							addressEntity.setArea(mCurrentDistrictName);
							addressEntity.setCityId(mCurrentCityName);
							addressEntity.setPhoneNo(phoneNo);
							addressEntity.setPost(post);
							addressEntity.setProvinceId(mCurrentProviceName);
							addressEntity.setId(id);
							Intent intent = new Intent(CompileOrAddAddressActivity.this, AffirmOrderActivity.class);
							intent.putExtra("addressEntity", addressEntity);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					} else {
						ToastUtils.showToast(CompileOrAddAddressActivity.this,
								getResources().getString(R.string.network));
					}
				} else {
					ToastUtils.showToast(CompileOrAddAddressActivity.this,
							getResources().getString(R.string.network));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
				ToastUtils.showToast(CompileOrAddAddressActivity.this, getResources()
						.getString(R.string.network));
			}

			// Same delegation as in compileAddress: a JSON-body failure reuses the string handler.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}

	/**
	 * Builds an address from the form fields and the current picker names and hands it to
	 * SaveList.setEntity; no id is set on it.
	 */
	private void entity() {
		TAddressEntity entity = new TAddressEntity();
		entity.setName(name);
		entity.setPhoneNo(phoneNo);
		entity.setProvinceId(mCurrentProviceName);
		entity.setCityId(mCurrentCityName);
		entity.setArea(mCurrentDistrictName);
		entity.setAddress(addressDetail);
		entity.setPost(post);
		SaveList.setEntity(entity);
	}

}
