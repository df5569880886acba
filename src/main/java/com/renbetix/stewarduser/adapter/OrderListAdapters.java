/*
 * Shows a list of RefundReturnVO refund records as rows of item_shopping_order. Each row shows the
 * goods name, price, quantity, refund amount, spec, fare, an image loaded through Glide and a
 * label derived from the refund status. Rows are recycled through a ViewHolder kept in each view's
 * tag. Tapping the text_title_gj view opens OrderDeilListActivity with that row's record. setData
 * swaps the backing list without notifying, so callers must refresh the adapter themselves.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.OrderDeilListActivity;
import com.renbetix.stewarduser.bean.RefundReturnVO;

import java.util.List;

public class OrderListAdapters extends BaseAdapter {
	private Context context;
	private List<RefundReturnVO> list;
	public OrderListAdapters(Context context, List<RefundReturnVO> list) {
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A fresh row is inflated and its child views are looked up once into a holder stored as
		// the tag; a recycled row reuses that holder instead of calling findViewById again.
		if(view==null){
			viewHolder=new ViewHolder();
			view=View.inflate(context, R.layout.item_shopping_order,null);
			viewHolder.img_con= (ImageView) view.findViewById(R.id.img_con);
			viewHolder.text_title= (TextView) view.findViewById(R.id.text_title);
			viewHolder.text_titlr= (TextView) view.findViewById(R.id.text_titlr);
			viewHolder.text_color= (TextView) view.findViewById(R.id.text_color);
			viewHolder.text_price= (TextView) view.findViewById(R.id.text_price);
			viewHolder.text_number= (TextView) view.findViewById(R.id.text_number);
			viewHolder.text_title_price= (TextView) view.findViewById(R.id.text_title_price);
			viewHolder.text_title_gj= (TextView) view.findViewById(R.id.text_title_gj);
			viewHolder.text_fare= (TextView) view.findViewById(R.id.text_fare);
			view.setTag(viewHolder);
		}else {
			viewHolder= (ViewHolder) view.getTag();
		}

		final RefundReturnVO order=list.get(i);
		// Concatenating with "" turns a null field into the text "null" instead of throwing.
		viewHolder.text_titlr.setText(""+order.getGoodsName());
		viewHolder.text_price.setText(""+order.getPriceNow());
		viewHolder.text_number.setText("x"+order.getGoodsNum());
		viewHolder.text_title_price.setText("退款金额：¥"+order.getRefundAmount());
		viewHolder.text_color.setText(""+order.getSpecInfo());
		viewHolder.text_fare.setText("运费¥"+order.getFare());
		// The placeholder shows while the image loads or when it fails; crossFade fades the loaded
		// image in.
		Glide.with(context).load(order.getGoodsPic())
				.placeholder(R.mipmap.icon_empty).crossFade()
				.into(viewHolder.img_con);
		String status=order.getRefundStatus();
		// The label is cleared first because a recycled row may still show the previous record's
		// status. Status "1", "2" or "3" gives the in-progress label, "4" the failure label and
		// "5" the completed label. An empty or other value leaves it blank.
		viewHolder.text_title.setText("");
		if(!TextUtils.isEmpty(status)){
			if("2".equals(status)||"1".equals(status)||"3".equals(status)){
				viewHolder.text_title.setText("退款中");
			}else if("4".equals(status)){
				viewHolder.text_title.setText("退款失败");
			}else if("5".equals(status)){
				viewHolder.text_title.setText("退款完成");
			}
		}

		// The listener is set again on every bind so that it captures this row's order and not
		// that of the row the view last showed.
		viewHolder.text_title_gj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context,OrderDeilListActivity.class);
				intent.putExtra("type",order);
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Only replaces the reference; call notifyDataSetChanged afterwards for the rows to update.
	 */
	public void setData(List<RefundReturnVO> list){
		this.list=list;
	}

	class ViewHolder{
		private ImageView img_con;
		private TextView text_title,text_titlr,text_number,text_money,text_title_gj,text_price,text_color;
		private TextView text_title_price,text_fare;
	}
}
