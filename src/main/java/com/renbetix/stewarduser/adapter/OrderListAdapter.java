/*
 * Binds a list of order items to item_order rows showing the goods name, current price, quantity,
 * spec, freight and picture. getView reuses a recycled row through the ViewHolder in its tag and
 * sets the text and visibility of each view again for the new item. The freight view shows the
 * first freight struck through when it exceeds the current freight. The original price appears
 * struck through only when it is higher than the current price. The list is held by reference, so
 * whoever changes it must call notifyDataSetChanged.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.utils.Utility;

import java.util.List;

public class OrderListAdapter extends BaseAdapter{
    private Context context;
    private List<order> list;
    public OrderListAdapter(Context context,List<order>list){
        this.context=context;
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
        // holder kept in its tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_order,null);
            holder.img_con=(ImageView)convertView.findViewById(R.id.img_con);
            holder.text_titlr=(TextView)convertView.findViewById(R.id.text_titlr);
            holder.text_price=(TextView)convertView.findViewById(R.id.text_price);
            holder.text_number=(TextView)convertView.findViewById(R.id.text_number);
            holder.text_color=(TextView)convertView.findViewById(R.id.text_color);
            holder.text_money=(TextView)convertView.findViewById(R.id.text_money);
            // The fare view is bound to the text_time_ id in item_order.
            holder.text_fare=(TextView)convertView.findViewById(R.id.text_time_);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        order bean=list.get(position);
        // The goods name is trimmed and must not be null.
        holder.text_titlr.setText(""+bean.getGoodsName().toString().trim());
        holder.text_price.setText(bean.getPriceNow()+"");
        holder.text_number.setText("x"+bean.getQuantity());

        String fare=bean.getFare()+"";
        String fareFirst=bean.getFareFirst()+"";
        // A zero freight removes the view (GONE), so the row collapses. A higher first freight is
        // shown struck through: fareFirst 8 and fare 5 gives a struck "运费¥8" (freight ¥8).
        // Otherwise the flags are cleared, because the row may have been recycled, and the current
        // fare is shown.
        if(fare.equals("0")&&fareFirst.equals("0")){
            holder.text_fare.setVisibility(View.GONE);
        }else{
            holder.text_fare.setVisibility(View.VISIBLE);
            if(!Utility.isEmpty(fare)&&!Utility.isEmpty(fareFirst)){
                int fare1 = Integer.parseInt(fare);
                int fareFirst1 = Integer.parseInt(fareFirst);
                if(fareFirst1>fare1){
                    holder.text_fare.setText("运费"+"\u00A5"+fareFirst);
                    holder.text_fare.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                }else{
                    holder.text_fare.getPaint().setFlags(0);
                    holder.text_fare.setText("运费"+"\u00A5"+fare);

                }

            }else{
                holder.text_fare.getPaint().setFlags(0);
                holder.text_fare.setText("运费"+"\u00A5"+fare);

            }
        }
        // The spec is hidden when it is missing or is the literal string "null".
        if(!TextUtils.isEmpty(bean.getSpecInfo())&&!"null".equals(bean.getSpecInfo())){
            holder.text_color.setVisibility(View.VISIBLE);
            holder.text_color.setText(""+bean.getSpecInfo());
        }else{
            holder.text_color.setVisibility(View.GONE);
        }

        // Both prices pass through concatenation and Integer.parseInt, so they must be whole
        // numbers; original 120 against now 99 shows a struck-through "¥120", while equal prices
        // hide the view.
        String s1=bean.getPriceOriginal()+"";
        String s2=bean.getPriceNow()+"";
        if(!Utility.isEmpty(s1)&&!Utility.isEmpty(s2)){
            if(Integer.parseInt(s1)>Integer.parseInt(s2)){
                holder.text_money.setVisibility(View.VISIBLE);
                holder.text_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                holder.text_money.setText("\u00A5"+s1);
            }else {
                holder.text_money.setVisibility(View.GONE);
            }
        }else{
            holder.text_money.setVisibility(View.GONE);
        }
        // Glide shows the icon_empty placeholder until the goods picture loads.
        Glide.with(context).load(bean.getGoodsPic()).placeholder(R.mipmap.icon_empty).crossFade().into(holder.img_con);
        return convertView;
    }
    class ViewHolder{
        private ImageView img_con;
        private TextView text_titlr;
        private TextView text_price;
        private TextView text_number;
        private TextView text_color;
        private TextView text_money;
        private TextView text_fare;
    }
}
