/*
 * Lists TOrderInfoEntity orders as item_pay rows. Each row has a nested MyListView of the order's
 * items, filled by OrderListAdapter, plus a count-and-total summary and three action buttons.
 * Cancel posts the order id to the server and, on HTTP 200, removes that order from the adapter's
 * list and refreshes. Pay either marks a zero-amount order through the server and then opens
 * OrderActivity, or opens PayActivity. Find-steward reads the stored "toGuideId" preference: if it
 * is empty a binding prompt dialog appears, otherwise chat opens at once when isFind is "Y", or
 * after a findGuide request succeeds.
 */
package com.renbetix.stewarduser.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.ChatActivity;
import com.renbetix.stewarduser.activity.OrderActivity;
import com.renbetix.stewarduser.activity.OrderDetailsActivity1;
import com.renbetix.stewarduser.activity.PayActivity;
import com.renbetix.stewarduser.activity.StewardListActivity;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.MyListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PayAdapter extends BaseAdapter {
	private Context context;
	private List<TOrderInfoEntity> list;
	/**
	 * Holds the binding prompt created by noBinding so its button listeners can dismiss it; each
	 * call replaces it.
	 */
	private Dialog dialog;
	public PayAdapter(Context context, List<TOrderInfoEntity> list) {
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view==null) {
			viewHolder=new ViewHolder();
			view=View.inflate(context, R.layout.item_pay,null);
			viewHolder.mListView= (MyListView) view.findViewById(R.id.mListView);
			viewHolder.title_burler= (TextView) view.findViewById(R.id.title_burler);
			viewHolder.price_burler= (TextView) view.findViewById(R.id.price_burler);
			viewHolder.btn_2 = (TextView) view.findViewById(R.id.btn_2);
			viewHolder.btn_0 = (TextView) view.findViewById(R.id.btn_0);
			viewHolder.btn_1= (TextView) view.findViewById(R.id.btn_1);
			view.setTag(viewHolder);
		}else {
			viewHolder= (ViewHolder) view.getTag();
		}

		final TOrderInfoEntity bean = list.get(position);
		if(bean!=null){
			// For example, a quantity of 3 shows "共3件商品 合计:¥", with the total written into the
			// separate price view.
			viewHolder.title_burler.setText("共"+list.get(position).getQuantityAmount()+"件商品 合计:¥");
			viewHolder.price_burler.setText(""+list.get(position).getOrderAmount());
			viewHolder.btn_1.setText("找管家");
			viewHolder.btn_2.setText("取消订单");
			viewHolder.btn_0.setText("付款");
			String find=""+bean.getIsFind();
			if(!Utility.isEmpty(find)){
				if(find.equals("Y")){
					viewHolder.btn_1.setVisibility(View.VISIBLE);
				}else{
					viewHolder.btn_1.setVisibility(View.VISIBLE);
				}
			}
		}
		// A new nested adapter is built on each bind. A null or empty item list clears the adapter
		// so a recycled row does not keep showing another order's items.
		List<order> list2= list.get(position).getList();
		if(list2!=null&&list2.size()>0){
			OrderListAdapter shoppingCartAdapter = new OrderListAdapter(context, list.get(position).getList());
			viewHolder.mListView.setAdapter(shoppingCartAdapter);
		}else{
			viewHolder.mListView.setAdapter(null);
		}

		//取消订单
		viewHolder.btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the id as well as the position, because getCloseOrder finds the order to
				// remove by its id.
				getCloseOrder(list.get(position).getId(),position);
			}
		});
		// Tapping any item in the nested list opens the whole order's details, with type "1".
		viewHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent=new Intent(context,OrderDetailsActivity1.class);
				intent.putExtra("order",bean);
				intent.putExtra("type","1");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		//付款
		viewHolder.btn_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The test compares the amount's text form, so only a value that prints exactly as
				// "0" takes the free path. For example, "0.00" still goes to PayActivity.
				if(!Utility.isEmpty(bean.getOrderAmount())&&"0".equals(""+bean.getOrderAmount())){//判断是否可以0元领取
					getOrderComment(bean.getId());
				}else{
					Intent intent=new Intent(context,PayActivity.class);
					intent.putExtra("order",bean);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		//找管家
		viewHolder.btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty "toGuideId" preference is treated as no steward being bound, which
				// triggers the prompt.
				String bind = PreferenceUtils.getPrefString(context,"toGuideId", "");
				if (Utility.isEmpty(bind)) {
					noBinding();
				}else{
					if("Y".equals(bean.getIsFind())){
						doQuery();
					}else {
						seekSteward(bean.getId());
					}
				}
			}
		});
		return view;
	}

	/**
	 * Posts the order id to the upOrderByStatus endpoint. On HTTP 200 it opens the order list with
	 * type "2"; a failure only passes through to super, so the user sees nothing.
	 */
	private void getOrderComment(String orderId) {
		RequestParams params= HttpUtils.getInstances(context);
		params.put("orderId",""+orderId);
		HttpUtils.post("http://api.example:8888/tOrderInfoController.do?upOrderByStatus", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int i, Header[] headers, JSONObject response) {
				super.onSuccess(i, headers, response);
				if(200==i){
					Intent intent=new Intent(context,OrderActivity.class);//跳到订单列表
					intent.putExtra("type","2");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}

	/**
	 * Builds the chat contact from stored preferences "tousername", "tophoto" and "im", each
	 * falling back to an empty string, then opens ChatActivity with it.
	 */
	public void doQuery(){
		FixedPersonVO fixedPersonBean=new FixedPersonVO();
		fixedPersonBean.setName(PreferenceUtils.getPrefString(context,"tousername",""));
		fixedPersonBean.setPhoto(PreferenceUtils.getPrefString(context,"tophoto",""));
		fixedPersonBean.setImUserName(PreferenceUtils.getPrefString(context,"im",""));
		Intent intent=new Intent(context,ChatActivity.class);
		intent.putExtra("FixedPersonVO",fixedPersonBean);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * The dialog is not cancelable, so only its two buttons close it. Its content view is swapped
	 * for the inflated prompt after show(). OK opens StewardListActivity.
	 */
	public void noBinding() {
		View promptView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_hint1,null);
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		dialog=builder.create();
		dialog.setCancelable(false);
		dialog.cancel();
		dialog.show();
		dialog.getWindow().setContentView(promptView);
		Button btn_cancel = (Button) promptView.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) promptView.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context,StewardListActivity.class);
				context.startActivity(intent);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				dialog.dismiss();
			}
		});
	}
	/**
	 * After a 200 response it searches the list by comparing ids as strings, removes the first
	 * match and refreshes. For example, with ids "7", "9" and a cancelled "9", index 1 is removed.
	 * If no id matches, the toast still shows and the list stays unchanged.
	 */
	public void getCloseOrder(final String orderId, final int position) {
		RequestParams params= HttpUtils.getInstances(context);
		params.put("orderId",""+orderId);
		HttpUtils.post("http://api.example:8888/tOrderInfoController.do?colseOrder", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int i, Header[] headers, JSONObject response) {
				super.onSuccess(i, headers, response);
				if(200==i){
					ToastUtils.showToast(context,"订单已取消");
					for(int k=0;k<list.size();k++){
						if((""+orderId).equals(""+list.get(k).getId())){
							list.remove(k);
							notifyDataSetChanged();
							break;
						}
					}
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	/**
	 * The steward is notified only when the status is 200 and the body is non-null; after that the
	 * toast shows and chat opens through doQuery.
	 */
	private void seekSteward(String orderId) {
		RequestParams params = HttpUtils.getInstances(context);
		params.put("orderId", orderId);
		HttpUtils.post("http://api.example:8888/tOrderInfoController.do?findGuide", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (statusCode == 200 && response != null) {
					ToastUtils.showToast(context, "已提醒管家");
					doQuery();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}

	/**
	 * Unlike the constructor's list, this one takes effect at once because the adapter is
	 * notified.
	 */
	public void setData(List<TOrderInfoEntity> list) {
		this.list= list;
		notifyDataSetChanged();
	}
	/**
	 * Clears the same list object the caller passed in, without notifying, so the displayed rows
	 * stay stale until the next refresh.
	 */
	public void cleal(){
		list.clear();
	}

	class ViewHolder{
		private MyListView mListView;
		private TextView title_burler,price_burler,btn_1,btn_0,btn_2;
	}
}
