/*
 * Shows each ChageModel as a title and a cover picture in a grid cell, loading the picture through
 * Universal Image Loader.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.ChageModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InformationAdapter extends BaseAdapter {

    private Context context;
    private List<ChageModel> list;

    public InformationAdapter(Context context, List<ChageModel> data) {
        this.context = context;
        list = data;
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
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder vh ;
        if ( view == null){
            vh = new ViewHolder();
            view = View.inflate(context, R.layout.item_info_gridview,null);
            vh.text_new_name = (TextView) view.findViewById(R.id.text_new_name);
            vh.img_new_icon = (ImageView) view.findViewById(R.id.img_new_icon);
            view.setTag(vh);
        }
        // Read back for both freshly inflated and recycled cells.
        vh = (ViewHolder) view.getTag();
        ChageModel bean = list.get(position);
        // The "" + prefix makes a null title show as "null".
        vh.text_new_name.setText(""+bean.getTitle());

        // Backslashes in the cover path become forward slashes, so a\b.jpg becomes a/b.jpg. A null
        // cover leaves url null, and it is still passed to displayImage, so every bind issues a
        // request for this view.
        String url =null;
        if (bean.getCoverPic() != null){
             url = bean.getCoverPic().replace("\\", "/");
        }
        ImageLoader.getInstance().displayImage(url,vh.img_new_icon);
        return view;
    }
    class ViewHolder{
        private TextView text_new_name;//标题
        private ImageView img_new_icon;// 图片
    }
}
