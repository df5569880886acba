/*
 * Shows one helper's profile with that person's published goods and articles, and lets the
 * logged-in user follow or bind the person, open a chat, or view certificate images. The profile
 * comes in one of three ways: as a serialized PersonHelperVO extra, fetched by id through
 * getdoQuery, or first resolved from an IM user name by doFrom and then fetched by getdoQuery.
 * Each path ends in setView, which fills the views and calls getRecommend to load the goods
 * gallery and the article list. Records of type "3" use bind and unbind requests, while types "1"
 * and "2" use follow and unfollow. onClick picks the request from the current text of
 * text_ta_bind, so every success handler that changes the state also rewrites that label, and the
 * bind state is mirrored in the toGuideId and bind preferences.
 */
package com.renbetix.stewarduser.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.GalleryAdapter;
import com.renbetix.stewarduser.adapter.SpecialistDetailsAdapter;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.bean.Recommend;
import com.renbetix.stewarduser.bean.StewardModel;
import com.renbetix.stewarduser.controller.CommonalityModel;
import com.renbetix.stewarduser.controller.Controller;
import com.renbetix.stewarduser.controller.HttpQry;
import com.renbetix.stewarduser.db.DbHelper;
import com.renbetix.stewarduser.interfaces.Qry;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.CircleImageView;
import com.renbetix.stewarduser.views.FlowLayout;
import com.renbetix.stewarduser.views.MyListView;
import com.renbetix.stewarduser.views.MyScrollViewView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements Qry so that the bind request sent through Controller reports back through
 * showSuggestMsg, showResult and isSucceed.
 */
