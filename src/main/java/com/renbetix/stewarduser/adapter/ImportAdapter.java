/*
 * Shows each string as a section title above a nested ListViewForScrollView filled by
 * ItemDeilsAdapter. The nested rows come from the data field, which is cleared and refilled with
 * five copies of one fixed string on every getView call. As a result every section shows the same
 * five rows.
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

public class ImportAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * One list that every getView call reuses and hands to each new ItemDeilsAdapter.
     */
    private List<String> data = new ArrayList<>();

    public ImportAdapter(Context context, List<String> list) {
        this.context = context;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = View.inflate(context, R.layout.item_integral_deil, null);
            vh.text_title_pull = (TextView) view.findViewById(R.id.text_title_pull);
            vh.mMyListView = (ListViewForScrollView) view.findViewById(R.id.mMyListView);
            view.setTag(vh);
        }
        vh = (ViewHolder) view.getTag();
        // Cleared first so each call ends with exactly five entries instead of growing by five on
        // every bind.
        data.clear();
        for (int i = 0; i < 5; i++) {
            data.add("O(∩_∩)O哈哈~");
        }
        ItemDeilsAdapter ItemAdater = new ItemDeilsAdapter(context, data);
        vh.mMyListView.setAdapter(ItemAdater);
        String text = list.get(position);
        vh.text_title_pull.setText(text);
        return view;
    }


    class ViewHolder {
        private TextView text_title_pull;
        private ListViewForScrollView mMyListView;
    }
}
