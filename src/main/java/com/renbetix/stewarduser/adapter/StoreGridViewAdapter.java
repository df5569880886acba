/*
 * Binds goods cells in whatever layout resource the caller passes. getView inflates that layout
 * once per new row and caches three views in a tagged ViewHolder. It then sets the picture, name
 * and price of the goods at the position.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.GoodsDetailVO;

import java.util.List;

/**
 * The member goods of a bundle, in the cell layout the caller gives: picture, name and price.
 */
public class StoreGridViewAdapter extends BaseListAdapter<GoodsDetailVO> {
    /**
     * This layout must contain img_icon, text_title and text_price; otherwise findViewById leaves
     * the holder field null and binding that field throws.
     */
    private int layoutId;

    public StoreGridViewAdapter(Context context, List<GoodsDetailVO> list, int layoutId) {
        super(context, list);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(layoutId, null);
            vh.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            vh.text_title = (TextView) convertView.findViewById(R.id.text_title);
            vh.text_price = (TextView) convertView.findViewById(R.id.text_price);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        GoodsDetailVO goods = list.get(position);
        Glide.with(mContext).load(goods.getPicOne()).placeholder(R.mipmap.icon_empty).crossFade().into(vh.img_icon);
        vh.text_title.setText("" + goods.getGoodsName());
        // currentPrice is a BigDecimal, so concatenation uses its toString and keeps its scale: a
        // price of 12.50 shows as "¥12.50", and null shows as "¥null".
        vh.text_price.setText("¥" + goods.getCurrentPrice());
        return convertView;
    }

    static final class ViewHolder {
        ImageView img_icon;
        TextView text_title;
        TextView text_price;
    }
}
