/*
 * Feeds a RecyclerView one image per StewardModel, loaded through Glide with a placeholder and a
 * cross-fade. Taps are reported to an optional OnItemClickListener with the position and the item
 * at that position.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.StewardModel;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<StewardModel> mRecommend;
    private int with;
    private Context context;

    public GalleryAdapter(Context context, List<StewardModel> data, int with) {
        mInflater = LayoutInflater.from(context);
        mRecommend = data;
        this.with = with;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mRecommend.size();
    }


    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_information_listview, parent,
                false);
        ViewHolder vh = new ViewHolder(view);
        // The image view is looked up once here and kept on the holder, so binding only has to
        // load into it.
        vh.mImg = (ImageView) view.findViewById(R.id.imageview);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(context).load(mRecommend.get(position).getPicOne()).placeholder(R.mipmap.icon_empty).crossFade().into(holder.mImg);
        // The click listener is reset on each bind and uses that bind's position; while no
        // listener is set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onItemClick(position, mRecommend.get(position));
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
        ImageView mImg;

    }

    /**
     * Read at tap time rather than at bind time, so setting it later also covers rows that are
     * already bound.
     */
    private GalleryAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(GalleryAdapter.OnItemClickListener mListener) {
        this.listener = mListener;
    }

    public interface OnItemClickListener {
        /**
         * date receives the StewardModel at that position, typed as Object.
         */
        void onItemClick(int position, Object date);
    }
}
