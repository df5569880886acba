/*
 * Lists goods entries from DetailVO with name, spec, current price, quantity and picture. The row
 * layout is supplied by the caller, so one adapter can serve several screens whose layouts share
 * these view IDs.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.DetailVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StayPrivilegeAdapter extends BaseAdapter {
	private Context context;
	private List<DetailVO> list;
	/**
	 * This layout is inflated for each new row. It must contain all five IDs looked up in getView,
	 * or a holder field stays null and binding fails.
	 */
	private int resource;
	/**
	 * Holds the row being bound. Every getView call overwrites it, so it only has meaning during
	 * that call.
	 */
	ViewHolder vh;

	public StayPrivilegeAdapter(Context context, List<DetailVO> list, int resource) {
		this.context = context;
		this.list = list;
		this.resource = resource;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, resource, null);
			vh.commodity_name = (TextView) convertView.findViewById(R.id.commodity_name);
			vh.standard = (TextView) convertView.findViewById(R.id.standard);
			vh.commodity_money = (TextView) convertView.findViewById(R.id.commodity_money);
			vh.commodity_number = (TextView) convertView.findViewById(R.id.commodity_number);
			vh.commodity_img = (ImageView) convertView.findViewById(R.id.commodity_img);
			convertView.setTag(vh);
		}
		vh = (ViewHolder) convertView.getTag();
		DetailVO bean = list.get(position);
		vh.commodity_name.setText(bean.getGoodsName());

		vh.standard.setText(bean.getSpecInfo());
		// Appending "" turns the price into text before setText, because a bare int would be read
		// as a string resource ID.
		vh.commodity_money.setText(bean.getPriceNow() + "");
		// The quantity gets an "x" prefix, so 3 shows as "x3".
		vh.commodity_number.setText("x" + bean.getQuantity());
		ImageLoader.getInstance().displayImage(bean.getGoodsPic(), vh.commodity_img);

		return convertView;
	}

	class ViewHolder {
		private TextView commodity_name;
		private ImageView commodity_img;
		private TextView standard;
		private TextView commodity_money;
		private TextView commodity_number;
	}
}
