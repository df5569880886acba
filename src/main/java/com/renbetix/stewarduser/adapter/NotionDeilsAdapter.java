/*
 * Displays FriendModel messages in item_notion_deils rows with a fixed icon in a CircleImageView,
 * title, message text and add time, and with the count badge hidden. getView reuses recycled rows
 * through a ViewHolder stored in the view tag, and setData swaps the backing list.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.FriendModel;
import com.renbetix.stewarduser.views.CircleImageView;

import java.util.List;

public class NotionDeilsAdapter extends BaseAdapter {
    private List<FriendModel> data;
    private Context context;

    public NotionDeilsAdapter(Context context, List<FriendModel> data) {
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
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_notion_deils, null);
            vh.text_name = (TextView) convertView.findViewById(R.id.text_name);
            vh.text_number_massage = (TextView) convertView.findViewById(R.id.text_number_massage);
            vh.text_time_massage = (TextView) convertView.findViewById(R.id.text_time_massage);
            vh.text_content_massage = (TextView) convertView.findViewById(R.id.text_content_massage);
            vh.img_massage_icon = (CircleImageView) convertView.findViewById(R.id.img_massage_icon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every field of the row is set on each call, so a recycled row carries nothing over from
        // its previous position.
        vh.img_massage_icon.setImageResource(R.mipmap.icon_find);
        vh.text_time_massage.setText(data.get(position).getAddTime() + "");
        vh.text_content_massage.setText(data.get(position).getMsg() + "");
        vh.text_name.setText(data.get(position).getTitle() + "");
        vh.text_number_massage.setVisibility(View.INVISIBLE);
        return convertView;
    }

    /**
     * Only the reference changes; getCount reads the new list's size from then on, and the list
     * shows it after notifyDataSetChanged.
     */
    public void setData(List<FriendModel> data) {
        this.data = data;
    }

    class ViewHolder {
        private TextView text_name, text_number_massage, text_time_massage, text_content_massage;
        private CircleImageView img_massage_icon;
    }
}
