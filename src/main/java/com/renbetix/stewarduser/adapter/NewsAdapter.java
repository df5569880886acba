/*
 * Shares one item_news binding among several element types. Subclasses only say how to read the
 * cover address and title from an element. getView inflates a row when none is recycled, caches
 * its views in a tagged ViewHolder, loads the cover with Glide and sets the title.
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

import java.util.List;

/**
 * Base of the news rows (item_news): cover picture and title a row.
 */
public abstract class NewsAdapter<T> extends BaseListAdapter<T> {

    public NewsAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /**
     * Called on each bind for the element at that row's position; the string it returns is handed
     * to Glide as the load source.
     */
    protected abstract String getCoverPic(T item);

    protected abstract String getTitle(T item);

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
        Glide.with(mContext).load(getCoverPic(list.get(position))).placeholder(R.mipmap.icon_empty).crossFade().into(vh.img_cover);
        // The empty-string prefix shows a null title as the text "null".
        vh.text_title.setText("" + getTitle(list.get(position)));
        return convertView;
    }

    static final class ViewHolder {
        ImageView img_cover;
        TextView text_title;
    }
}
