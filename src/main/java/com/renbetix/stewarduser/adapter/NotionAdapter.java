/*
 * Shows notice categories in item_notion rows, with the first row as a company-notice summary
 * carrying the unread count and every later row as an update notice. Each row shows its type name
 * and time, plus a count badge that appears only when the count is not zero. Rows are recycled
 * through a ViewHolder kept in the view tag.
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
import com.renbetix.stewarduser.bean.Notice;

import java.util.List;

public class NotionAdapter extends BaseAdapter {
    private List<Notice> data;
    private Context context;

    public NotionAdapter(Context context, List<Notice> data) {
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
        Notice bean = data.get(position);
        vh.text_name.setText(bean.getTypename() + "");
        // Icon and message depend on the position, not on any field of the entry: position 0 gets
        // the new icon and a message with its count, all others the find icon and a fixed message.
        if (position == 0) {
            vh.img_massage_icon.setImageResource(R.mipmap.icon_new);
            vh.text_content_massage.setText("您有" + bean.getNum() + "公司通知没有阅读哦");
        } else {
            vh.img_massage_icon.setImageResource(R.mipmap.icon_find);
            vh.text_content_massage.setText("您绑定的管家空间有更新哦");
        }

        String time = bean.getDateTime() + "";
        vh.text_time_massage.setText(time + "");
        String num = bean.getNum() + "";
        // The count is compared as text: 0 hides the badge, while a count such as 3 sets the badge
        // to "3" and shows it; both branches set visibility because the row may be recycled from
        // another position.
        if (TextUtils.isEmpty(num) || "0".equals(num)) {
            vh.text_number_massage.setVisibility(View.INVISIBLE);
        } else {
            vh.text_number_massage.setText(bean.getNum() + "");
            vh.text_number_massage.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView text_name, text_number_massage, text_time_massage, text_content_massage;
        private ImageView img_massage_icon;
    }
}
