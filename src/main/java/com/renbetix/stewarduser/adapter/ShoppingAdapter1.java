/*
 * Shows recommended goods as cells with an image, a title and a price. Each cell is sized from the
 * measured screen width: the image is square and the text block below it has the same width.
 */
package com.renbetix.stewarduser.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.TSysRecmdVO;
import com.renbetix.stewarduser.utils.MeasureWidthUtils;
import com.renbetix.stewarduser.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShoppingAdapter1 extends BaseAdapter {

    private List<TSysRecmdVO> mGoodsAttrVO;
    private Context context;

    public ShoppingAdapter1(Context context, List<TSysRecmdVO> mGoodsAttrVO) {
        this.context = context;
        this.mGoodsAttrVO = mGoodsAttrVO;
    }

    @Override
    public int getCount() {
        return mGoodsAttrVO.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsAttrVO.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The context is cast to Activity for measuring, so this adapter needs an Activity context.
     * The row view is reused through its tag, and the sizes are recomputed on every bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_store_item1, null);
            vh.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            vh.text_title = (TextView) convertView.findViewById(R.id.text_title);
            vh.text_price = (TextView) convertView.findViewById(R.id.text_price);
            vh.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The price view is set visible on every bind, so a recycled cell always shows the price.
        vh.text_price.setVisibility(View.VISIBLE);
        TSysRecmdVO bean = mGoodsAttrVO.get(position);

        // If measure returns 1080 and dp2px turns 20 dp into 40, the cell width is (1080 - 40) / 2
        // = 520 px. That is used for both sides of the image and for the width of the text block.
        int mWidth = MeasureWidthUtils.measure((Activity) context);
        int mWidth2 = (mWidth - StringUtils.dp2px(context, 20)) / 2;
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(mWidth2, mWidth2);
        vh.img_icon.setLayoutParams(mLayoutParams);

        RelativeLayout.LayoutParams mRelativeLayout = new RelativeLayout.LayoutParams(mWidth2, ViewGroup.LayoutParams.WRAP_CONTENT);
        vh.mRelativeLayout.setLayoutParams(mRelativeLayout);
        ImageLoader.getInstance().displayImage(bean.getPicUrl(),vh.img_icon);
        vh.text_title.setText("" + bean.getGoodsName());
        // The price is prefixed with ¥; a null price shows as ¥null because of string
        // concatenation.
        vh.text_price.setText("¥" + bean.getCurrentPrice());

        return convertView;
    }

    class ViewHolder {

        private ImageView img_icon;
        private TextView text_title;
        private TextView text_price;
        private RelativeLayout mRelativeLayout;
    }
}
