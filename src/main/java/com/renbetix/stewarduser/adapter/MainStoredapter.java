package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.ChageModel;

import java.util.List;

/**
 * News rows: cover picture and title a row.
 */
public class MainStoredapter extends BaseAdapter {
    private Context mContext;
    private List<ChageModel> list;

    public MainStoredapter(Context context, List<ChageModel> list) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news, null);
            vh.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
            vh.text_title = (TextView) convertView.findViewById(R.id.text_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(list.get(position).getCoverPic()).placeholder(R.mipmap.icon_empty).crossFade().into(vh.img_cover);
        vh.text_title.setText("" + list.get(position).getTitle());
        return convertView;
    }

    public void setData(List<ChageModel> data) {
        list = data;
    }

    /**
     * Empties the list object itself, which the caller also holds.
     */
    public void clear() {
        list.clear();
    }

    static final class ViewHolder {
        ImageView img_cover;
        TextView text_title;
    }
}
