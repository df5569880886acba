package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.UseDeo;
import com.renbetix.stewarduser.utils.SmileUtils;
import com.renbetix.stewarduser.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Message list adapter with one row per UseDeo. Selection is tracked separately in selected.
 */
public class MassageAdapter extends BaseAdapter {
    private List<UseDeo> data;
    private Context context;
    private SparseBooleanArray selected;
    boolean isSingle = true;
    private int old = -1;

    public MassageAdapter(Context context, List<UseDeo> data) {
        this.context = context;
        this.data = data;
        selected = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    public void setData(List<UseDeo> data) {
        this.data = data;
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
            convertView = View.inflate(context, R.layout.item_massage, null);
            vh.text_number_massage = (TextView) convertView.findViewById(R.id.text_number_massage);
            vh.text_name_massage = (TextView) convertView.findViewById(R.id.text_name_massage);
            vh.text_content_massage = (TextView) convertView.findViewById(R.id.text_content_massage);
            vh.text_time_massage = (TextView) convertView.findViewById(R.id.text_time_massage);
            vh.img_massage_icon = (CircleImageView) convertView.findViewById(R.id.img_massage_icon);
            vh.img_op = (ImageView) convertView.findViewById(R.id.img_op);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Appending "" turns a null photo into the text "null", so both an empty and a "null" path
        // fall back to the default icon.
        String path = data.get(position).getPhoto() + "";
        if (!TextUtils.isEmpty(path) && !path.equals("null")) {
            ImageLoader.getInstance().displayImage(data.get(position).getPhoto(), vh.img_massage_icon);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(vh.img_massage_icon);
            vh.img_massage_icon.setImageDrawable(null);
            vh.img_massage_icon.setBackgroundResource(R.mipmap.icon_userinfo);
        }
        // Content is passed through SmileUtils to get a Spannable. Null content becomes the text
        // "null".
        Spannable span = SmileUtils.getSmiledText(context, data.get(position).getContent() + "");
        vh.text_content_massage.setText(span, TextView.BufferType.SPANNABLE);
        int count = data.get(position).getNumber();
        // A count of zero hides the badge; any other value, negative included, is shown. VISIBLE
        // is set again because a recycled row may have been hidden.
        if (count == 0) {
            vh.text_number_massage.setVisibility(View.GONE);
        } else {
            vh.text_number_massage.setVisibility(View.VISIBLE);
            vh.text_number_massage.setText(count + "");
        }
        vh.text_name_massage.setText(data.get(position).getName() + "");
        vh.text_time_massage.setText(data.get(position).getTime() + "");
        
        return convertView;
    }

    /**
     * Keeps at most one position marked true. old is -1 until the first call, and isSingle only
     * records whether an earlier selection existed. Example: select 2, then 5, gives entry 2
     * false, entry 5 true and old 5. Selecting 5 again leaves it true.
     */
    public void setSelectedItem(int selected) {
        isSingle = (old != -1);
        if (isSingle) {
            this.selected.put(old, false);
        }
        this.selected.put(selected, true);
        old = selected;
    }

    class ViewHolder {
        private TextView text_number_massage, text_name_massage, text_content_massage, text_time_massage;
        private CircleImageView img_massage_icon;
        private ImageView img_op;
    }
}
