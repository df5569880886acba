/*
 * Lists goods attributes one per row, with the attribute code in one text view and its value in
 * the other; a null or empty field shows as blank.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.TGoodsAttrVO;

import java.util.List;

public class ShoppingAdapter extends BaseAdapter {

    private List<TGoodsAttrVO> mGoodsAttrVO;
    private Context context;

    public ShoppingAdapter(Context context, List<TGoodsAttrVO> mGoodsAttrVO) {
        this.context = context;
        this.mGoodsAttrVO = mGoodsAttrVO;
    }

    @Override
    public int getCount() {
        return mGoodsAttrVO.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsAttrVO.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the ViewHolder stored in the row tag when a view is recycled, so findViewById runs
     * only for new rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_shopping, null);
            vh.text_all = (TextView) convertView.findViewById(R.id.text_all);
            vh.text_butler = (TextView) convertView.findViewById(R.id.text_butler);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String code = mGoodsAttrVO.get(position).getCareCode();
        String care  = mGoodsAttrVO.get(position).getCareValue();
        // TextUtils.isEmpty is true for null as well as for an empty string. Without this step the
        // concatenation below would show the text null for a missing field.
        if (TextUtils.isEmpty(code)){
            code = "";
        }
        if (TextUtils.isEmpty(care)){
            care = "";
        }

        vh.text_all.setText("" + code);
        vh.text_butler.setText("" + care);

        return convertView;
    }

    /**
     * Cached text views for one row, kept as the row view's tag.
     */
    class ViewHolder {

        private TextView text_all;
        private TextView text_butler;
    }
}
