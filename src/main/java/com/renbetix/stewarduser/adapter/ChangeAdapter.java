/*
 * Shows a list of strings where one item at a time is highlighted with a filled background, white
 * text and a different right-hand icon. Selection is kept in a SparseBooleanArray keyed by
 * position and changed only through setSelectedItem.
 */
package com.renbetix.stewarduser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetix.stewarduser.R;

import java.util.List;

public class ChangeAdapter  extends BaseAdapter {

    private List<String> list;
    private Context context;
    /**
     * A missing key reads as false, so positions never selected draw as unselected.
     */
    private SparseBooleanArray selected;
    private boolean isSingle = true;
    /**
     * The last selected position, where -1 means nothing has been selected yet.
     */
    private int old = -1;

    public ChangeAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        selected = new SparseBooleanArray();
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
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_change, null);
            holder.text_yuan = (TextView) convertView.findViewById(R.id.text_yuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String bean = list.get(position);
        holder.text_yuan.setText(bean);
        // The background, text colour and icon are all set in both branches, so a recycled row
        // never keeps another row's highlight.
        if (selected.get(position)) {
            holder.text_yuan.setBackgroundResource(R.drawable.shap_deil_btn);
            holder.text_yuan.setTextColor(Color.parseColor("#ffffff"));
            holder.text_yuan.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.whilte_icon,0);
        } else {
            holder.text_yuan.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.yuan_bai,0);
            holder.text_yuan.setBackgroundResource(R.drawable.btn_shape_comment1);
            holder.text_yuan.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }
    class ViewHolder{
        private TextView text_yuan;
    }

    /**
     * Clears the previous position and marks the new one. For example, selecting 2 and then 4
     * stores {2:true} and then {2:false, 4:true}. The method does not redraw, so callers must
     * refresh the list to see the change.
     */
    public void setSelectedItem(int selected) {
        isSingle = old != -1;
        if (isSingle) {
            this.selected.put(old, false);
        }
        this.selected.put(selected, true);
        old = selected;
    }

}