public class StewardDetailActivity extends BaseActivity implements Qry
{
	private TextView headline,title_text_tv,title_left_btn,title_right_btn,text_name_title,
	text_empty_txt;
	/**
	 * Logged-in user's id, read from preferences in initData; setView compares it with the
	 * profile's user id to choose the follow label for types "1" and "2".
	 */
	String userId;
	private CircleImageView head_photo;
	public RecyclerView mRecyclerView;
	private MyListView listview;
	/**
	 * Goods for the horizontal gallery, replaced with a new list on every successful getRecommend
	 * response.
	 */
	private List<StewardModel> mRecommend=new ArrayList<StewardModel>();
	private GalleryAdapter mGalleryAdapter;
	private TextView text_name_bind,text_fans_bind,text_ta_bind,text_talk_bind,text_sign_bind;
	private RelativeLayout text_empty,mLinearLayout;
	private FlowLayout mFlowLayout,mFlowLayout1;
	/**
	 * Articles for the vertical list; the item click handler in setDatas indexes this field by
	 * position, so it must be the same list given to the adapter.
	 */
	private List<Recommend> data=new ArrayList<Recommend>();
	private SpecialistDetailsAdapter mSpecialisadapter;
	private DbHelper dbHelper;
	private MyScrollViewView mScrollView;
	private CommonalityModel commonalityModelT;
	/**
	 * UserId and name are copied from the profile in setView and sent by the bind request; id and
	 * type start as intent extras and doFrom overwrites them with the server's userId and tagCode
	 * before calling getdoQuery.
	 */
	private String UserId,name,id,type;
	/**
	 * Result of getdoQuery; when it is non-empty, setView takes its first element over any mPerson
	 * already set.
	 */
	private List<PersonHelperVO> person;
	/**
	 * Profile currently shown. doQuerys, CancelQuerys, checkCertificate and GzQuery dereference it
	 * when the "id" extra is empty, so those requests assume setView has already run.
	 */
	private PersonHelperVO mPerson;
	/**
	 * Entry point called in place of onCreate. The "type" and "id" extras must be read before init
	 * and initData, because getdoQuery sends them as helperType and touserid.
	 */
	@Override
	public void onCreates()
	{
		setContentView(R.layout.activity_steward_detail);
		// Registers this screen with the application's activity task manager, so that
		// closeAllActivity in showResult also closes it.
		MyApplication.activityTaskManager.putActivity("StewardDetailActivity", this);
		type=getIntent().getStringExtra("type");
		id=getIntent().getStringExtra("id");
		dbHelper=DbHelper.getInstance(this);
		init();
		initData();
		// Inherited flag, set to false once loading has started.
		isScrollerFinish=false;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reports the page start to the analytics agent; onPause reports the matching end, so the
		// two calls stay paired.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Binds every view and wires click listeners; all later methods assume these fields are set,
	 * so it must run before initData.
	 */
	private void init() 
	{
		text_empty_txt=(TextView) findViewById(R.id.text_empty_txt);
		mScrollView=(MyScrollViewView) findViewById(R.id.mScrollView);
		text_empty=(RelativeLayout) findViewById(R.id.text_empty);
		mFlowLayout1=(FlowLayout) findViewById(R.id.steward_tag1);
		mLinearLayout=(RelativeLayout) findViewById(R.id.mLinearLayout);
		text_name_title=(TextView) findViewById(R.id.text_name_title);
		// Draws the certificate link underlined and anti-aliased; the flags replace any paint
		// flags the view already had.
		text_name_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		mFlowLayout=(FlowLayout) findViewById(R.id.steward_tag);
		headline=(TextView) findViewById(R.id.headline);
		title_text_tv=(TextView) findViewById(R.id.title_text_tv);
		title_left_btn=(TextView) findViewById(R.id.title_left_btn);
		title_right_btn=(TextView) findViewById(R.id.title_right_btn);
		text_name_bind=(TextView) findViewById(R.id.text_name_bind);
		text_fans_bind=(TextView) findViewById(R.id.text_fans_bind);
		text_ta_bind=(TextView) findViewById(R.id.text_ta_bind);
		text_talk_bind=(TextView) findViewById(R.id.text_talk_bind);
		text_sign_bind=(TextView) findViewById(R.id.text_sign_bind);
		title_text_tv.setText("管家介绍");
		// Both title buttons and the three action views send clicks to onClick, which switches on
		// the view id.
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		head_photo=(CircleImageView) findViewById(R.id.head_photo);
		listview=(MyListView) findViewById(R.id.mFilpperListvew);
		mRecyclerView=(RecyclerView) findViewById(R.id.recyclerview);
		text_ta_bind.setOnClickListener(this);
		text_talk_bind.setOnClickListener(this);
		text_name_title.setOnClickListener(this);
	}
	/**
	 * 获取数据
	 */
	public void initData() 
	{
		mPerson=(PersonHelperVO) getIntent().getSerializableExtra("mPerson");
		// Empty when nobody is logged in; setView's userId comparisons check for this first.
		userId=PreferenceUtils.getPrefString(context, "userId", "");
		String info=getIntent().getStringExtra("info");
		if(mPerson==null&&Utility.isEmpty(getIntent().getStringExtra("from")))
		{
			getdoQuery();
		}
		else if(mPerson==null&&!Utility.isEmpty(getIntent().getStringExtra("from")))
		{
			doFrom(getIntent().getStringExtra("from"));
		}
		else
		{
			setView();
		}
		if(!Utility.isEmpty(info))
		{
			getSearch();
		}
	}
	/**
	 * Renders mPerson into the views and starts the follow-up loads. When getdoQuery has filled
	 * person, its first entry replaces mPerson. With mPerson still null, only the spaceId check at
	 * the end runs.
	 */
	public void setView()
	{
		if(person!=null&&person.size()>0)
		{
			mPerson=person.get(0);
		}
		if(mPerson!=null)
		{
			// This local shadows the type field, so the field value taken from the intent or from
			// doFrom plays no part in rendering. The concatenation turns a null type into the
			// string "null", which matches no branch.
			String type=""+mPerson.getType();
			if(type.equals("1"))
			{
				title_text_tv.setText("专家介绍");
				mLinearLayout.setVisibility(View.VISIBLE);
				// The label shows followed only when the profile's user id equals the logged-in
				// user's own id; getSearch may overwrite it later with the server's flag.
				if(!TextUtils.isEmpty(userId)&&userId.equals(mPerson.getUserId()))
				{
					text_ta_bind.setText("已关注");
					text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.success, 0, 0);
				}
				else
				{
					text_ta_bind.setText("关注Ta");
					text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.add03, 0, 0);
				}
				String honor=mPerson.getHonor();
				// The server can send the literal text "null", so both that and an empty string
				// skip the tags. Example: honor "a,b,c" produces three tag views in mFlowLayout1.
				if(!TextUtils.isEmpty(honor)&&!"null".equals(honor))
				{
					String [] tag=honor.split(",");
					addTextView(tag,mFlowLayout1);
				}
				// Only type "1" shows the certificate link that opens checkCertificate.
				text_name_title.setVisibility(View.VISIBLE);
			}
			else if(type.equals("2"))
			{
				title_text_tv.setText("达人介绍");
				mLinearLayout.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(userId)&&userId.equals(mPerson.getUserId()))
				{
					text_ta_bind.setText("已关注");
					text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.success, 0, 0);
				}
				else
				{
					text_ta_bind.setText("关注Ta");
					text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.add03, 0, 0);
				}
				String honor=mPerson.getHonor();
				if(!TextUtils.isEmpty(honor)&&!"null".equals(honor))
				{
					String [] tag=honor.split(",");
					addTextView(tag,mFlowLayout1);
				}
			}
			else if(type.equals("3"))
			{
				// For stewards, "bound" means this profile's user id equals the toGuideId stored
				// by showResult after a successful bind. If either value is empty, the label reads
				// unbound.
				String toGuideId=PreferenceUtils.getPrefString(this, "toGuideId", "");
				if(!TextUtils.isEmpty(toGuideId)&&!TextUtils.isEmpty(mPerson.getUserId()))
				{
					if(toGuideId.equals(mPerson.getUserId()))
					{
						text_ta_bind.setText("已绑定");
						text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.binding01, 0, 0);
					}
					else
					{
						text_ta_bind.setText("绑定Ta");
						text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.binding, 0, 0);
					}
				}
				else
				{
					text_ta_bind.setText("绑定Ta");
					text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.binding, 0, 0);
				}
				title_text_tv.setText("管家介绍");
				// Type "3" hides mLinearLayout, which types "1" and "2" make visible.
				mLinearLayout.setVisibility(View.GONE);
			}
			String sign=mPerson.getSignature();
			// Missing or literal "null" values get display defaults: a placeholder signature, and
			// "0" for the fan count.
			if(TextUtils.isEmpty(sign)||sign.equals("null"))
			{
				sign="暂无签名";
			}
			String fans=mPerson.getFans();
			if(TextUtils.isEmpty(fans)||fans.equals("null"))
			{
				fans="0";
			}
			text_sign_bind.setText(""+sign);
			text_name_bind.setText(""+mPerson.getName());
			text_fans_bind.setText("粉丝:"+fans);
			String path=mPerson.getPhoto();
			// Kept for doQuery, which sends these two values when binding.
			UserId=mPerson.getUserId();
			name=mPerson.getName();
			if(!Utility.isEmpty(path))
			{
				ImageLoader.getInstance().displayImage(path, head_photo);
			}
			// Hobby tags go to mFlowLayout, separate from the honor tags in mFlowLayout1;
			// addTextView clears the row first, so repeated renders do not stack tags.
			String str=mPerson.getSpeHobby();
			if(!Utility.isEmpty(str))
			{
				addTextView(str.split(","),mFlowLayout);
			}
			// Stewards are looked up by their own user id and the other types by touserId;
			// getRecommend still prefers a non-empty "id" extra over either.
			if(type.equals("3"))
			{
				getRecommend(mPerson.getUserId());
			}
			else if(type.equals("1")||type.equals("2"))
			{
				getRecommend(mPerson.getTouserId());
			}
		}
		// A non-empty "spaceId" extra causes one extra request in getUpdataRead after the profile
		// has been rendered.
		String update = getIntent().getStringExtra("spaceId");
		if(!Utility.isEmpty(update))
		{
			getUpdataRead();
		}
	}
	/**
	 * Replaces every child of row with one styled label per entry of tag, in array order. After
	 * removeAllViews the child count is 0, so the loop runs on each call.
	 */
	private void addTextView(String [] tag,FlowLayout row)
	{
		if(row.getChildCount()!=0)
		{
			row.removeAllViews();
		}
		if(row.getChildCount()==0)
		{
			for(int i=0;i<tag.length;i++)
			{		
				TextView tv = new TextView(context);
				tv.setBackgroundResource(R.drawable.frame_shape);
				// setTextSize with a single argument uses scaled pixels, while the margins and
				// padding below are raw pixels.
				tv.setTextSize(11);
				tv.setTextColor(Color.rgb(255, 255, 255));
				tv.setText(tag[i]);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 10, 10, 0);
				tv.setLayoutParams(lp); 
				tv.setPadding(15, 3, 15, 3);
				row.addView(tv);
			}
		}
	}
	/**
	 * Sends the stored toGuideId together with the "spaceId" extra; the response body is not read,
	 * and both outcomes only close the progress indicator.
	 */
	public void getUpdataRead()
	{
		RequestParams params=HttpUtils.getInstances(this);
		params.put("id",PreferenceUtils.getPrefString(this, "toGuideId", ""));
		params.put("spaceId",getIntent().getStringExtra("spaceId"));
		onPost("http://api.helper-service.example:8888/tPersonController.do?listReadOnlineSpace", params, new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
			}

			// The JSON error overload forwards to the string overload, so every failure runs the
			// same closing logic; the same pattern recurs in each handler below.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				closeProgress();
			}
		});
	}
	/**
	 * Resolves an IM user name into the profile's type and id, then hands over to getdoQuery. It
	 * uses HttpUtils.post directly rather than this activity's onPost.
	 */
	public void doFrom(String from)
	{
		showProgress();
		RequestParams params=HttpUtils.getInstances(this);
		params.put("imUserName",from);
		HttpUtils.post("http://api.helper-service.example:8888/tPersonController.do?getPerson2", params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if (200 == statusCode) 
				{
					String loginStaus=response.optString("loginStaus");
					// A "204" login status opens the account-removed dialog, but the code still
					// goes on to read tagCode and userId and to query the profile.
					if(!TextUtils.isEmpty(loginStaus)&&loginStaus.equals("204"))
					{
						showAccountRemovedDialog();
					}
					// These overwrite the fields that getdoQuery sends, which is why they are set
					// before that call.
					type=response.optString("tagCode");
					id=response.optString("userId");
					getdoQuery();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable)
			{
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}
	/**
	 * Fetches the profile by id and helper type. An empty id falls back to the stored toGuideId,
	 * so a screen opened with no id shows the bound steward. An empty result list leaves the
	 * screen unrendered.
	 */
	public void getdoQuery()
	{
		showProgress();
		if(Utility.isEmpty(id))
		{
			id=PreferenceUtils.getPrefString(this, "toGuideId", "");
		}
		RequestParams params=HttpUtils.getInstances(this);
		params.put("touserid", id);
		params.put("helperType", type);
		onPost("http://api.helper-service.example:8888/tPersonController.do?getGuideById", params, new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if (statusCode == 200) 
				{
					person=JsonParse.getmPerson(response);
					if(person!=null&&person.size()>0)
					{
						setView();
					}
				}
			}
		});
	}
	/**
	 * Follows the shown person. With an "id" extra only touserid is sent; otherwise touserid, type
	 * and toname come from mPerson. It reads the extra instead of the id field, so a value written
	 * by doFrom is not used here.
	 */
	public void doQuerys()
	{
		showProgress();
		String id=getIntent().getStringExtra("id");
		RequestParams params=HttpUtils.getInstances(this);
		if(Utility.isEmpty(id))
		{
			params.put("touserid", mPerson.getTouserId());
			params.put("type",   mPerson.getType());
			params.put("toname", mPerson.getName());
		}
		else
		{
			params.put("touserid",id);
		}
		onPost("http://api.helper-service.example:8888/tPersonController.do?follow", params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if(statusCode==200)
				{
					showToast("已关注");
					// Setting the label is what makes the next tap of text_ta_bind call GzQuery
					// instead of this method.
					text_ta_bind.setText("已关注");
					text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.success, 0, 0);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) 
			{
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
				showToast("关注失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}
	/**
	 * Qry entry point for binding a steward. It goes through Controller under request code 100010,
	 * which showResult must match, and the callbacks arrive through showSuggestMsg and showResult
	 * instead of an inline handler.
	 */
	@Override
	public void doQuery() 
	{
		RequestParams params=HttpUtils.getInstances(this);
		params.put("touserid", UserId);
		params.put("name", name);
		new Controller(this,this,true,false).onPost(new HttpQry(100010, "http://api.helper-service.example:8888/tPersonController.do?bindShoppingGuide",params));
	}
	/**
	 * Handles Controller results. The object is cast before the id is checked, so every result
	 * passed here must be a CommonalityModel or null. On code 100010 with msg 200, the new binding
	 * is saved to preferences and the label is updated.
	 */
	@Override
	public void showResult(int id, Object object) 
	{
		commonalityModelT=(CommonalityModel) object;
		if(id==100010)
		{
			if(commonalityModelT!=null)
			{
				if(200==commonalityModelT.getMsg())
				{
					showToast("么么哒，谢谢你选我，看我的表现啦！");
					text_ta_bind.setText("已绑定");
					// Storing UserId as toGuideId lets setView show this steward as bound later,
					// and lets getdoQuery and getUpdataRead fall back to it.
					PreferenceUtils.setPrefString(this, "toGuideId", UserId);
					PreferenceUtils.setPrefString(this, "bind", "1");
					PreferenceUtils.setPrefString(this, "bind", "1");
					text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.binding01, 0, 0);
					// A non-empty preference under key "1" works as a one-time flag: it is
					// cleared, every registered activity is closed, and MainActivity is started in
					// their place.
					String first=PreferenceUtils.getPrefString(this, "1", "");
					if(!Utility.isEmpty(first))
					{
						MyApplication.activityTaskManager.closeAllActivity();
						PreferenceUtils.setPrefString(this, "1", "");
						Intent intent=new Intent(this, MainActivity.class);
						startActivity(intent, this);
						finish();
					}
				}
			}
		}
	}
	/**
	 * Unbinds the steward. On success it clears toGuideId and the related chat and photo
	 * preferences, sets bind to "0", and resets the label, so setView and onClick then treat the
	 * person as unbound.
	 */
	private void CancelQuerys()
	{
		showProgress();
		String id=getIntent().getStringExtra("id");
		RequestParams params=HttpUtils.getInstances(this);
		if(Utility.isEmpty(id))
		{
			params.put("touserid", mPerson.getTouserId());
		}
		else
		{
			params.put("touserid", id);
		}
		params.put("name",name);
		HttpUtils.post("http://api.helper-service.example:8888/tPersonController.do?cancelBindShoppingGuide", params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if(statusCode==200)
				{
					Toast.makeText(StewardDetailActivity.this, "已取消绑定", Toast.LENGTH_SHORT).show();
					PreferenceUtils.setPrefString(StewardDetailActivity.this, "bind", "0");
					PreferenceUtils.setPrefString(StewardDetailActivity.this, "toGuideId","");
					PreferenceUtils.setPrefString(StewardDetailActivity.this, "tophoto","");
					PreferenceUtils.setPrefString(StewardDetailActivity.this, "im","");
					PreferenceUtils.setPrefString(StewardDetailActivity.this, "tousername","");
					text_ta_bind.setText("绑定Ta");
					text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.binding, 0, 0);
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) 
			{
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}
	/**
	 * Shows the certificate dialog layout, starts PhotoActivity with the image URL array under
	 * "array", then dismisses the dialog.
	 */
	private void zhengShu(String [] str)
	{
		RelativeLayout allMap=(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_certificate, null);
		Dialog dialog=new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(allMap);
		Intent intent=new Intent(this,PhotoActivity.class);
		intent.putExtra("array", str);
		startActivity(intent, this);
		dialog.dismiss();
	}
	/**
	 * Loads the certificate image list for the person. picUrlStr is a comma-separated string of
	 * URLs; when it is empty nothing opens, and a network failure shows the network error text.
	 */
	private void checkCertificate()
	{
		showProgress();
		String id=getIntent().getStringExtra("id");
		RequestParams params=HttpUtils.getInstances(this);
		if(Utility.isEmpty(id))
		{
			params.put("touserid", mPerson.getTouserId());
		}
		else
		{
			params.put("touserid", id);
		}
		onPost("http://api.helper-service.example:8888/tPersonController.do?getSpeList", params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if(statusCode==200)
				{
					if(response!=null)
					{
						String picUrlStr=response.optString("picUrlStr");
						if(!Utility.isEmpty(picUrlStr))
						{
							// Example: "u1,u2" becomes a two-element array passed to
							// PhotoActivity.
							String [] str=picUrlStr.split(",");
							zhengShu(str);
						}
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) 
			{
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
				showToast(getResources().getString(R.string.network));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}
	/**
	 * 设置listview适配器
	 */
	public void setDatas()
	{
		// A new adapter is built on each call because getRecommend replaces the data list instead
		// of updating it.
		mSpecialisadapter=new SpecialistDetailsAdapter(this, data);
		listview.setAdapter(mSpecialisadapter);
		// The list sits inside a scroll view; taking away its focus and scrolling back to the top
		// after a 100 ms delay keeps the page from opening partway down once the list has been
		// laid out.
		listview.setFocusable(false);
		mScrollView.postDelayed(new Runnable() 
		{
			@Override
			public void run() {
				mScrollView.scrollTo(0, 0);
			}
		}, 100);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				Intent intent=new Intent(StewardDetailActivity.this,InformationDeilActivity.class);
				// Passes the article's id, cover, title and thank and collect states on to the
				// detail screen; position indexes data, which is the list backing the adapter.
				intent.putExtra("id",data.get(position).getNewsId());
				intent.putExtra("coverPic",data.get(position).getCoverPic());
				intent.putExtra("title", data.get(position).getTitle());
				intent.putExtra("isThank", data.get(position).getIsThank());
				intent.putExtra("isCollect", data.get(position).getIsCollect());
				startActivity(intent,StewardDetailActivity.this);
			}
		});
	}
	/**
	 * 设置横向RecyclerView适配器
	 */
	private void setGridviewAdapter()
	{
		// Lays the goods out in one horizontal row, with each item given half of width(), so about
		// two items fit across the screen.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
		mGalleryAdapter=new GalleryAdapter(this, mRecommend,width()/2);
		mRecyclerView.setAdapter(mGalleryAdapter);
		mRecyclerView.setFocusable(false);
		mGalleryAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() 
		{
			@Override
			public void onItemClick(int position, Object o) 
			{
				// The clicked item is cast to StewardModel, and its goods id opens the
				// single-goods detail screen.
				StewardModel mStewardModel=(StewardModel) o;
				if(mStewardModel!=null)
				{
					Intent intent=new Intent(StewardDetailActivity.this,AloneCommodityDetailActivity.class);
					intent.putExtra("id", mStewardModel.getGoodsId());
					startActivity(intent, StewardDetailActivity.this);
				}
			}
		});
	}
	/**
	 * 获取管家推荐商品
	 */
	public void getRecommend(String id)
	{
		showProgress();
		RequestParams params=HttpUtils.getInstances(this);
		String ids=getIntent().getStringExtra("id");
		if(Utility.isEmpty(ids))
		{
			params.put("touserid", id);
		}
		else
		{
			params.put("touserid", ids);
		}
		params.put("type", mPerson.getType());
		onPost("http://api.helper-service.example:8888/tPersonController.do?listTOnlineSpace", params, new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeProgress();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) 
			{
				super.onSuccess(statusCode, headers, response);
				closeProgress();
				if(statusCode==200)
				{
					String loginStaus=response.optString("loginStaus");
					if(!TextUtils.isEmpty(loginStaus)&&loginStaus.equals("204"))
					{
						// Same account-removed check as doFrom; parsing continues after the dialog
						// is shown.
						showAccountRemovedDialog();
					}
					if(!response.isNull("errmsg"))
					{
						showToast(response.optString("errmsg"));
					}
					// Both lists are parsed from the same response text: goods here, articles in
					// getRecommendS below.
					mRecommend=JsonParse.getRecommend(response.toString());
					if(!response.isNull("spaceTitle"))
					{
						String title=response.optString("spaceTitle");
						headline.setText(""+title);
					}
					// The goods branch and the article branch below both write text_empty, and the
					// article branch runs last. Example: no goods but some articles leaves
					// text_empty hidden, while goods with no articles leaves it shown.
					if(mRecommend!=null&&mRecommend.size()>0)
					{
						setGridviewAdapter();
						text_empty.setVisibility(View.GONE);
					}
					else
					{
						mRecyclerView.setVisibility(View.GONE);
						text_empty.setVisibility(View.VISIBLE);
						// The empty-state message depends on the person's type; any other type
						// keeps whatever text the layout already has.
						if(mPerson!=null&&!Utility.isEmpty(mPerson.getType()))
						{
							if(mPerson.getType().equals("1"))
							{
								text_empty_txt.setText("该专家很懒哦，暂未发布资讯");
							}
							else if(mPerson.getType().equals("2"))
							{
								text_empty_txt.setText("该达人很懒哦，暂未发布资讯");
							}
							else if(mPerson.getType().equals("3"))
							{
								text_empty_txt.setText("该管家很懒哦，暂未发布空间");
							}
						}
					}
					data=JsonParse.getRecommendS(response.toString());
					if(data!=null&&data.size()>0)
					{
						setDatas();
						text_empty.setVisibility(View.GONE);
					}
					else
					{
						listview.setVisibility(View.GONE);
						text_empty.setVisibility(View.VISIBLE);
						if(mPerson!=null&&!Utility.isEmpty(mPerson.getType()))
						{
							if(mPerson.getType().equals("1"))
							{
								text_empty_txt.setText("该专家很懒哦，暂未发布资讯");
							}
							else if(mPerson.getType().equals("2"))
							{
								text_empty_txt.setText("该达人很懒哦，暂未发布资讯");
							}
							else if(mPerson.getType().equals("3"))
							{
								text_empty_txt.setText("该管家很懒哦，暂未发布空间");
							}
						}
					}
				}
			}
		});
	}
	/**
	 * Dispatches clicks. For text_ta_bind, a missing "phone" preference means not logged in and
	 * opens LoginActivity with type "0". Otherwise the action depends on the person's type and on
	 * the label currently shown, which each request handler keeps up to date.
	 */
	@Override
	public void onClick(View v) 
	{
		int id=v.getId();
		String phone=PreferenceUtils.getPrefString(this, "phone", "");
		switch (id) 
		{
		case R.id.title_left_btn:
			closeActivity();
			break;
		case R.id.text_talk_bind:
			if(mPerson!=null)
			{
				// The local chat row must exist before ChatActivity opens, so initHelp runs first.
				initHelp();
				Intent intent=new Intent(context, ChatActivity.class);
				intent.putExtra("PersonHelperVO", mPerson);
				startActivity(intent, this);
			}
			break;
		case R.id.text_ta_bind:
			if(Utility.isEmpty(phone))
			{
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent, this);
			}
			else if(mPerson!=null)
			{
				String type=mPerson.getType();
				String bind=text_ta_bind.getText().toString().trim();
				// For stewards the bound label means unbind and anything else means bind; for
				// other types the followed label means unfollow and anything else means follow.
				if(type.equals("3"))
				{
					if(bind.equals("已绑定"))
					{
						CancelQuerys();
					}
					else
					{
						doQuery();
					}
				}
				else
				{
					if(bind.equals("已关注"))
					{
						GzQuery();
					}
					else
					{
						doQuerys();
					}
				}
			}
			break;
		case R.id.text_name_title:
			if(mPerson!=null)
			{
				checkCertificate();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Makes sure the local CHAT_NAME table has a row for this person's IM user name, so repeated
	 * chats do not insert duplicates. A new row starts with empty content and time and a count of
	 * 0.
	 */
	public void initHelp()
	{
		String im=dbHelper.findFromQuery(""+mPerson.getImUserName());
		if(Utility.isEmpty(im))
		{
			LinkedHashMap<String, Object> paramsH = new LinkedHashMap<String, Object>();
			paramsH.put("fromChatName",PreferenceUtils.getPrefString(this, "imUserName", ""));
			paramsH.put("toChatName", ""+mPerson.getImUserName());
			paramsH.put("photo", ""+mPerson.getPhoto());
			paramsH.put("name", ""+mPerson.getName());
			paramsH.put("content","");
			paramsH.put("time", "");
			paramsH.put("number", 0);
			paramsH.put("type",""+mPerson.getType());
			dbHelper.CreateData("CHAT_NAME", paramsH);
		}
	}
	/**
	 * 取消关注
	 */
	public void GzQuery()
	{
		id=getIntent().getStringExtra("id"); 
		RequestParams params=HttpUtils.getInstances(this);
		if(Utility.isEmpty(id))
		{
			params.put("touserid", mPerson.getTouserId());
			params.put("type",   mPerson.getType());
			params.put("toname", mPerson.getName());
		}
		else
		{
			params.put("touserid",id);
		}
		HttpUtils.post("http://api.helper-service.example:8888/tPersonController.do?updateMasterAndExpert", params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				if(statusCode==200)
				{
					ToastUtils.showToast(StewardDetailActivity.this, "已取消关注");
					text_ta_bind.setText("关注Ta");
					text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.add03, 0, 0);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable)
			{
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtils.showToast(StewardDetailActivity.this, "关注失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}
	/**
	 * Qry callback before a Controller request runs; it shows the base class progress bar.
	 */
	@Override
	public void showSuggestMsg() 
	{
		showProgressBar(this);
	}
	@Override
	public void isSucceed(int id, boolean isSucceed) 
	{
	}
	/**
	 * Reads the follow flag for the profile given by the "type" and "id" extras. Flag "1" sets the
	 * followed label, any other non-empty flag sets the follow label, and an empty flag or a
	 * failure leaves the label unchanged. It runs alongside the profile load, so whichever
	 * response arrives last sets the label.
	 */
	public void getSearch()
	{
		RequestParams params=HttpUtils.getInstances(context);
		params.put("helperType", getIntent().getStringExtra("type"));
		params.put("touserid", getIntent().getStringExtra("id"));
		HttpUtils.post("http://api.helper-service.example:8888/tPersonController.do?listHelperInfo", params,new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				if(statusCode==200)
				{
					String flag=response.optString("flag");
					if(!Utility.isEmpty(flag))
					{
						if(flag.equals("1"))
						{
							text_ta_bind.setText("已关注");
							text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.success, 0, 0);
						}
						else
						{
							text_ta_bind.setText("关注Ta");
							text_ta_bind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.add03, 0, 0);
						}
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable)
			{
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		}); 
	}
}
