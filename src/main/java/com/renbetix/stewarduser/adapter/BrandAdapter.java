/*
 * Binds one brand from the shared list into an item_brand row. A row is inflated only when none is
 * recycled, and its three views are cached in a ViewHolder kept as the view's tag. Every bind then
 * reloads both pictures through Glide and resets the name.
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
import com.renbetix.stewarduser.bean.BaseBrandVO;

import java.util.List;

/**
 * Brand rows: the brand's banner, its logo and its name.
 */
public class BrandAdapter extends BaseListAdapter<BaseBrandVO> {

    public BrandAdapter(Context context, List<BaseBrandVO> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand, null);
            vh.img_big = (ImageView) convertView.findViewById(R.id.img_big);
            vh.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            vh.text_name = (TextView) convertView.findViewById(R.id.text_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        BaseBrandVO brand = list.get(position);
        // icon_empty shows until Glide finishes, so a recycled row stops showing the previous
        // brand's picture while the new one loads.
        Glide.with(mContext).load(brand.getBigPic()).placeholder(R.mipmap.icon_empty).crossFade().into(vh.img_big);
        Glide.with(mContext).load(brand.getBrandPic()).placeholder(R.mipmap.icon_empty).crossFade().into(vh.img_icon);
        // The empty-string prefix makes a null brand name show as the text "null" rather than
        // passing null to setText.
        vh.text_name.setText("" + brand.getBrandName());
        return convertView;
    }

    static final class ViewHolder {
        ImageView img_big;
        ImageView img_icon;
        TextView text_name;
    }
}
