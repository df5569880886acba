/*
 * Binds a list of OrderInfoDetailVO items to rows of the item_affirm_order_listview layout for the
 * order-details screen. The ListView asks getCount for the size and calls getView for each visible
 * position. getView reuses a recycled row through the ViewHolder stored in its tag. It then fills
 * the name, spec, current price, quantity, freight and picture, and shows the original price
 * struck through when it is higher than the current one. The list is held by reference, so whoever
 * changes it must call notifyDataSetChanged.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.OrderDetailsActivity;
import com.renbetix.stewarduser.bean.OrderInfoDetailVO;
import com.renbetix.stewarduser.utils.Utility;

import java.util.List;

public class OrderDetailsAdapter extends BaseAdapter{
    private Context context;
    private OrderDetailsActivity activity;
    private List<OrderInfoDetailVO> list;
    /**
     * The Context must be an OrderDetailsActivity; any other Context makes the cast below throw
     * ClassCastException.
     */
    public OrderDetailsAdapter(Context context,List<OrderInfoDetailVO>list){
        this.context=context;
        activity=(OrderDetailsActivity)context;
        this.list=list;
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
        // The row id is the position itself, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // holder kept in its tag, so each field below must be set on every call or the previous
        // item's values stay visible.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_affirm_order_listview,null);
            holder.commodity_name=(TextView)convertView.findViewById(R.id.commodity_name);
            holder.standard=(TextView)convertView.findViewById(R.id.standard);
            holder.commodity_money=(TextView)convertView.findViewById(R.id.commodity_money);
            holder.commodity_number=(TextView)convertView.findViewById(R.id.commodity_number);
            holder.commodity_img=(ImageView)convertView.findViewById(R.id.commodity_img);
            holder.text_fare=(TextView)convertView.findViewById(R.id.text_fare);
            holder.text_money=(TextView)convertView.findViewById(R.id.text_money);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        final OrderInfoDetailVO bean=list.get(position);
        holder.standard.setText(bean.getSpecInfo()+"");
        holder.commodity_name.setText(bean.getGoodsName());
        holder.commodity_money.setText(bean.getPriceNow()+"");
        holder.commodity_number.setText("x"+bean.getQuantity());
        holder.text_fare.setText("运费："+"\u00A5"+bean.getFare());
        Glide.with(context).load(bean.getGoodsPic()).placeholder(R.mipmap.icon_empty).crossFade().into(holder.commodity_img);
        // Both prices pass through string concatenation and Integer.parseInt, so they must be
        // whole numbers; original 120 against now 99 shows a struck-through "¥120", while 99
        // against 99 hides the view.
        String s1=bean.getPriceOriginal()+"";
        String s2=bean.getPriceNow()+"";
        if(!Utility.isEmpty(s1)&&!Utility.isEmpty(s2)){
            if(Integer.parseInt(s1)>Integer.parseInt(s2)){
                holder.text_money.setVisibility(View.VISIBLE);
                holder.text_money.setText("\u00A5"+s1);
                holder.text_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

            }else {
                holder.text_money.setVisibility(View.GONE);
            }
        }else{
            holder.text_money.setVisibility(View.GONE);
        }
        return convertView;
    }
    class ViewHolder{
        private TextView commodity_name;//商品名称
        private TextView standard;//规格
        private TextView commodity_money;//单价
        private TextView commodity_number;//商品数量
        private ImageView commodity_img;//商品图片
        private TextView text_fare;//运费
        /**
         * Original price, shown struck through only when it exceeds the current price.
         */
        private TextView text_money;
    }
}
