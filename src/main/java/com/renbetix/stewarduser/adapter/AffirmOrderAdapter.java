/*
 * Binds each cart entry of the order being confirmed to one list row, showing name, spec, current
 * price, quantity, a per-row fare and, when it is higher, the struck-through original price. Rows
 * reuse inflated views through a ViewHolder kept in the view tag, so every bind must set each
 * field, including hiding or clearing ones that do not apply, or a recycled row would show the
 * previous entry's values.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.AffirmOrderActivity;
import com.renbetix.stewarduser.bean.TGoodsCartEntity;
import com.renbetix.stewarduser.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class AffirmOrderAdapter extends BaseAdapter {

    private Context context;
    private AffirmOrderActivity activity;
    private List<TGoodsCartEntity> list;

    public AffirmOrderAdapter(Context context, List<TGoodsCartEntity> list) {
        this.context = context;
        // The cast means this adapter can only be built from AffirmOrderActivity; any other
        // Context throws ClassCastException here.
        this.activity = (AffirmOrderActivity) context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its child views looked up once; recycled rows take the
        // holder back from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_affirm_order_listview, null);
            viewHolder.commodity_name = (TextView) convertView.findViewById(R.id.commodity_name);
            viewHolder.standard = (TextView) convertView.findViewById(R.id.standard);
            viewHolder.commodity_money = (TextView) convertView.findViewById(R.id.commodity_money);
            viewHolder.commodity_number = (TextView) convertView.findViewById(R.id.commodity_number);
            viewHolder.commodity_img = (ImageView) convertView.findViewById(R.id.commodity_img);
            viewHolder.text_fare = (TextView) convertView.findViewById(R.id.text_fare);
            viewHolder.text_money = (TextView) convertView.findViewById(R.id.text_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TGoodsCartEntity bean = list.get(position);
        // Spec text is set as given first, then, when non-empty, its commas become slashes, so
        // "Red,XL" shows as "Red/XL".
        viewHolder.standard.setText(bean.getSpecInfo());
        if (!Utility.isEmpty(bean.getSpecInfo())) {
            viewHolder.standard.setText(bean.getSpecInfo().replace(",", "/"));
        }
        viewHolder.commodity_name.setText(bean.getGoodsName());
        viewHolder.commodity_money.setText(bean.getCurrentPrice() + "");
        viewHolder.commodity_number.setText("x" + bean.getQuantity());
        BigDecimal number = bean.getQuantity();
        // Fare is quantity times the per-unit fare, e.g. quantity 3 and fare 5.00 give
        // "运费：￥15.00"; otherwise the text is cleared so a recycled row drops the old fare.
        if (!Utility.isEmpty(bean.getFarePre()) && !Utility.isEmpty(number)) {
            BigDecimal fare = number.multiply(bean.getFarePre());
            viewHolder.text_fare.setText("运费：￥" + fare);
        } else {
            viewHolder.text_fare.setText("");
        }

        String old = bean.getOriginalPrice();
        String now = bean.getCurrentPrice() + "";
        // The original price shows, struck through, only when it is numerically greater than the
        // current price: 59.00 against 49.00 shows ￥59.00, while equal prices hide it.
        if (!Utility.isEmpty(old) && !Utility.isEmpty(now)) {
            if (new BigDecimal(old).compareTo(new BigDecimal(now)) > 0) {
                viewHolder.text_money.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's flags, so strike-through and anti-aliasing are the
                // only ones left set.
                viewHolder.text_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                viewHolder.text_money.setText("￥" + old);
            } else {
                viewHolder.text_money.setVisibility(View.GONE);
            }
        } else {
            viewHolder.text_money.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(bean.getPicOne(), viewHolder.commodity_img);
        // Glide shows icon_empty until the picture arrives, then cross-fades to it.
        Glide.with(context)
               .load(bean.getPicOne())
               .placeholder(R.mipmap.icon_empty)
               .crossFade()
               .into(viewHolder.commodity_img);
        return convertView;
    }

    /**
     * Caches the row's child views so getView skips findViewById on recycled rows.
     */
    class ViewHolder {

        private TextView commodity_name;
        private TextView standard;
        private TextView commodity_money;
        private TextView commodity_number;
        private ImageView commodity_img;
        private TextView text_fare;
        private TextView text_money;
    }
}
