/*
 * Fills a grid of steward entries, each a round avatar and a name. Photos load through Glide, and
 * a bundled empty icon is used when an entry has no photo.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.CircleImageView;

import java.util.List;

public class StewardBindingAdapter extends BaseAdapter {
	private Context context;
	private List<PersonHelperVO> list;
	public StewardBindingAdapter(Context context, List<PersonHelperVO> list) {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_steward_gridview, null);
			viewHolder.cImage = (CircleImageView) convertView.findViewById(R.id.cImage);
			viewHolder.stewardName = (TextView) convertView.findViewById(R.id.stewardName);
			convertView.setTag(viewHolder);
		}
		
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// When the list is empty, the view is returned without binding any data.
		if (list.size()>0) {
			PersonHelperVO bean = list.get(position);
			if (!Utility.isEmpty(bean.getPhoto())) {
				Glide.with(context)
				.load(bean.getPhoto())
				.placeholder(R.mipmap.icon_empty)
				.crossFade()
				.into(viewHolder.cImage);
			} else {
				// Clearing first cancels any Glide load still pending for this recycled view. That
				// way an image from the row's earlier position cannot land on top of the fallback
				// icon.
				Glide.clear(viewHolder.cImage);
				viewHolder.cImage.setImageResource(R.mipmap.icon_empty);
			}
			// Prefixing "" makes a null name show as the text "null" instead of reaching setText
			// as null.
			viewHolder.stewardName.setText("" + bean.getName());
		}
	    return convertView;
	}

	class ViewHolder {
		private CircleImageView cImage;
		private TextView stewardName;
	}

}
