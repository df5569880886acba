/*
 * Binds a list of TNewsEntity items to list rows that show a title and a cover image. It uses a
 * view holder, so each inflated row looks up its child views once and is then reused by the list.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.TNewsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SingleThemeInfoAdapter extends BaseAdapter {
    private Context context;
    private List<TNewsEntity> list;

    public SingleThemeInfoAdapter(Context context, List<TNewsEntity> list) {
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

    /**
     * The row is inflated only when the list offers no recycled view. Either way the holder is
     * read back from the view's tag, so every row passed in must have been created here.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_single_themeinfo_listview, null);
            viewHolder.img_new_prudect = (ImageView) convertView.findViewById(R.id.img_new_prudect);
            viewHolder.text_title_prudect = (TextView) convertView.findViewById(R.id.text_title_prudect);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        TNewsEntity bean = list.get(position);
        viewHolder.text_title_prudect.setText(bean.getTitle());
        String imgUrl = null;
        // Backslashes in the cover path are turned into forward slashes, so "a\b.jpg" becomes
        // "a/b.jpg". A missing cover reaches ImageLoader as a null URL.
        if (bean.getCoverPic() != null) {
           imgUrl = bean.getCoverPic().replace("\\", "/");
        }
        ImageLoader.getInstance().displayImage(imgUrl, viewHolder.img_new_prudect);
        return convertView;
    }

    class ViewHolder {

        private ImageView img_new_prudect;
        private TextView text_title_prudect;
    }
}
