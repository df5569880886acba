/*
 * Drives a RecyclerView for a brand page: position 0 is a header showing the brand's name, logo
 * and banner from one BaseBrandVO, and every later position is a goods item from the data list.
 * Positions map to the list by subtracting mHeaderCount, so adapter position p shows data index p
 * - 1. The item count is header plus goods plus a bottom count that is zero. Item clicks go to an
 * optional OnItemClickListener together with the goods entry.
 */
package com.renbetix.stewarduser.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.BrandActivity;
import com.renbetix.stewarduser.bean.BaseBrandVO;
import com.renbetix.stewarduser.bean.TGoodsEntity;
import com.renbetix.stewarduser.utils.MeasureWidthUtils;
import com.renbetix.stewarduser.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 头布局和内容
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    private BrandActivity activity;
    List<TGoodsEntity> data;
    private LayoutInflater mLayoutInflater;
    private BaseBrandVO baseBrandVO;
    private OnItemClickListener listener;

    /**
     * With one header and no bottom rows, a list of 5 goods yields 6 adapter positions.
     */
    private int mHeaderCount = 1;//头部View个数
    private int mBottomCount = 0;//底部View个数
    /**
     * Static, so the width passed to the most recently constructed adapter is shared by every
     * instance.
     */
    private static int width;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public BrandRecyAdapter(BrandActivity context, List<TGoodsEntity> data, BaseBrandVO baseBrandVO, int width) {
        activity = context;
        this.data = data;
        mLayoutInflater = LayoutInflater.from(context);
        this.baseBrandVO = baseBrandVO;
        BrandRecyAdapter.width = width;
    }

    /**
     * 内容长度
     *
     * @return
     */
    public int getContentItemCount() {
        return data.size();
    }

    /**
     * 判断当前item是否是HeadView
     *
     * @param position
     * @return
     */
    public boolean isHeaderView(int position) {

        // True only for positions below mHeaderCount, so with one header only position 0.
        return mHeaderCount != 0 && position < mHeaderCount;

    }

    /**
     * 判断当前item是否是BottomView
     *
     * @return
     */
    public boolean isBottomView(int position) {
        // Bottom rows would start at mHeaderCount plus the content size; while mBottomCount is 0
        // this returns false.
        return mBottomCount != 0 && position >= (mHeaderCount + getContentItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Header type for the first mHeaderCount positions, content type for all others; no bottom
        // type is produced.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_CONTENT;
    }

    /**
     * Replaces the list reference without notifying; the caller must refresh the RecyclerView
     * afterwards.
     */
    public void setData(List<TGoodsEntity> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Content holders are created when viewType equals mHeaderCount, which matches
        // ITEM_TYPE_CONTENT only while mHeaderCount is 1; any other view type gives null.
        return viewType == ITEM_TYPE_HEADER ? new HeaderViewHolder(mLayoutInflater.inflate(R.layout.heand_brand_item, parent, false)) :
                viewType == mHeaderCount ? new ContentViewHolder(mLayoutInflater.inflate(R.layout.item_brand_type, parent, false)) :
                        null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The header binds only from baseBrandVO and does not touch the data list.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).text_name.setText(baseBrandVO.getBrandName() + "");
            ImageLoader.getInstance().displayImage(baseBrandVO.getBrandPic(), ((HeaderViewHolder) holder).img_ic);
            ImageLoader.getInstance().displayImage(baseBrandVO.getBigPic(), ((HeaderViewHolder) holder).img);

        } else if (holder instanceof ContentViewHolder) {

            ((ContentViewHolder) holder).text_title.setText(data.get(position - mHeaderCount).getGoodsName() + "");
            ((ContentViewHolder) holder).text_price.setText("￥" + data.get(position - mHeaderCount).getCurrentPrice());
            ((ContentViewHolder) holder).text_name.setText(data.get(position - mHeaderCount).getBandName() + "");

            ImageLoader.getInstance().displayImage(data.get(position - mHeaderCount).getPicOne(), ((ContentViewHolder) holder).img_icon);
            // Goods type 2 shows the marker and other non-null types hide it; a null type becomes
            // "null" and leaves visibility as the recycled holder had it.
            String type = data.get(position - mHeaderCount).getGoodsType() + "";
            if (!TextUtils.isEmpty(type)) {
                if (!"null".equals(type)) {
                    if (type.equals("2")) {
                        ((ContentViewHolder) holder).img_zh.setVisibility(View.VISIBLE);
                    } else {

                        ((ContentViewHolder) holder).img_zh.setVisibility(View.GONE);
                    }
                }
            }

            ((ContentViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, with the position captured at
                    // bind time, so adapter position 3 reports data entry 2.
                    if (listener != null) {
                        listener.onItemClick(position, data.get(position - mHeaderCount));
                    }
                }
            });

        }

    }

    /**
     * 获取内容长度应该有多少个HeaderView +ContentItemView+BottomView
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView text_title;
        private TextView text_price;
        private ImageView img_icon;
        private ImageView img_zh;
        private TextView text_name;

        public ContentViewHolder(View itemView) {
            super(itemView);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            text_price = (TextView) itemView.findViewById(R.id.text_price);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            img_zh = (ImageView) itemView.findViewById(R.id.img_zh);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
        }
    }

    /**
     * Not static because it reads the outer adapter's activity to measure the screen width.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        CircleImageView img_ic;
        TextView text_name;
        LinearLayout mLinearLayout_top;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img_logo);
            img_ic = (CircleImageView) itemView.findViewById(R.id.img_iocn);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
            mLinearLayout_top = (LinearLayout) itemView.findViewById(R.id.mLinearLayout_top);
            int width = MeasureWidthUtils.measure(activity);
            // The banner height keeps a 125:360 ratio to the width: a 1080-pixel width gives 1080
            // * 125 / 360 = 375 pixels, and integer division drops any remainder.
            int height = width * 125 / 360;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            img.setLayoutParams(params);
            // The top layout gets its own params object with the same banner size.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
            mLinearLayout_top.setLayoutParams(params1);
        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 条目点击事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the adapter position and the matching TGoodsEntity, typed as Object.
         */
        void onItemClick(int position, Object item);
    }
}
