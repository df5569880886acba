/*
 * Shows the same person-card grid, bound to SearchConditionActivity, and adds a second action:
 * rows of type "3" or empty bind or unbind a person as the user's guide. Clicks swap the icon at
 * once and then post the request; on failure notifyDataSetChanged makes getView redraw the icon
 * from the data and preferences, undoing the swap. Bind and unbind rewrite guide values in
 * preferences that getView reads, while follow changes call back into the activity. doQuery with
 * three, four or no arguments binds, unfollows or reloads; doQuerys with three or four unbinds or
 * follows.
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
import com.renbetix.stewarduser.activity.SearchConditionActivity;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.FlowLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FigureAdapter1 extends BaseAdapter {

	/**
	 * Stored by reference: clear() empties the caller's list, and setData replaces it.
	 */
	private List<PersonHelperVO> list;

	/**
	 * Serves as the Context for inflation, preferences and toasts, and is called back through its
	 * doQuery after a follow change succeeds.
	 */
	private SearchConditionActivity activity;

	/**
	 * Read from preferences when a row is first inflated; compared with each row's userId to pick
	 * the followed icon.
	 */
	private String userId;

	public FigureAdapter1(SearchConditionActivity activity,List<PersonHelperVO> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		list.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// With no row to reuse, the layout is inflated once and its views are cached in a
		// ViewHolder kept as the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(activity,
					R.layout.item_figure_gridview, null);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.specialty = (TextView) convertView.findViewById(R.id.specialty);
			vh.fansNumber = (TextView) convertView
					.findViewById(R.id.fansNumber);
			vh.img_new_icon = (ImageView) convertView.findViewById(R.id.img_new_icon);
			vh.text_type = (TextView) convertView.findViewById(R.id.text_type);
			vh.steward_tag = (FlowLayout) convertView.findViewById(R.id.steward_tag); //灵活布局显示标题
			vh.steward_tag1 = (FlowLayout) convertView.findViewById(R.id.steward_tag1); //灵活布局显示标题
			userId = PreferenceUtils.getPrefString(activity,
					"userId", "");
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PersonHelperVO bean = list.get(position);
		vh.name.setText(bean.getName() + "");	
		String tags = bean.getSpeHobby();
		// Recycled rows keep old chips, so an empty value clears the layout; "a,b" gives two
		// chips.
		if(!Utility.isEmpty(tags)){
			String[] tag = tags.split(",");  //标签，分割
			addTextView(tag,vh.steward_tag);
		} else {
			vh.steward_tag.removeAllViews();
		}
		String honor = bean.getHonor();
		if(!Utility.isEmpty(honor)){
			String[] tag = honor.split(","); //荣誉称号，分割
			addTextView(tag,vh.steward_tag1);
		} else {
			vh.steward_tag1.removeAllViews();
		}

		String fans = bean.getFans();
		// Missing counts and the literal "null" both display as 0.
		if (TextUtils.isEmpty(bean.getFans()) || bean.getFans().equals("null")) {
			fans = "0";
		}
		vh.fansNumber.setText("粉丝:" + fans + "个"); //粉丝
		// Without a photo, cancelling the pending image task keeps an earlier request from filling
		// the reused ImageView after it is blanked; no placeholder is shown here.
		if (bean.getPhoto() != null) {
			ImageLoader.getInstance().displayImage(bean.getPhoto(),
					vh.img_new_icon);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(vh.img_new_icon);
			vh.img_new_icon.setImageDrawable(null);
		}
		String UserId = bean.getUserId();  //判断类型
		String type = bean.getType();
		// A non-empty type other than "3" is the follow case, shown as success when the row's
		// userId is the current user and as plus otherwise; otherwise the binding case compares
		// with the saved toGuideId.
		if (!Utility.isEmpty(type) && !"3".equals(type)) {
			if (!TextUtils.isEmpty(UserId) && userId.equals(UserId)) {    //判断userid，如果是自己
				vh.text_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.success, 0);    //成功
			} else {
				vh.text_type.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.mipmap.add03, 0);   //+
			}
		} else {
			String toGuideId = PreferenceUtils.getPrefString(activity,
					"toGuideId", "");
			// Both ids must be non-empty, so only the row whose touserId equals the stored
			// toGuideId shows binding02.
			if (!TextUtils.isEmpty(toGuideId) && !TextUtils.isEmpty(bean.getTouserId())) {   //都不为空
				if (toGuideId.equals(bean.getTouserId())) {
					vh.text_type.setCompoundDrawablesWithIntrinsicBounds(0,      //绑定
							R.mipmap.binding02, 0, 0);
				} else {
					vh.text_type.setCompoundDrawablesWithIntrinsicBounds(0,    //绑定
							R.mipmap.binding03, 0, 0);
				}
			} else {
				vh.text_type.setCompoundDrawablesWithIntrinsicBounds(0,    //绑定
						R.mipmap.binding03, 0, 0);
			}
		}
		// A null signature becomes "null" after concatenation and is stripped here, along with any
		// "null" inside other text.
		String sign = "" + bean.getSignature();
		vh.specialty.setText("" + sign.replaceAll("null", "")); //签名
		// The final copy lets the listener change this row's icon immediately, before the server
		// replies.
		final ViewHolder holder = vh;
		vh.text_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String UserId = list.get(position).getUserId();
				 //添加管家
				if (!Utility.isEmpty(list.get(position).getType()) && !"3".equals(list.get(position).getType())) {
					// Follow case: an own row is unfollowed and shows plus, any other is followed
					// and shows success; if the request fails, the redraw restores the icon
					// computed from the unchanged data.
					if(!TextUtils.isEmpty(UserId) && userId.equals(UserId)){    //判断userid，如果是自己
						doQuery(list.get(position).getTouserId(),list.get(position).getName(),list.get(position).getType(),position);
						holder.text_type.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.mipmap.add03, 0); //删除之后改变样式
					}else{
						doQuerys(list.get(position).getTouserId(),list.get(position).getName(),list.get(position).getType(),position);   //关注
						holder.text_type.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.mipmap.success, 0);
					}
				}else {
					// Binding case: an empty touserId or one equal to the stored toGuideId goes to
					// the unbind request, so a row without an id never sends a bind; any other row
					// is bound and shows binding02 at once.
					String bind = PreferenceUtils.getPrefString(activity,
							"toGuideId", "");
					if (TextUtils.isEmpty(list.get(position).getTouserId())
							|| bind.equals(list.get(position).getTouserId())) { // 取消绑定
						doQuerys(list.get(position).getTouserId(),list.get(position).getName(),position);
						holder.text_type.setCompoundDrawablesWithIntrinsicBounds(0,
								R.mipmap.binding03, 0, 0);
					} else {    //绑定
						doQuery(list.get(position).getTouserId(),list.get(position).getName(),position);
						holder.text_type.setCompoundDrawablesWithIntrinsicBounds(0,
								R.mipmap.binding02, 0, 0);
					}
				}

			}
		});
		return convertView;
	}
	//取消绑定
	private void doQuerys(String id,String name,final int position) {
		// Posts touserid and name to the unbind endpoint. On status 200 it resets the stored
		// guide: bind becomes "0" and toGuideId, tophoto, im and tousername become empty, so on
		// the next redraw no row matches and every binding-type row shows binding03.
		RequestParams params = HttpUtils.getInstances(activity);
		params.put("touserid", id);
		params.put("name", name);
			HttpUtils.post("http://api.steward.example:8888/tPersonController.do?cancelBindShoppingGuide", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							if (statusCode == 200) {
								ToastUtils.showToast(activity,"已取消绑定");
								PreferenceUtils.setPrefString(activity,
										"bind", "0");
								PreferenceUtils.setPrefString(activity,
										"toGuideId", "");
								PreferenceUtils.setPrefString(activity,
										"tophoto", "");
								PreferenceUtils.setPrefString(activity,
										"im", "");
								PreferenceUtils.setPrefString(activity,
										"tousername", "");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							ToastUtils.showToast(activity,"取消绑定失败");
							// Redraws from the unchanged preferences, restoring the icon that the
							// click had already swapped.
							notifyDataSetChanged();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							// A JSON error body is routed to the String overload so both failure
							// paths behave the same.
							onFailure(statusCode, headers, (String) null, throwable);
						}
					});
	}

	//取消关注
	public void doQuery(String guideId, String name, String type, final int position) {
			// Posts the unfollow request; on status 200 it toasts and calls the activity's own
			// doQuery rather than this adapter's reload.
			RequestParams params = HttpUtils.getInstances(activity);
			params.put("touserid", guideId);
			params.put("toname", name);
			params.put("type", type);
			HttpUtils.post("http://api.steward.example:8888/tPersonController.do?updateMasterAndExpert", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					if (statusCode == 200) {
						ToastUtils.showToast(activity, "已取消绑定");
						activity.doQuery();

					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					ToastUtils.showToast(activity, "关注失败");
					notifyDataSetChanged();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					onFailure(statusCode, headers, (String) null, throwable);
				}
			});
	}
	//添加
	public void doQuerys(String guideId, String name, String type,final int position) {
			// Posts the follow request with the same parameters; on status 200 it calls the
			// activity's doQuery, and on failure it redraws to undo the optimistic success icon.
			RequestParams params = HttpUtils.getInstances(activity);
			params.put("touserid", guideId);
			params.put("toname", name);
			params.put("type", type);
			HttpUtils.post("http://api.steward.example:8888/tPersonController.do?follow", params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							if (statusCode == 200) {
								ToastUtils.showToast(activity, "已关注");
								activity.doQuery();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							ToastUtils.showToast(activity, "关注失败");
							notifyDataSetChanged();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							onFailure(statusCode, headers, (String) null, throwable);
						}
					});
	}

	public void doQuery(){
		// 管家列表
		RequestParams params = HttpUtils.getInstances(activity);
		// Requests page 1 with empty professionalCode and topCategoryId, i.e. no filter; the
		// response is parsed by JsonParse.ListGateIds.
		params.put("curPage", "1");
		params.put("professionalCode", "");
		params.put("topCategoryId", "");
		HttpUtils.post("http://api.steward.example:8888/tPersonController.do?getAllListGate", params,
				new JsonHttpResponseHandler() {
					// A failure leaves the current rows in place and shows no message.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (statusCode == 200) {
							List<PersonHelperVO> data = JsonParse.ListGateIds(response);
							// A null or empty result keeps the current rows, so a reload never
							// blanks the grid; only a non-empty list replaces them through
							// setData.
							if(data!=null&&data.size()>0){
								setData(data);
							}
							
						}
					}

				});
	}
	//更新list
	public void setData(List<PersonHelperVO> data) {
		// Keeps the given reference rather than a copy and redraws at once.
		this.list = data;
		notifyDataSetChanged();
	}

	private void addTextView(String[] tag,FlowLayout flowLayout){
		// Clears old chips before adding one per entry; the margins here are wider than in the
		// other adapter.
		if(flowLayout.getChildCount()!=0){
			flowLayout.removeAllViews();
		}
		if(flowLayout.getChildCount()==0){
			for (int i = 0; i < tag.length; i++) {
				TextView tv = new TextView(activity);
				tv.setBackgroundResource(R.drawable.frame_shape);
				tv.setTextSize(11);
				tv.setTextColor(Color.rgb(255, 255, 255));
				tv.setText(tag[i]);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0,20,20,10);//4个参数按顺序分别是左上右下
				tv.setLayoutParams(params);
				tv.setPadding(15, 3, 15, 3);
				flowLayout.addView(tv);
			}
		}

	}
	/**
	 * Caches a row's child views; one instance lives in each inflated row's tag.
	 */
	class ViewHolder {
		private TextView name;
		private TextView specialty;

		private TextView fansNumber;
		private ImageView img_new_icon;
		private TextView text_type;
		private FlowLayout steward_tag;
		private FlowLayout steward_tag1;
	}

	//绑定
	public void doQuery(final String beanId, final String name, final int position) {
		// Posts touserid and name to the bind endpoint. On status 200 it stores bind "1", this
		// person's id as toGuideId, and the response's photo, imUserName and name (optString gives
		// "" for a missing key), then redraws. Since getView compares every binding-type row with
		// the single stored toGuideId, only this row shows binding02 and any previously bound row
		// returns to binding03.
		RequestParams params = HttpUtils.getInstances(activity);
		params.put("touserid", beanId);
		params.put("name", name);
			HttpUtils.post("http://api.steward.example:8888/tPersonController.do?bindShoppingGuide", params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							if (statusCode == 200) {
								ToastUtils.showToast(activity,"么么哒，谢谢你选我，看我的表现啦！");
								PreferenceUtils.setPrefString(activity,
										"bind", "1");
								PreferenceUtils.setPrefString(activity,
										"toGuideId", beanId);
								PreferenceUtils.setPrefString(activity,
										"tophoto", response.optString("photo"));
								PreferenceUtils.setPrefString(activity,
										"im", response.optString("imUserName"));
								PreferenceUtils.setPrefString(activity,
										"tousername", response.optString("name"));
								notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							ToastUtils.showToast(activity,"绑定失败");
							notifyDataSetChanged();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							onFailure(statusCode, headers, (String) null, throwable);
						}
					});
	}
}
