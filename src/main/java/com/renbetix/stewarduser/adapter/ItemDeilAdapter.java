/*
 * Shows each string of the list in item_text's text_name view. A row is inflated only when none is
 * recycled, and because no holder is kept, the text view is looked up again on every bind.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetix.stewarduser.R;

import java.util.List;

/**
 * Plain text rows, one string a row.
 */
public class ItemDeilAdapter extends BaseListAdapter<String> {

    public ItemDeilAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text, null);
        }
        ((TextView) convertView.findViewById(R.id.text_name)).setText(list.get(position));
        return convertView;
    }
}
