/*
 * Shows goods rows with image, group price, name and a collected label, and records which rows the
 * user ticks. Ticks are stored by list position in two public maps: map holds the checked flag and
 * choose_map the ticked GoodsDetailVO, so outside code reads choose_map to get the current choice.
 * Each bind first restores the checkbox from map, then attaches a listener that keeps both maps in
 * step.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.GoodsDetailVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CombinationDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsDetailVO> list;
    /**
     * Keyed by list position. A key exists only for a checked row, because the listener puts true
     * on check and removes the key on uncheck.
     */
    public Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Maps each ticked position to its item and is kept alongside map. Because it is public, other
     * code can read the user's choice from it.
     */
    public  Map<Integer, GoodsDetailVO> choose_map = new HashMap<>();


    public CombinationDetailsAdapter(Context context, List<GoodsDetailVO> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_combination_details_listview, null);
            vh.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            vh.commodity_money = (TextView) convertView.findViewById(R.id.commodity_money);
            vh.commodity_name = (TextView) convertView.findViewById(R.id.commodity_name);
            vh.collect = (TextView) convertView.findViewById(R.id.collect);
            vh.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final GoodsDetailVO vo = list.get(position);
        // 商品图片
        ImageLoader.getInstance().displayImage(vo.getPicOne(), vh.imageview);
        // 现价
        vh.commodity_money.setText(vo.getGroupPrice() + "");
        // 商品名称
        vh.commodity_name.setText(vo.getGoodsName());
        // 收藏
        if (!TextUtils.isEmpty(vo.getIsCollect())) {
            // The label shows only when isCollect is exactly "1". Null, empty or any other value
            // hides it, so a recycled row never keeps a stale label.
            if (vo.getIsCollect().equals("1")) {
                vh.collect.setText("已收藏");
                vh.collect.setVisibility(View.VISIBLE);
            } else {
                vh.collect.setVisibility(View.GONE);
            }
        } else {
            vh.collect.setVisibility(View.GONE);
        }
        final ViewHolder finalVh1 = vh;
        // A recycled view still carries the listener bound for its old position. Without this
        // reset, setChecked below would fire that listener and write the old position into the
        // maps.
        vh.checkbox.setOnCheckedChangeListener(null);  //先设置null防止点击其中一条影响别的条目选项的状态
        // Whether the key is present, not the value stored under it, decides the checked state.
        if (map.get(position) != null) {
            finalVh1.checkbox.setChecked(true);
        } else {
            finalVh1.checkbox.setChecked(false);
        }
        vh.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // position is the final parameter captured at bind time, so this listener
                    // always updates the row it was bound for.
                    choose_map.put(position, list.get(position));
                    map.put(position, true);
                } else {
                    choose_map.remove(position);
                    map.remove(position);
                }
            }
        });
        // On every bind, choose_map is refilled from map, with each item fetched by position from
        // the current list. For example, map {2=true} puts list.get(2) under key 2.
        for (Integer key : map.keySet()) {
            if(map.get(key)){
                choose_map.put(key, list.get(key));
            }
        }


        return convertView;
    }

    public class ViewHolder {
        public ImageView imageview;
        public TextView commodity_money, commodity_name, collect;
        public CheckBox checkbox;


    }
}
