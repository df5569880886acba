/*
 * Binds goods reviews to rows showing the reviewed goods name, a star rating, the goods image and
 * the review time. Each row's views are found once and kept in a ViewHolder stored in the view's
 * tag.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.TEvaluateGoodsEntity;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<TEvaluateGoodsEntity> list;

    public CommentAdapter(Context context,List<TEvaluateGoodsEntity> list) {
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_comment, null);

            vh.text_name_comment = (TextView) convertView.findViewById(R.id.text_name_comment);
            vh.text_time_comment = (TextView) convertView.findViewById(R.id.text_times_comment);
            vh.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            vh.img_icon_commtent=(ImageView)convertView.findViewById(R.id.img_icon_commtent);

            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        TEvaluateGoodsEntity bean = list.get(position);


        // Concatenating with "" turns a null name into the text "null" instead of handing null to
        // setText.
        vh.text_name_comment.setText(bean.getGevalGoodsname()+"");
        // The score goes through intValue(), so only its whole-number part reaches the rating bar.
        // A score of 4.7 would show as 4 stars.
        vh.ratingbar.setRating(bean.getGevalScores().intValue());
        // Glide shows icon_empty while the goods image loads and then cross-fades to it.
        Glide.with(context).load(bean.getGevalGoodsimage()).placeholder(R.mipmap.icon_empty).crossFade().into(vh.img_icon_commtent);

        String time = bean.getGevalAddtime();
        // A null or empty time explicitly clears the field, so a recycled row does not keep the
        // previous review's time.
        if (!TextUtils.isEmpty(time)){

            vh.text_time_comment.setText(time+"");
        } else {
            vh.text_time_comment.setText("");
        }



        return convertView;
    }

    /**
     * Only the list reference is replaced. The caller has to call notifyDataSetChanged before the
     * list view re-reads getCount and the rows.
     */
    public void setData(List<TEvaluateGoodsEntity> data) {
        this.list = data;
    }

    class ViewHolder {
        private ImageView img_icon_commtent;
        private TextView text_name_comment;
        private TextView text_time_comment;
        private RatingBar ratingbar;
    }


}
