/*
 * Lists FootModel items with image, name, a whole-number price, brand and a date header that shows
 * only on the first of consecutive items sharing an addTime. Checkbox state lives in two maps
 * keyed by position. map records which positions are ticked so recycled rows redraw correctly, and
 * choose_map holds the ticked items themselves for callers to read. Checkboxes appear only for
 * items whose check field is non-empty.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.FootModel;
import com.renbetix.stewarduser.utils.Utility;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Ticked items keyed by list position; the checkbox listener adds and removes entries, and
     * getChoose_map fills it with every item.
     */
    public Map<Integer, FootModel> choose_map = new HashMap<Integer, FootModel>();
    /**
     * Positions whose box is ticked, always stored with the value true; a missing key means
     * unticked, and getView reads it to restore the box.
     */
    public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    private List<FootModel> list;

    public FootAdapter(Context context, List<FootModel> list) {
        this.mContext = context;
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

    /**
     * Puts every item into choose_map under its index without touching map, so the drawn
     * checkboxes keep their current state.
     */
    public void getChoose_map() {
        for (int i = 0; i < list.size(); i++) {
            choose_map.put(i, list.get(i));
        }
    }

    /**
     * Empties choose_map only; map, and with it the drawn checkboxes, stays as it is.
     */
    public void clear() {
        choose_map.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_boot, null);
            vh.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
            vh.text_title = (TextView) convertView.findViewById(R.id.text_title);
            vh.text_price = (TextView) convertView.findViewById(R.id.text_price);
            vh.text_name = (TextView) convertView.findViewById(R.id.text_name);
            vh.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            vh.text_title_time = (TextView) convertView.findViewById(R.id.text_title_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(list.get(position).getPicOne()).placeholder(R.mipmap.icon_empty).crossFade().into(vh.imageView2);
        vh.text_title.setText("" + list.get(position).getGoodsName());
        String price = list.get(position).getCurrpentPrice();
        if (!Utility.isEmpty(price)) {
            // The "0" pattern rounds half-even by default, so "12.5" shows ¥12 and "13.5" shows
            // ¥14; a string that isn't a number makes parseDouble throw.
            double db = Double.parseDouble(price);
            DecimalFormat df = new DecimalFormat("0");
            int prices = Integer.parseInt(df.format(db));
            vh.text_price.setText("¥" + prices);
        } else {
            vh.text_price.setText("");
        }

        String time = list.get(position).getAddTime();
        vh.text_title_time.setText(list.get(position).getAddTime());
        vh.text_name.setText("" + list.get(position).getBrandName());
        vh.text_title_time.setVisibility(View.VISIBLE);

        // Hides the date header when the previous item has the same addTime, so three items dated
        // alike show one header above the first; row 0 always keeps its header.
        if (position > 0 && position - 1 >= 0) {
            String oldtime = list.get(position - 1).getAddTime();
            if (time.equals(oldtime)) {
                vh.text_title_time.setVisibility(View.GONE);
            } else {
                vh.text_title_time.setVisibility(View.VISIBLE);
                vh.text_title_time.setText(list.get(position).getAddTime());
            }
        }
        // 监听checkBox并根据原来的状态来设置新的状态
        vh.checkbox.setOnCheckedChangeListener(null);
        // The listener was cleared just above so that restoring the state here doesn't fire the
        // previous binding's listener and change the maps.
        if (map.get(position) != null) {
            vh.checkbox.setChecked(true);
        } else {
            vh.checkbox.setChecked(false);
        }
        if (TextUtils.isEmpty(list.get(position).getCheck())) {
            vh.checkbox.setVisibility(View.GONE);
        } else {
            vh.checkbox.setVisibility(View.VISIBLE);
        }
        // 进行判断，选中则做什么，未选中又做什么操作
        vh.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // position is captured per bind, so ticking updates both maps under the index this row
            // had when it was bound.
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    // 当被选中时，做什么
                    choose_map.put(position, list.get(position));
                    map.put(position, true);
                } else {
                    // 当取消时，又做什么
                    choose_map.remove(position);
                    map.remove(position);
                }

            }
        });
        return convertView;
    }

    /**
     * Empties the list in place, which the caller's list also sees; it neither redraws nor touches
     * the two maps.
     */
    public void Clear() {
        list.clear();
    }

    /**
     * Replaces the list without redrawing or resetting the maps, so positions ticked earlier stay
     * ticked against the new items.
     */
    public void setData(List<FootModel> data) {
        list = data;
    }

    static final class ViewHolder {
        ImageView imageView2;
        TextView text_title_time;
        TextView text_title;
        TextView text_price;
        TextView text_name;
        CheckBox checkbox;
    }

}
