/*
 * Shows collected goods with name, collect time, current price, brand, an invalid badge and the
 * goods picture. Each row's views are found once into a ViewHolder stored in the view's tag.
 * setData swaps the backing list and leaves the redraw to the caller.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.CollectGoodsVO;
import com.renbetix.stewarduser.utils.Utility;

import java.util.List;

public class ContectListAdapter extends BaseAdapter {

    private Context context;
    private List<CollectGoodsVO> list;

    public ContectListAdapter(Context context, List<CollectGoodsVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Only the reference changes. Call notifyDataSetChanged afterwards, or the list view keeps
     * showing the old rows and count.
     */
    public void setData(List<CollectGoodsVO> list) {
        this.list = list;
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
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context,R.layout.item_order_select,null);
            vh.img_con = (ImageView) convertView.findViewById(R.id.img_con);
            vh.efficacy = (ImageView) convertView.findViewById(R.id.efficacy);
            vh.text_titlr = (TextView) convertView.findViewById(R.id.text_titlr);
            vh.text_color = (TextView) convertView.findViewById(R.id.text_color);

            vh.disabled = (TextView) convertView.findViewById(R.id.disabled);
            vh.text_price = (TextView) convertView.findViewById(R.id.text_price);
            vh.text_number = (TextView) convertView.findViewById(R.id.text_number);
            vh.text_bandname = (TextView) convertView.findViewById(R.id.text_bandname);
            vh.text_time_ = (TextView) convertView.findViewById(R.id.text_time_);

            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }

        CollectGoodsVO bean = list.get(position);
        // Prefixing "" turns null values into the text "null" instead of passing null to setText.
        vh.text_titlr.setText(""+bean.getGoodsName());
        // The text_color view shows the collect time exactly as received. text_time_ below shows
        // the same value with slashes.
        vh.text_color .setText(""+bean.getCollectTime());
        vh.text_price .setText(""+bean.getCurrentPrice());
        vh.text_bandname .setText(bean.getBrandName());

        // The badge appears only when isInvalid is exactly "Y". Otherwise resource 0 clears any
        // badge left by a recycled row.
        if (!Utility.isEmpty(bean.getIsInvalid())&&bean.getIsInvalid().equals("Y")){
            vh.efficacy .setImageResource(R.mipmap.efficacy);

        }else {
            vh.efficacy .setImageResource(0);
        }

        // Every hyphen is replaced, so a value shaped yyyy-MM-dd is shown as yyyy/MM/dd.
        vh.text_time_ .setText(""+bean.getCollectTime().replaceAll("-","/"));
        // Glide shows icon_empty until the picture loads and then cross-fades to it.
        Glide.with(context).load(bean.getPicOne()).placeholder(R.mipmap.icon_empty).crossFade().into(vh.img_con);



        return convertView;
    }

    class ViewHolder {
        private ImageView img_con,efficacy;
        private TextView text_titlr;
        private TextView text_color;
        private TextView disabled;
        private TextView text_price;
        private TextView text_number;
        private TextView text_bandname;
        private TextView text_time_;
    }
}
