/*
 * Shows each ChangeModel as a name and a cover image in a grid cell, using the same item layout as
 * InformationAdapter but loading through Glide.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.ChangeModel;
import com.renbetix.stewarduser.utils.Utility;

import java.util.List;

public class InformationTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up at the next redraw.
     */
    private List<ChangeModel> list;


    public InformationTypeAdapter(Context context, List<ChangeModel> data) {
        this.context = context;
        list = data;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = View.inflate(context, R.layout.item_info_gridview, null);
            vh.text_new_name = (TextView) view.findViewById(R.id.text_new_name);
            vh.img_new_icon = (ImageView) view.findViewById(R.id.img_new_icon);
            view.setTag(vh);
        }
        vh = (ViewHolder) view.getTag();
        ChangeModel bean = list.get(position);
        // The "" + prefix makes a null name show as "null".
        vh.text_new_name.setText("" + bean.getName());
        // With no cover, Glide.clear cancels any load still pending for this recycled view before
        // the fixed icon_all image is set, so a late result can't overwrite it. Otherwise the
        // cover loads with icon_empty as a placeholder and a cross-fade.
        if (Utility.isEmpty(bean.getCoverPic())){
            Glide.clear(vh.img_new_icon);
            vh.img_new_icon.setImageResource(R.mipmap.icon_all);
        }else {
            Glide.with(context).load(bean.getCoverPic()).placeholder(R.mipmap.icon_empty).crossFade().into(vh.img_new_icon);
        }
        return view;
    }

    class ViewHolder {
        private TextView text_new_name;//标题
        private ImageView img_new_icon;// 图片
    }
}
