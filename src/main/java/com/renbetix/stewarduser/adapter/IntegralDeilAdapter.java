/*
 * Adapts a list of strings to rows that each show one string as a title above a nested
 * ListViewForScrollView. getView reuses recycled rows through a ViewHolder kept in the view tag,
 * and gives every row a new ItemDeilAdapter built over the single shared data list.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class IntegralDeilAdapter extends BaseAdapter {
    // 填充数据的list
    private List<String> data = new ArrayList<>();
    private Context context;
    /**
     * Caller's list that sets both the row count and each row's title; only the reference is kept.
     */
    private List<String> list;

    public IntegralDeilAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_integral_deil, null);
            vh.text_title_pull = (TextView) convertView.findViewById(R.id.text_title_pull);
            vh.mMyListView = (ListViewForScrollView) convertView.findViewById(R.id.mMyListView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The shared data list is emptied and refilled with five copies of one fixed string on
        // every call, so each row's nested list gets five entries whatever its position.
        data.clear();
        for (int i = 0; i < 5; i++) {
            data.add("O(∩_∩)O哈哈~");
        }
        ItemDeilAdapter ItemAdater = new ItemDeilAdapter(context, data);
        vh.mMyListView.setAdapter(ItemAdater);
        String text = list.get(position);
        vh.text_title_pull.setText(text);
        return convertView;
    }

    class ViewHolder {
        private TextView text_title_pull;
        private ListViewForScrollView mMyListView;
    }
}
