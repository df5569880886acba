/*
 * Shows cart entries in a list, each with name, price, quantity, spec text and picture, and tracks
 * which rows the user has ticked. Checking a row adds its position to map and its entry to
 * choose_map, and unchecking removes both. Each change makes the hosting CarActivity recalculate
 * the total and redraws the list. The type string set through setTypeView switches between a mode
 * with checkboxes and the rl03 block shown and a mode where both are hidden.
 */
package com.renbetix.stewarduser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.CarActivity;
import com.renbetix.stewarduser.bean.TGoodsCartEntity;
import com.renbetix.stewarduser.utils.Utility;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Both selection maps are keyed by list position, so they only stay valid while the list keeps its
 * order and length.
 */
public class CarAdapter  extends BaseAdapter {

    private List<TGoodsCartEntity> list;
    private Context context;
    private CarActivity activity;
    /**
     * Only the presence of a key matters here, because unchecking removes the key rather than
     * storing false.
     */
    public Map<Integer, Boolean> map = new LinkedHashMap<>();
    public Map<Integer, TGoodsCartEntity> choose_map = new LinkedHashMap<>();
    public String type = "";

    public CarAdapter(Context context, List<TGoodsCartEntity> list) {
        this.context = context;
        // The context passed in must be a CarActivity, or this cast throws ClassCastException.
        this.activity = (CarActivity) context;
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

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int  index=position;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_car_listview, null);
            holder.commodity_name= (TextView) convertView.findViewById(R.id.commodity_name);
            holder.standard = (TextView) convertView.findViewById(R.id.standard);
            holder.commodity_money = (TextView) convertView.findViewById(R.id.commodity_money);
            holder.commodity_number = (TextView) convertView.findViewById(R.id.commodity_number);
            holder.commodity_img = (ImageView) convertView.findViewById(R.id.commodity_img);
            holder.efficacy = (ImageView) convertView.findViewById(R.id.efficacy);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.rl03 = (RelativeLayout) convertView.findViewById(R.id.rl03);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TGoodsCartEntity bean = list.get(position);
        // Rows whose isInvalid is "Y" get the efficacy marker and no checkbox, so they cannot be
        // picked.
        if (!Utility.isEmpty(bean.getIsInvalid()) && bean.getIsInvalid().equals("Y")) {
            holder.efficacy.setImageResource(R.mipmap.efficacy);
            holder.checkbox.setVisibility(View.GONE);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.efficacy.setImageResource(0);
        }
        holder.commodity_name.setText(bean.getGoodsName());
        holder.commodity_money.setText(bean.getCurrentPrice()+"");
        holder.commodity_number.setText("x"+bean.getQuantity());
        holder.standard.setText(bean.getSpecInfo()+"");
        Glide.with(context).load(bean.getPicOne()).placeholder(R.mipmap.icon_empty).crossFade().into(holder.commodity_img);
        // Detaching the listener first stops a recycled row's old listener from firing when
        // setChecked below restores this row's state.
        holder.checkbox.setOnCheckedChangeListener(null);
        // An empty type is the normal mode and shows rl03 and the checkbox, while any non-empty
        // type hides both on every row.
        if(TextUtils.isEmpty(type)){
            if (!Utility.isEmpty(bean.getIsInvalid()) && bean.getIsInvalid().equals("Y")) {
                holder.efficacy.setImageResource(R.mipmap.efficacy);
            } else {
                holder.checkbox.setVisibility(View.VISIBLE);
                holder.efficacy.setImageResource(0);
            }
            holder.rl03.setVisibility(View.VISIBLE);
        }else{
            holder.rl03.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.GONE);
        }
        if (map.get(index) != null) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }
        final ViewHolder holder1 = holder;
        // The listener reads the entry again by position when the click happens, so it sees the
        // current flag rather than the one captured when the row was drawn.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TGoodsCartEntity bean = list.get(position);
                // Only entries flagged exactly "N" can be selected, so a null or empty flag takes
                // the else branch like an invalid one.
                if (!Utility.isEmpty(bean.getIsInvalid()) && bean.getIsInvalid().equals("N")) {
                    holder1.checkbox.setVisibility(View.VISIBLE);
                    if (isChecked) {
                        choose_map.put(position, list.get(position));
                        map.put(position, true);
                        activity.calculateAllPrice();
                    } else {
                        choose_map.remove(position);
                        map.remove(position);
                        activity.calculateAllPrice();
                    }
                }else{
                    // Unticking here fires this same listener again with isChecked false, which
                    // shows the toast a second time before the box is hidden.
                    holder1.checkbox.setChecked(false);
                    activity.showToast("该件商品已失效，请重新选择");
                    holder1.checkbox.setVisibility(View.GONE);
                }
                // A full redraw keeps every row's checkbox in line with map after each change.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class  ViewHolder{
        private ImageView commodity_img;
        private TextView commodity_name;
        private TextView commodity_money;
        private TextView standard;
        private TextView commodity_number;
        public  CheckBox checkbox;
        private RelativeLayout rl03;
        private ImageView efficacy;
    }


    public void setTypeView(String type){
        this.type=type;
    }
}
