/*
 * Lists the goods of one order for rating: each row shows name, price, quantity, optional spec,
 * image and a star bar. Star changes are saved per row position in a map so they survive view
 * recycling. The hosting activity's submit label posts every saved rating in one JSON array.
 * Success closes the activity; failure restores the label text it had before submission.
 */
package com.renbetix.stewarduser.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.OrderCommentActivity;
import com.renbetix.stewarduser.bean.RatingModel;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommentAdapter extends BaseAdapter{
	/**
	 * Used for inflating and toasts, for its public submit label text_commtent_order and for
	 * closeActivity after a successful save.
	 */
	private OrderCommentActivity activity1;
	private List<order> data;
	
	/**
	 * Maps row position to its last positive rating. Setting a bar back to 0 does not remove an
	 * entry already stored.
	 */
	private Map<Integer, RatingModel> map = new HashMap<>();
	/**
	 * Label text saved just before submission so a failed save can put it back.
	 */
	private CharSequence commentLabel;
	
	public OrderCommentAdapter(OrderCommentActivity activity1,List<order> data) {
		this.activity1 = activity1;
		this.data = data;
	}

	@Override
	public int getCount() {
		
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if(convertView==null){
			vh =new ViewHolder();
			convertView = View.inflate(activity1,R.layout.item_order_comment, null);
			vh.img_con = (ImageView) convertView.findViewById(R.id.img_con);//图片
	        vh.text_titlr =(TextView) convertView.findViewById(R.id.text_titlr);//名字
	        vh.text_price =(TextView) convertView.findViewById(R.id.text_price);//价格
	        vh.text_number = (TextView) convertView.findViewById(R.id.text_number);//数量
	        vh.text_color = (TextView) convertView.findViewById(R.id.text_color);
	        vh.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);//评价星级
	        convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		final order order1 = data.get(position);
		vh.text_titlr.setText(""+order1.getGoodsName().toString().trim());
		vh.text_price.setText(""+order1.getPriceNow());
		vh.text_number.setText("x"+order1.getQuantity());
		 // Specs that are empty or the literal text "null" hide the spec line.
		 if(TextUtils.isEmpty(order1.getSpecInfo()) || "null".equals(order1.getSpecInfo())){
	        	vh.text_color.setVisibility(View.GONE);
	        }else{
	        	vh.text_color.setVisibility(View.VISIBLE);
	        	vh.text_color.setText(""+order1.getSpecInfo());
	        }
		ImageLoader.getInstance().displayImage(order1.getGoodsPic(), vh.img_con);
		final ViewHolder holder = vh;
		// The listener is detached before restoring the stars, so setRating on a recycled view
		// does not record a rating under this position.
		vh.ratingbar.setOnRatingBarChangeListener(null);
		RatingModel savedRating = map.get(position);
		// Rows never rated show zero stars.
		vh.ratingbar.setRating(savedRating != null ? savedRating.getRat() : 0f);
		vh.ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
	
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Only ratings above zero are stored; each change replaces this position's entry
				// with a fresh snapshot of the goods item.
				if(ratingBar.getRating()>0){
					RatingModel ratingModel = new RatingModel();
					ratingModel.setId(order1.getGoodsId());//商品ID
					ratingModel.setOrderNo(order1.getSubOrderNo());//子订单号
					ratingModel.setOrderId(order1.getOrderId());//订单ID
					ratingModel.setRat(holder.ratingbar.getRating());//星级
					ratingModel.setGoodsName(order1.getGoodsName());//商品名称
					ratingModel.setPriceNow(order1.getPriceNow());//商品价格
					ratingModel.setPicOne(order1.getGoodsPic());//商品图片
					map.put(position, ratingModel);

				}
			}
		});
		// Every getView sets this listener again, so the last one set wins; all of them read the
		// same map. An empty map only shows the choose-stars toast.
		activity1.text_commtent_order.setOnClickListener(new View.OnClickListener() {//评价
			
			@Override
			public void onClick(View v) {
				try {
					if(map.size()==0){
						ToastUtils.showToast(activity1, "请选择评价星级");
					}else{
						// The label flips to "已评价" before the request returns; the failure handler
						// reverts it.
						commentLabel = activity1.text_commtent_order.getText();
						activity1.text_commtent_order.setText("已评价");
						doQuery();
					}
				} catch (JSONException e) {
				}
			}
		});
		return convertView;
	}

	/**
	 * Builds one object per rated row with empty content text and posts them together; two rated
	 * rows give a two-element array. HashMap iteration order is unspecified, so array order may
	 * differ from row order. put can throw JSONException, which the click handler catches and
	 * ignores.
	 */
	public void doQuery() throws JSONException{
        JSONArray array = new JSONArray();
		for(Integer key:map.keySet()){
			JSONObject jsonObject = new JSONObject();
			RatingModel ratingModel  = map.get(key);
			jsonObject.put("gevalGoodsname", ratingModel.getGoodsName());
			jsonObject.put("gevalGoodsprice", ratingModel.getPriceNow());
			jsonObject.put("gevalContent", "");
			jsonObject.put("gevalGoodsid", ratingModel.getId());
			jsonObject.put("gevalOrderno", ratingModel.getOrderNo());
			jsonObject.put("gevalOrderId", ratingModel.getOrderId());
			jsonObject.put("gevalScores", ratingModel.getRat());
			jsonObject.put("gevalImage", ratingModel.getPicOne() );
			array.put(jsonObject);
		}
		 RequestParams params = HttpUtils.getInstances(activity1);
		 params.put("json", array);
       	HttpUtils.post("http://i.service.example:8888/tOrderInfoController.do?saveEvaluateGoods", params, new JsonHttpResponseHandler(){
       		  @Override
       		  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
       			  super.onSuccess(statusCode, headers, response);
       			  // Only HTTP 200 counts as saved; it closes the screen.
       			  if(200 == statusCode){
       				activity1.text_commtent_order.setText("已评价");
       				ToastUtils.showToast(activity1, "评价成功");
       				 activity1.closeActivity();
       			  }
       		    }
       		  @Override
       		public void onFailure(int statusCode, Header[] headers,
       				String responseString, Throwable throwable) {
       			super.onFailure(statusCode, headers, responseString, throwable);
       			if(commentLabel != null){
       				activity1.text_commtent_order.setText(commentLabel);
       			}
       			ToastUtils.showToast(activity1, "评价失败，请稍后再试");
       		}
       		  @Override
       		public void onFailure(int statusCode, Header[] headers,
       				Throwable throwable, JSONObject errorResponse) {
       			// JSON-body failures reuse the string overload to restore the label and show the
       			// failure toast.
       			onFailure(statusCode, headers, (String) null, throwable);
       		}
       });
	}
	
	
	/**
	 * Caches one row's views so recycled rows skip findViewById.
	 */
	class ViewHolder{
		private ImageView img_con;//图片
        private TextView text_titlr;//名字
        private TextView text_price;//价格
        private TextView text_number;//数量
        private RatingBar ratingbar;
        private TextView text_color;
	}

}
