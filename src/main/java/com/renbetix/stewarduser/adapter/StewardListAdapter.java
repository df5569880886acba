/*
 * Lists stewards with avatar, name, signature, follower count and hobby tags, and lets the user
 * bind or unbind a steward by tapping the row's binding icon. The bound steward's user id is
 * stored in the "toGuideId" preference. getView reads it to choose each row's icon, and a
 * successful bind or unbind request rewrites it along with related preferences. After that, the
 * adapter asks the hosting activity to reload. The adapter takes a StewardListActivity because it
 * calls that activity's progress and refresh methods.
 */
package com.renbetix.stewarduser.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.StewardListActivity;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.CircleImageView;
import com.renbetix.stewarduser.views.FlowLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class StewardListAdapter extends BaseAdapter {
	private StewardListActivity activity;
	private List<PersonHelperVO> list;
	/**
	 * Holds the bound id as read in the latest getView call. The click handler compares against
	 * this shared value and does not reread the preference.
	 */
	private String bind;

	public StewardListAdapter(StewardListActivity stewardListActivity, List<PersonHelperVO> list) {
		this.activity = stewardListActivity;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the backing list without notifying the list. The rows only redraw once
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<PersonHelperVO> list) {
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_stewardlist_listview1, null);
			viewHolder.cImage = (CircleImageView) convertView.findViewById(R.id.cImage);
			viewHolder.binding = (ImageView) convertView.findViewById(R.id.binding);
			viewHolder.stewardName = (TextView) convertView.findViewById(R.id.stewardName);
			viewHolder.sign = (TextView) convertView.findViewById(R.id.sign);
			viewHolder.fans_number = (TextView) convertView.findViewById(R.id.fans_number);
			viewHolder.steward_tag = (FlowLayout) convertView.findViewById(R.id.steward_tag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PersonHelperVO bean = list.get(position);
		// The preference is reread on every bind, so icons follow a bind or unbind once the list
		// refreshes. An empty value gives every row the unbound icon.
		bind = PreferenceUtils.getPrefString(activity, "toGuideId", "");
		String bindStwardId = bean.getUserId() + "";
		if (!TextUtils.isEmpty(bind) && bindStwardId.equals(bind)) {
			viewHolder.binding.setImageResource(R.mipmap.binding02);
		}else{
			viewHolder.binding.setImageResource(R.mipmap.binding03);
		}
		if (!Utility.isEmpty(bean.getPhoto())) {
			ImageLoader.getInstance().displayImage(bean.getPhoto(), viewHolder.cImage);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.cImage);
			viewHolder.cImage.setImageResource(R.mipmap.icon_empty);
		}
		viewHolder.stewardName.setText(bean.getName());
		String sign = bean.getSignature();
		// The literal text "null" is treated like a missing value, so the signature is left blank.
		// The follower count below uses the same check and falls back to 0.
		if (TextUtils.isEmpty(sign) || sign.equals("null")) {
			sign = "";
		}
		viewHolder.sign.setText("" + sign);
		String fans = bean.getFans();
		if (TextUtils.isEmpty(fans) || fans.equals("null")) {
			fans = "0";
		}
		viewHolder.fans_number.setText("粉丝:" + fans + "个");

		// Concatenation turns a null hobby value into "null", which this check skips. Otherwise
		// the value is split on commas, so "cooking,cleaning" gives two tag views.
		String string = "" + bean.getSpeHobby();
		if (!TextUtils.isEmpty(string) && !"null".equals(string)) {
			String tag[] = bean.getSpeHobby().split(",");
			addTextView(tag, viewHolder.steward_tag);
		} else {
			// A recycled row may still hold tags from an earlier steward, so they are removed when
			// this steward has none.
			viewHolder.steward_tag.removeAllViews();
		}
		viewHolder.binding.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PersonHelperVO bean = list.get(position);
				// An empty user id, or one equal to the bound id, takes the unbind path. Any other
				// id takes the bind path.
				if (TextUtils.isEmpty(bean.getUserId()) || bind.equals(bean.getUserId())) {
					//已经绑定了,就再次点击就取消
					doQuerys(bean.getUserId(), bean.getName(), position);
				} else {
					doQuery(bean.getUserId(), bean.getName(), position);
				}
			}

		});
		return convertView;
	}


	/**
	 * Sends the unbind request for the given steward. On status 200 it sets "bind" to "0", empties
	 * the stored guide id, photo, IM name and user name, and refreshes the activity.
	 */
	private void doQuerys(String userId, final String name, final int position) {
		activity.showProgress();
		RequestParams requestParams = HttpUtils.getInstances(activity);
		requestParams.put("touserid", userId);
		requestParams.put("name", name);
		HttpUtils.post("http://api.homeservice.example:8888/tPersonController.do?cancelBindShoppingGuide", requestParams, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				activity.closeProgress();
				if (statusCode == 200) {
					ToastUtils.showToast(activity, "已取消绑定");
					PreferenceUtils.setPrefString(activity, "bind", "0");
					PreferenceUtils.setPrefString(activity, "toGuideId", "");
					PreferenceUtils.setPrefString(activity, "tophoto", "");
					PreferenceUtils.setPrefString(activity, "im", "");
					PreferenceUtils.setPrefString(activity, "tousername", "");
					activity.onRefresh();
				}
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// This failure path only hides the progress indicator. No message is shown and the
				// stored preferences stay unchanged.
				activity.closeProgress();
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Failures that carry a JSON body are passed to the string variant above, so both
				// failure kinds share one cleanup path.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}

	/**
	 * Sends the bind request. On status 200 it sets "bind" to "1", stores the user id of the item
	 * at the clicked position, and copies photo, IM user name and name from the response. It then
	 * refreshes the activity. optString yields an empty string for any missing field.
	 */
	public void doQuery(String beanId, final String name, final int position) {
		activity.showProgress();
		RequestParams requestParams = HttpUtils.getInstances(activity);
		requestParams.put("touserid", beanId);
		requestParams.put("name", name);
		HttpUtils.post("http://api.homeservice.example:8888/tPersonController.do?bindShoppingGuide", requestParams, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				activity.closeProgress();
				if (statusCode == 200) {
					ToastUtils.showToast(activity, "么么哒，谢谢你选我，看我的表现啦！");
					PreferenceUtils.setPrefString(activity, "bind", "1");
					PreferenceUtils.setPrefString(activity, "toGuideId", list.get(position).getUserId());
					PreferenceUtils.setPrefString(activity, "tophoto", response.optString("photo"));
					PreferenceUtils.setPrefString(activity, "im", response.optString("imUserName"));
					PreferenceUtils.setPrefString(activity, "tousername", response.optString("name"));
					activity.onRefresh();
				}
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtils.showToast(activity, "绑定失败");
				activity.closeProgress();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// JSON error bodies are routed to the string variant, so they also show the
				// failure toast and close the progress indicator.
				onFailure(statusCode, headers, (String) null, throwable);
			}

		});
	}

	class ViewHolder {
		private CircleImageView cImage;
		private TextView stewardName;
		private TextView fans_number;
		private TextView sign;
		private ImageView binding;
		private FlowLayout steward_tag;
	}

	/**
	 * Rebuilds the tag area from scratch: existing children are removed first. Then one styled
	 * TextView is added per tag in array order, with 10 px top and right margins and padding of 15
	 * px horizontally and 3 px vertically.
	 */
	private void addTextView(String[] tag, FlowLayout flowLayout) {
		if (flowLayout.getChildCount() != 0) {
			flowLayout.removeAllViews();
		}
		for (int i = 0; i < tag.length; i++) {

			TextView textView = new TextView(activity);
			textView.setBackgroundResource(R.drawable.frame_shape);
			textView.setTextSize(11);
			textView.setTextColor(Color.rgb(255, 255, 255));
			textView.setText(tag[i]);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 10, 10, 0);
			textView.setLayoutParams(params);
			textView.setPadding(15, 3, 15, 3);

			flowLayout.addView(textView);
		}
	}
}
