/*
 * Shows steward recommendations in the item_store_item1 cell layout. Each cell has an image and a
 * title naming the recommending user, sized from the measured screen width in the same way as the
 * goods cells in ShoppingAdapter1.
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
import com.renbetix.stewarduser.bean.TGuideRecmdVO;
import com.renbetix.stewarduser.utils.MeasureWidthUtils;
import com.renbetix.stewarduser.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShoppingAdapter2 extends BaseAdapter {

    private List<TGuideRecmdVO> mGoodsAttrVO;
    private Context context;

    public ShoppingAdapter2(Context context, List<TGuideRecmdVO> mGoodsAttrVO) {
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
     * The price view of the shared layout is never looked up or set here, so it keeps whatever
     * state the layout gives it. The context must be an Activity for the measuring cast below.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_store_item1, null);
            vh.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            vh.text_title = (TextView) convertView.findViewById(R.id.text_title);
            vh.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TGuideRecmdVO bean = mGoodsAttrVO.get(position);

        // If measure returns 720 and 20 dp becomes 40 px, each cell is (720 - 40) / 2 = 340 px
        // wide. The image is 340 px square and the text block is 340 px wide with its height
        // wrapping content.
        int mWidth = MeasureWidthUtils.measure((Activity) context);
        int mWidth2 = (mWidth - StringUtils.dp2px(context, 20)) / 2;
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(mWidth2, mWidth2);
        vh.img_icon.setLayoutParams(mLayoutParams);

        RelativeLayout.LayoutParams mRelativeLayout = new RelativeLayout.LayoutParams(mWidth2, ViewGroup.LayoutParams.WRAP_CONTENT);
        vh.mRelativeLayout.setLayoutParams(mRelativeLayout);
        ImageLoader.getInstance().displayImage(bean.getPicUrl(),vh.img_icon);
        // The user name is wrapped between 管家 and 推荐, so a name of abc gives 管家abc推荐. The empty
        // string between the two parts adds nothing, and a null name shows as null.
        vh.text_title.setText("管家"+""+bean.getUserName()+"推荐");

        return convertView;
    }

    class ViewHolder {

        private ImageView img_icon;
        private TextView text_title;
        private RelativeLayout mRelativeLayout;
    }
}
