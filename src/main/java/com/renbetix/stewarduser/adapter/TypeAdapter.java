/*
 * Shows goods in two columns. Each cell gets a square picture sized to half the screen, the goods
 * name, the price, an optional brand label and a badge for one goods type. Cell sizes are
 * recomputed from the screen width on every bind. Pictures load through Glide, with an empty icon
 * as fallback.
 */
package com.renbetix.stewarduser.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.TGoodsEntity;
import com.renbetix.stewarduser.utils.MeasureWidthUtils;
import com.renbetix.stewarduser.utils.StringUtils;
import com.renbetix.stewarduser.utils.Utility;

import java.util.List;

public class TypeAdapter extends BaseAdapter {
	private Context context;
	private List<TGoodsEntity> data;

	public TypeAdapter(Context context, List<TGoodsEntity> data) {
		this.context = context;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Works the same as clear(). Both empty the stored list in place, and that list is the
	 * caller's own reference.
	 */
	public void Clear() {
		data.clear();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_store_item1, null);
			vh.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			vh.text_title = (TextView) convertView.findViewById(R.id.text_title);
			vh.text_price = (TextView) convertView.findViewById(R.id.text_price);
			vh.text_name = (TextView) convertView.findViewById(R.id.text_name);
			vh.img_zuhe = (ImageView) convertView.findViewById(R.id.img_zuhe);
			vh.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		TGoodsEntity bean = data.get(position);
		vh.text_price.setVisibility(View.VISIBLE);
		// The context is cast to Activity here, so the adapter must be built with an Activity.
		int windowsWidth = MeasureWidthUtils.measure((Activity) context);
		// Computes the cell width: the screen width minus 20 dp, halved. For example, if measure
		// returns 1080 and dp2px returns 60, the width is (1080 - 60) / 2 = 510, so the picture is
		// 510 by 510 px.
		int width = (windowsWidth - StringUtils.dp2px(context, 20)) / 2;
		vh.img_icon.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		vh.mRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));

		if (!Utility.isEmpty(bean.getPicOne())) {
			Glide.with(context).load(bean.getPicOne()).placeholder(R.mipmap.icon_empty).crossFade().into(vh.img_icon);
		} else {
			// Clearing cancels any pending Glide load for the recycled view before the fallback
			// icon is set.
			Glide.clear(vh.img_icon);
			vh.img_icon.setImageResource(R.mipmap.icon_empty);
		}

		vh.text_title.setText("" + bean.getGoodsName());
		vh.text_price.setText("¥" + bean.getCurrentPrice());
		String brang = bean.getBandName();
		if (!TextUtils.isEmpty(brang) && !"null".equals(brang)) {
			vh.text_name.setVisibility(View.VISIBLE);
			vh.text_name.setText("" + bean.getBandName());
		} else {
			vh.text_name.setVisibility(View.GONE);
		}
		String type = "" + bean.getGoodsType();
		// Type "2" shows the badge and any other type hides it. A null type becomes "null" and
		// skips both branches, so the badge keeps whatever visibility the recycled view had.
		if (!TextUtils.isEmpty(type) && !"null".equals(type)) {
			if (type.equals("2")) {
				vh.img_zuhe.setVisibility(View.VISIBLE);
			} else {
				vh.img_zuhe.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public void setData(List<TGoodsEntity> data) {
		this.data = data;
	}

	class ViewHolder {
		private ImageView img_icon;
		private TextView text_title;
		private TextView text_price;

		private TextView text_name;

		private ImageView img_zuhe;
		private RelativeLayout mRelativeLayout;
	}

	public void clear() {
		data.clear();
	}
}
