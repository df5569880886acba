/*
 * Fills a list of goods rows, each with name, price, brand name and picture, plus a marker image
 * for goods of type 2. Rows are recycled with a ViewHolder kept in the view tag, and the list is
 * held by reference and swapped through setData.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.TGoodsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BaseBrandAdapter extends BaseAdapter {
    private Context context;
    private List<TGoodsEntity> data;

    public BaseBrandAdapter(Context context, List<TGoodsEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are looked up only when a row is first inflated; later binds reuse the
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_brand_type, null);
            viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
            viewHolder.text_price = (TextView) convertView.findViewById(R.id.text_price);
            viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.img_zh = (ImageView) convertView.findViewById(R.id.img_zh);
            viewHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Appending "" turns a null name into the text "null" instead of failing.
        viewHolder.text_title.setText(data.get(position).getGoodsName() + "");
        viewHolder.text_price.setText("￥" + data.get(position).getCurrentPrice());
        viewHolder.text_name.setText(data.get(position).getBandName() + "");

        ImageLoader.getInstance().displayImage(data.get(position).getPicOne(), viewHolder.img_icon);
        // The goods type becomes text, so null becomes "null"; the marker shows for "2", hides for
        // any other value, and stays as the recycled row left it for null.
        String type = data.get(position).getGoodsType() + "";
        if (!TextUtils.isEmpty(type)) {
            if (!"null".equals(type)) {
                if (type.equals("2")) {
                    viewHolder.img_zh.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.img_zh.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<TGoodsEntity> data) {
        this.data = data;
    }

    class ViewHolder {

        private TextView text_title;
        private TextView text_price;
        private ImageView img_icon;
        private ImageView img_zh;
        private TextView text_name;
    }
}
