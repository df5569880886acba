/*
 * Lists goods entries for spec choice, each with name, spec text, price, quantity and picture, and
 * lets the user tick rows. When the hosting ChooseCommodityStandardActivity has a non-empty type,
 * every row starts ticked. In that mode the group price is shown only while every row is ticked.
 * Each tick or untick updates map and choose_map by position, asks the activity to recompute with
 * calculateAllPic, and redraws every row.
 */
package com.renbetix.stewarduser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.ChooseCommodityStandardActivity;
import com.renbetix.stewarduser.bean.GoodsDetailVO;
import com.renbetix.stewarduser.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCommodityStabdarAdapter extends BaseAdapter {

    private List<GoodsDetailVO> list;
    private Context context;
    private ChooseCommodityStandardActivity activity;
    public Map<Integer, Boolean> map = new HashMap<>();
    public Map<Integer, GoodsDetailVO> choose_map =new HashMap<>();

    public ChooseCommodityStabdarAdapter(Context context, List<GoodsDetailVO> list) {
        this.context = context;
        this.list = list;
        // The context must be this activity, because its type field and calculateAllPic are used
        // here.
        this.activity=(ChooseCommodityStandardActivity) context;
        // Preselecting every position at construction makes the full-selection price test below
        // true from the first draw.
        if(!Utility.isEmpty(activity.type)){
                for(int i=0;i<list.size();i++){
                    choose_map.put(i, list.get(i));
                    map.put(i, true);
                }
        }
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

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int  index=position;;
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choosestandar_listview, null);
            holder = new ViewHolder();
            holder.commodity_name= (TextView) convertView.findViewById(R.id.commodity_name);
            holder.choose = (TextView) convertView.findViewById(R.id.choose);
            holder.commodity_money = (TextView) convertView.findViewById(R.id.commodity_money);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsDetailVO bean = list.get(position);
        if(!Utility.isEmpty(bean.getSpecInfo())){
            holder.choose.setText(bean.getSpecInfo());
        }else{
            holder.choose.setText("点击选择商品属性");
        }
        if(!Utility.isEmpty(activity.type)){
            // Group pricing depends on the whole list. With 3 rows all ticked, every row shows the
            // group price. Unticking one makes map hold 2 entries, so after the redraw every row
            // shows its current price.
            if(map.size()==list.size()) {
                holder.commodity_money.setText(bean.getGroupPrice() + "");
            }else{
                holder.commodity_money.setText(bean.getCurrentPrice() + "");
            }
        }else {
            holder.commodity_money.setText(bean.getCurrentPrice() + "");
        }
        holder.commodity_name.setText(bean.getGoodsName());
        // An entry with no quantity is displayed as x1.
        if(Utility.isEmpty(bean.getQuantity())){
            holder.number.setText("x" + 1 + "");
        }else{
            holder.number.setText("x" + bean.getQuantity() + "");
        }
        // drop the listener of a recycled row so restoring the check state does not fire it
        holder.checkbox.setOnCheckedChangeListener(null);
        if (map.get(index) != null) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    choose_map.put(position, list.get(position));
                    map.put(position, true);
                } else {
                    choose_map.remove(position);
                    map.remove(position);
                }
                activity.calculateAllPic();
                // A full redraw is needed because one tick can change the price shown on every
                // row, not just this one.
                notifyDataSetChanged();
            }
        });
        Glide.with(context).load(bean.getPicOne()).placeholder(R.mipmap.icon_empty).crossFade().into(holder.imageview);
        return convertView;
    }

    class ViewHolder{
        private ImageView imageview;
        private TextView commodity_name;
        private TextView choose;
        private TextView commodity_money;
        private TextView number;
        private CheckBox checkbox;
    }
}
