package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renbetix.stewarduser.R;

import java.util.List;

/**
 * Emoji cells: each name ("ee_1"...) is shown as the drawable of the same name.
 */
public class ExpressionAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public ExpressionAdapter(Context context, List<String> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        imageView.setImageResource(mContext.getResources().getIdentifier(list.get(position), "drawable", mContext.getPackageName()));
        return convertView;
    }
}
