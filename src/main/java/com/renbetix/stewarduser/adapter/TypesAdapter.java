/*
 * Shows each Type's name in item_text's text_name view, inflating a row only when none is offered
 * for recycling.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.Type;

import java.util.List;

/**
 * The names of a type list, one a row (the filter and sort popups).
 */
public class TypesAdapter extends BaseListAdapter<Type> {

    public TypesAdapter(Context context, List<Type> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows carry the text of an earlier position, so every bind resets it; a null
        // name shows as "null" because of the empty-string prefix.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text, null);
        }
        ((TextView) convertView.findViewById(R.id.text_name)).setText("" + list.get(position).getName());
        return convertView;
    }
}
