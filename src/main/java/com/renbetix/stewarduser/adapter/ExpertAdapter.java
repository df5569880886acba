/*
 * Lists helpers with name, signature, fan count, round avatar and a row of hobby tags laid out in
 * a FlowLayout. Missing signature and fan values are replaced with defaults before display. On
 * every bind the tag row is emptied and then refilled by addTextView from the comma-separated
 * hobby string.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.views.CircleImageView;
import com.renbetix.stewarduser.views.FlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExpertAdapter extends BaseAdapter {

    private Context context;
    private List<PersonHelperVO> list;

    public ExpertAdapter(Context context, List<PersonHelperVO> list) {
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
    if (convertView ==null){
        vh = new ViewHolder();
        convertView=View.inflate(context,R.layout.item_expert,null);
        vh.steward_tag=(FlowLayout)convertView.findViewById(R.id.steward_tag);
        vh.text_title=(TextView) convertView.findViewById(R.id.text_title);
        vh.text_sign=(TextView)convertView.findViewById(R.id.text_sign);
        vh.text_fans=(TextView)convertView.findViewById(R.id.text_fans);
        vh.img_bing=(ImageView)convertView.findViewById(R.id.img_bing);
        vh.img_expert=(CircleImageView)convertView.findViewById(R.id.img_expert);
        convertView.setTag(vh);
    }else {

        vh = (ViewHolder) convertView.getTag();
    }
        PersonHelperVO bean = list.get(position);
        String name = bean.getSignature();
        vh.text_title.setText(""+bean.getName());
        // A null or empty signature, or the literal string "null", is replaced by the default
        // slogan.
        if (TextUtils.isEmpty(name) ||("null").equals(name)){
            name = "美满您的生活";
        }
        vh.text_sign.setText(""+name);

        String fans = bean.getFans();

        // Fans follow the same rule, so a missing or "null" count shows as 粉丝:0个.
        if (TextUtils.isEmpty(fans) ||("null").equals(fans)){
            fans = "0";
        }

        vh.text_fans.setText("粉丝:"+fans+"个");

        // Prefixing "" makes a null photo the URI "null" instead of null.
        ImageLoader.getInstance().displayImage(""+bean.getPhoto(), vh.img_expert);
        //标签
        String tags = bean.getSpeHobby();
        // This must run before addTextView, which only fills an empty layout. Without it, a
        // recycled row would keep the previous helper's tags, and the new tags would be skipped.
        vh.steward_tag.removeAllViews();
        if (!TextUtils.isEmpty(tags) ){
            // "a,b,c" gives three tags. split drops trailing empty strings, so "a,b," gives two,
            // while ",a" keeps a leading empty tag.
            String[] tag = tags.split(",");

            addTextView(tag, vh.steward_tag);
        }
        return convertView;
    }
    //添加标签
    private void addTextView(String[] tag ,FlowLayout flowlayout_works) {

        // Tags are added only when the layout has no children, so a repeated call on a filled
        // layout adds nothing.
        if (flowlayout_works.getChildCount() == 0) {
            for (int i = 0; i < tag.length; i++) {
                TextView tv = new TextView(context);
                tv.setBackgroundResource(R.drawable.frame_shape);
                // setTextSize with a bare number uses sp, so the tags use 11sp white text.
                tv.setTextSize(11);
                tv.setTextColor(Color.rgb(255, 255, 255));
                tv.setText(tag[i]);
                // The margins below and the padding are raw pixel values, not dp, so the spacing
                // changes with screen density.
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                mLayoutParams.setMargins(0, 20, 20, 10);//4个参数按顺序分别是左上右下//给textview添加属性
                tv.setLayoutParams(mLayoutParams);
                tv.setPadding(15,3,15,3);

                flowlayout_works.addView(tv);
            }
        }
    }


    class ViewHolder{
        FlowLayout steward_tag;
        TextView text_title;
        TextView text_sign;
        TextView text_fans;
        CircleImageView img_expert;
        private ImageView img_bing;
    }

}
