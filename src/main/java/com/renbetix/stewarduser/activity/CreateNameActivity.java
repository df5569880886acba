/*
 * Collects a nickname and a sex choice, posts them to the server, and on success stores the
 * nickname and moves on to StewardBindingActivity. The sex field starts at "1" and changes when
 * either option is tapped; the confirm button sends only after the name check passes.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.ClearEditText;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 创建昵称
 *
 */
public class CreateNameActivity extends BaseActivity {
	private ClearEditText mClearEditText;
	private TextView text_sex_man,text_sex_men;
	/**
	 * Sex code sent to the server: "0" after tapping text_sex_man, and "1" by default or after
	 * tapping text_sex_men.
	 */
	private String sex ="1";
	private Button btn_ok;
	@Override
	public void onCreates() {
		setContentView(R.layout.activity_name);
		initView();
		isScrollerFinish=true;

	}
	private void initView(){
		mClearEditText=(ClearEditText)findViewById(R.id.mClearEditText);
		text_sex_man=(TextView)findViewById(R.id.text_sex_man);
		text_sex_men=(TextView)findViewById(R.id.text_sex_men);
		btn_ok=(Button)findViewById(R.id.btn_ok);
		text_sex_man.setOnClickListener(this);
		text_sex_men.setOnClickListener(this);
		btn_ok.setOnClickListener(this);		
	}
	@Override
	public void onClick(View v) {
		// Read and trimmed on every click, but used only by the confirm case.
		String name = mClearEditText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.text_sex_man:
			sex = "0";
			// The tapped option gets ic_nochoose_sex and the other gets ic_choose_sex.
			text_sex_man.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_nochoose_sex, 0, 0, 0);
			text_sex_men.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_choose_sex, 0, 0, 0);
			break;
		case R.id.text_sex_men:
			sex = "1";
			text_sex_men.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_nochoose_sex, 0, 0, 0);
			text_sex_man.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_choose_sex, 0, 0, 0);
			break;
			
		case R.id.btn_ok:
			// The name was trimmed above, so surrounding spaces do not count; when Utility.isEmpty
			// accepts it, a toast asks for a nickname and nothing is sent.
			if(Utility.isEmpty(name)){
				ToastUtils.showToast(this, "请输入您的昵称");
			}else{
				doQueryNick();
			}
			break;
		default:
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

	/**
	 * 发送昵称
	 */
	public void doQueryNick (){
		showProgress();
		RequestParams params = HttpUtils.getInstances(this);
		params.put("name",mClearEditText.getText().toString().trim());
		params.put("sex",sex);
		String url = "http://api.steward.example:8888/tPersonController.do?updateCustomerInfo";
		onPost(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				// Only an empty login status counts as success; 204 or 250 shows the
				// account-removed dialog, and any other value does nothing.
				if (200 == statusCode) {
					String loginStaus = response.optString("loginStaus");
					if (!TextUtils.isEmpty(loginStaus)) {
						if (loginStaus.equals("204") || loginStaus.equals("250")) {
							showAccountRemovedDialog();
						}
					} else {
						ToastUtils.showToast(CreateNameActivity.this,"修改成功!");
						// The saved username is the field's trimmed text when the reply arrives.
						PreferenceUtils.setPrefString(CreateNameActivity.this,"username",""+mClearEditText.getText().toString().trim());
						Intent intent=new Intent(CreateNameActivity.this,StewardBindingActivity.class);
						startActivity(intent,CreateNameActivity.this);
						// finish removes this screen, so going back from the binding screen does
						// not return here.
						finish();
					}
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Delegates to the string overload so the progress indicator is closed on either
				// kind of failure.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}
}
