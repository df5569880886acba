/*
 * Shows each element string as the drawable of that name in an item_expression cell. The row is
 * inflated only when none is recycled, and the resource id is looked up by name on every bind.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbetix.stewarduser.R;

import java.util.List;

/**
 * Emoji cells: each name ("ee_1"...) is shown as the drawable of the same name.
 */
public class ExpressionAdapter extends BaseListAdapter<String> {

    public ExpressionAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        // getIdentifier searches the app's own package for a drawable with exactly this name and
        // returns 0 when there is none.
        imageView.setImageResource(mContext.getResources().getIdentifier(list.get(position), "drawable", mContext.getPackageName()));
        return convertView;
    }
}
