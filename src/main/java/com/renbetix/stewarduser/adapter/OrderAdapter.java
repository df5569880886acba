/*
 * Binds a list of orders to rows, and each row embeds a nested list of that order's goods plus
 * three action buttons. getView sets the count and total, picks button labels and visibility from
 * the order status, and wires click handlers that act on the label text each button currently
 * shows. Those handlers open detail, payment, chat or steward-list screens, or post to the order
 * service to close an order, confirm receipt or request a steward. Results flow back into the
 * shared list field: close removes a row locally, while doQuery refetches and swaps the whole list
 * through setData.
 */
package com.renbetix.stewarduser.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.ChatActivity;
import com.renbetix.stewarduser.activity.OrderDetailsActivity1;
import com.renbetix.stewarduser.activity.PayActivity;
import com.renbetix.stewarduser.activity.StewardListActivity;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.views.MyListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Rows backing the adapter. getCount reads its size, so it must not be null. setData replaces
	 * it, getCloseOrder removes from it and cleal empties it.
	 */
	private List<TOrderInfoEntity> list;
	/**
	 * Holds the goods list of whichever row was bound last; every getView overwrites it, so it
	 * does not belong to any one row.
	 */
	private List<order> data;
	/**
	 * Shared across rows and only reassigned when the bound row has goods, so a row with an empty
	 * goods list keeps the value an earlier row left.
	 */
	private String EvaluationStatus;//评价状态

	public OrderAdapter(Context context, List<TOrderInfoEntity> list) {
		super();
		this.context = context;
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
		// The id is just the index, so ids shift when getCloseOrder removes a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// New views get a holder stored as their tag; recycled views reuse that holder, so every
		// field set below must be reset per row.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_pay, null);
			vh.mListView = (MyListView) convertView.findViewById(R.id.mListView);
			vh.title_burler = (TextView) convertView.findViewById(R.id.title_burler);
			vh.price_burler = (TextView) convertView.findViewById(R.id.price_burler);
			vh.btn_0 = (TextView) convertView.findViewById(R.id.btn_0);
			vh.btn_1 = (TextView) convertView.findViewById(R.id.btn_1);
			vh.btn_2 = (TextView) convertView.findViewById(R.id.btn_2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		//1.获取要显示的数据对象
		final TOrderInfoEntity bean = list.get(position);
		if (bean != null) {
			// A quantity of 3 and an amount of 59.9 show "共3件商品  合计:¥" beside "59.9".
			vh.title_burler.setText("共"+bean.getQuantityAmount()+"件商品  合计:¥");
			vh.price_burler.setText("" + bean.getOrderAmount());
		}
		
		//Order 界面
		
		 data = list.get(position).getList();
		 
		 // Setting null for an order without goods clears goods left over from a recycled row.
		 if(data !=null && data.size()>0){
			 OrderListAdapter  adapter = new OrderListAdapter(context,data);
			 vh.mListView.setAdapter(adapter);
		 } else {
			 vh.mListView.setAdapter(null);
		 }
		
		// Concatenation turns a null status or flag into the text "null" instead of throwing.
		String status = ""+bean.getOrderStatus();
		String find = ""+bean.getIsFind();
		if(bean.getList() != null && bean.getList().size()>0){
			EvaluationStatus = ""+bean.getList().get(0).getEvaluationStatus();
		}
		if (!TextUtils.isEmpty(status)) {
			// Status "1" offers cancel and pay, and offers find-steward unless isFind is "Y".
			if (status.equals("1")) {
				vh.btn_2.setVisibility(View.VISIBLE);
				vh.btn_0.setVisibility(View.VISIBLE);
				if (find.equals("Y")) {
					vh.btn_1.setVisibility(View.GONE);
				} else {
					vh.btn_1.setVisibility(View.VISIBLE);
				}
				vh.btn_2.setText("取消订单");
				vh.btn_0.setText("付款");
				vh.btn_1.setText("找管家");
			} else if (status.equals("1")) {
				vh.btn_2.setVisibility(View.VISIBLE);
				vh.btn_0.setVisibility(View.VISIBLE);
				vh.btn_1.setVisibility(View.GONE);
				vh.btn_2.setText("取消订单");
				vh.btn_0.setText("付款");
			} else  if (status.equals("2") || find.equals("Z")) {
				vh.btn_1.setVisibility(View.GONE);
				vh.btn_2.setVisibility(View.GONE);
				vh.btn_0.setVisibility(View.VISIBLE);
				vh.btn_0.setText("联系管家");
			} else if (status.equals("3")) {
				vh.btn_2.setVisibility(View.VISIBLE);
				vh.btn_0.setVisibility(View.VISIBLE);
				vh.btn_1.setVisibility(View.VISIBLE);
				vh.btn_2.setText("找管家");
				vh.btn_1.setText("延长收货");
				vh.btn_0.setText("确认收货");
			} else if (status.equals("4")) {
				vh.btn_2.setVisibility(View.GONE);
				vh.btn_1.setVisibility(View.GONE);
				vh.btn_0.setVisibility(View.VISIBLE);
				if(bean.getList().size()>0){
					String stats1 = bean.getList().get(0).getOrderStatus();
					if("8".equals(stats1)){
						vh.btn_0.setText("退款中");
					}else if(!TextUtils.isEmpty(EvaluationStatus) && !EvaluationStatus.equals("0")){
						vh.btn_0.setText("已评价");
					}else{
						vh.btn_0.setText("评价");
					}
				}
			} else {
				vh.btn_2.setVisibility(View.GONE);
				vh.btn_1.setVisibility(View.GONE);
				vh.btn_0.setVisibility(View.VISIBLE);
				vh.btn_0.setText("已关闭");
			}

		}
		
		// These run for every row after the status branch, so each button ends GONE whatever was
		// chosen above. The labels set above remain and still steer the click handlers.
		vh.btn_2.setVisibility(View.GONE);
		vh.btn_0.setVisibility(View.GONE);
		vh.btn_1.setVisibility(View.GONE);
		
		
		// A final alias so the anonymous listeners can read the buttons' current labels.
		final ViewHolder holder = vh;
		vh.btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = holder.btn_1.getText().toString().trim();
				if (text.equals("取消订单")) {
					getCloseOrder(list.get(position).getId(), position);
				} else if (list.get(position).getOrderStatus()
						.equals("1")) {
					if (text.equals("找管家")) {
						// An empty or "0" bind preference shows the bind-a-steward dialog; any
						// other value asks the server for this order's steward.
						String bind = PreferenceUtils.getPrefString(context, "bind", "");
						if(TextUtils.isEmpty(bind) || "0".equals(bind)){
							noBinding();
						}else{
							seekSteward(list.get(position).getId());
						}
					} 
				}
			}
		});
		
		vh.btn_0.setOnClickListener(new View.OnClickListener() {// 点击确定收货
			@Override
			public void onClick(View v) {
				// The action follows the label that getView gave btn_0, not the status directly.
				String text = holder.btn_0.getText().toString().trim();
				if (text.equals("确认收货")) {
					getUpdateOrder(list.get(position));
				} else if(text.equals("评价")){
					String  status = list.get(position).getOrderStatus();
					String number = ""+list.get(position).getIsFind();
					String give = ""+list.get(position).getIsGive();
					Intent intent =new Intent(context,OrderDetailsActivity1.class);
					intent.putExtra("order", list.get(position));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (!TextUtils.isEmpty(status)) {
						// Because & binds tighter than ||, the second test reads as (status "1"
						// and isFind "Y") or isGive "Y". Status "4" with isFind and isGive both
						// "N" falls through and sends type "4".
						if (status.equals("0")&&number.equals("N")&&give.equals("N")) {
							intent.putExtra("type", "0");
						}else if(status.equals("1")&number.equals("Y")||give.equals("Y")){
							intent.putExtra("type","1");
						}else {
							intent.putExtra("type", status);
						}
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else if(text.equals("付款")){//跳转到选择支付方式界面
					Intent intent =new Intent(context,PayActivity.class);
					intent.putExtra("order", list.get(position));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else if(text.equals("取消订单")){//跳转到取消订单接口
					getCloseOrder(list.get(position).getId(), position);
				}
			}
		});
		
		vh.btn_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text2 = holder.btn_2.getText().toString().trim();
				if (text2.equals("取消订单")) {
					getCloseOrder(list.get(position).getId(), position);
				}
			}
		});
		// Tapping any goods line opens the whole order; the inner position parameter shadows the
		// row position and is not used.
		vh.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent(context,OrderDetailsActivity1.class);
				intent.putExtra("order", bean);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("all", "all");
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	
	/**
	 * 查询指定订单的管家
	 */
	private void seekSteward(String id){
		// Posts the order id to findGuide. On HTTP 200 with a body, it refreshes the order list,
		// then opens chat with a steward built from the "tousername", "tophoto" and "im"
		// preferences.
		RequestParams params = HttpUtils.getInstances(context);
		params.put("orderId", id);
		HttpUtils.post("http://i.service.example:8888/tOrderInfoController.do?findGuide", params, new JsonHttpResponseHandler(){
			  @Override
			  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				  super.onSuccess(statusCode, headers, response);
				  if(statusCode == 200){
					  if (response != null) {
						  doQuery();
						  ToastUtils.showToast(context, "已提醒管家");
						  FixedPersonVO fixedPersonVO = new FixedPersonVO();
						  fixedPersonVO.setName(PreferenceUtils.getPrefString(context, "tousername", ""));//管家名称
						  fixedPersonVO.setPhoto(PreferenceUtils.getPrefString(context, "tophoto", ""));//管家图像
						  fixedPersonVO.setImUserName(PreferenceUtils.getPrefString(context, "im", ""));//管家用户名
						  Intent intents = new Intent(context, ChatActivity.class);
						  intents.putExtra("FixedPersonVO", fixedPersonVO);
						  intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						  context.startActivity(intents);
					}
				 }
			    }
			  @Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				  ToastUtils.showToast(context, "网络异常，请稍后再试");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Routes JSON-body failures through the string overload so both show the same
				// network toast.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
		
	}
	/**
     * 查看是否已经绑定管家
     */
    public void noBinding() {
        // The dialog's window content is replaced with this layout after show. With cancelable set
        // false, only the two buttons close it; OK also opens the steward list.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_choose_hint1, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, StewardListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

	/**
	 * 取消订单
	 */
	public void getCloseOrder(String id,final int position) {
		// On HTTP 200 the row at the captured position is dropped locally and the list redrawn
		// without a refetch.
		RequestParams params = HttpUtils.getInstances(context);
		params.put("orderId", ""+id);
		HttpUtils.post("http://i.service.example:8888/tOrderInfoController.do?colseOrder", params, new JsonHttpResponseHandler(){
			  @Override
			  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				  super.onSuccess(statusCode, headers, response);
				  if(200 == statusCode){
					  ToastUtils.showToast(context, "订单已取消");
						list.remove(position);
						OrderAdapter.this.notifyDataSetChanged();
				 }
			    }
			  @Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
		
	}
	/**
	 * 确认收货
	 */
	public void getUpdateOrder(TOrderInfoEntity bean) {
		RequestParams params = HttpUtils.getInstances(context);
		params.put("orderId", ""+bean.getId());
		// Takes the delivery number from the first goods item, so an order with an empty goods
		// list throws here.
		params.put("deliveryNo", ""+bean.getList().get(0).getDeliveryNo());
		HttpUtils.post("http://i.service.example:8888/tOrderInfoController.do?updateOrderInfoStatus", params, new JsonHttpResponseHandler(){
			  @Override
			  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				  super.onSuccess(statusCode, headers, response);
				  if(200 == statusCode){
					  ToastUtils.showToast(context, "已收货");
					  // Refetches so the confirmed order's status and buttons update.
					  doQuery();
				 }
			    }
		});
	}
	/**
	 * 订单查询
	 */
	
public void doQuery(){
	// Requests all orders with an empty position parameter. The list is only replaced when the
	// parsed result is non-empty, so an empty response leaves the old rows shown.
	RequestParams params = HttpUtils.getInstances(context);
	params.put("position", "");
	HttpUtils.post("http://i.service.example:8888/tOrderInfoController.do?getOrderInfo", params, new JsonHttpResponseHandler(){
		  @Override
		  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			  super.onSuccess(statusCode, headers, response);
			  if(200 == statusCode){	  
				  List<TOrderInfoEntity> list =JsonParse.InfosId(response);
				  if (list != null && list.size() > 0) {
					  setData(list);
				  }
			 }
		    }
		  @Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}
	});
}
public void setData(List<TOrderInfoEntity> list2) {
	// Keeps the caller's list itself, so later changes the caller makes to it show up on the next
	// redraw.
	list = list2;
	notifyDataSetChanged();
}
// 清理数据源
public void cleal() {
	// Empties the list in place without notifying, so the view updates only after a later
	// notifyDataSetChanged.
	list.clear();
}
	/**
	 * Caches one row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private MyListView mListView;
		private TextView title_burler;
		private TextView price_burler;
		private TextView btn_0;
		private TextView btn_1;
		private TextView btn_2;
	}

}
