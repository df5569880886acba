/*
 * Lists NotionModel notices in item_notion rows, each with a fixed new-notice icon, title, content
 * and formatted time, and with the count badge hidden. Rows are recycled through a ViewHolder kept
 * in the view tag, and setData swaps in another list.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.NotionModel;
import com.renbetix.stewarduser.utils.TimeUtil;

import java.util.List;

public class Notion1Adapter extends BaseAdapter {
    private List<NotionModel> data;
    private Context context;

    public Notion1Adapter(Context context, List<NotionModel> data) {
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

    /**
     * Replaces the reference only; the list redraws with it once notifyDataSetChanged is called.
     */
    public void setData(List<NotionModel> data) {
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_notion, null);
            vh.text_name = (TextView) convertView.findViewById(R.id.text_name);
            vh.text_number_massage = (TextView) convertView.findViewById(R.id.text_number_massage);
            vh.text_time_massage = (TextView) convertView.findViewById(R.id.text_time_massage);
            vh.text_content_massage = (TextView) convertView.findViewById(R.id.text_content_massage);
            vh.img_massage_icon = (ImageView) convertView.findViewById(R.id.img_massage_icon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        NotionModel bean = data.get(position);
        vh.img_massage_icon.setImageResource(R.mipmap.icon_new);
        vh.text_name.setText(bean.getNotice_title() + "");
        vh.text_content_massage.setText(bean.getNotice_content() + "");
        // The timestamp is turned into text and back into a long for TimeUtil.getTime, so it must
        // print as a plain decimal number such as 1500000000000; anything else makes
        // Long.parseLong throw NumberFormatException.
        String time = bean.getAddTimestamp() + "";
        vh.text_time_massage.setText(TimeUtil.getTime(Long.parseLong(time + "")) + "");
        // INVISIBLE rather than GONE, so the row keeps the badge's layout space.
        vh.text_number_massage.setVisibility(View.INVISIBLE);

        return convertView;
    }

    class ViewHolder {
        private TextView text_name, text_number_massage, text_time_massage, text_content_massage;
        private ImageView img_massage_icon;
    }
}
