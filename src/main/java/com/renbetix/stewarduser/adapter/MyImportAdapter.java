/*
 * Binds TSpecialDayVO entries to RecyclerView items showing a date and text, plus an add control
 * that opens AddPortActivity carrying the whole entry as a Serializable extra. Views are found
 * once in onCreateViewHolder and stored in the holder, so onBindViewHolder only sets text and
 * listeners. A click on the whole item is passed to an optional OnItemClickListener registered
 * through setOnItemClickListener.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.AddPortActivity;
import com.renbetix.stewarduser.bean.TSpecialDayVO;

import java.io.Serializable;
import java.util.List;

public class MyImportAdapter extends RecyclerView.Adapter<MyImportAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<TSpecialDayVO> mRecommend;
    private Context context;

    public MyImportAdapter(Context context, List<TSpecialDayVO> data) {
        mInflater = LayoutInflater.from(context);
        this.mRecommend = data;
        this.context = context;
    }

    /**
     * Only swaps the held reference; the RecyclerView shows the new list after the adapter is
     * notified.
     */
    public void setData(List<TSpecialDayVO> data) {
        this.mRecommend = data;
    }

    /**
     * Empties the list currently held, which is the same object the caller passed in, so the
     * caller's list is cleared too.
     */
    public void cleal() {
        mRecommend.clear();
    }
   @Override
    public int getItemCount() {
        return mRecommend.size();
    }

    @Override
    public MyImportAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_import_my, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        vh.text_time = (TextView) view.findViewById(R.id.text_time);
        vh.text_content = (TextView) view.findViewById(R.id.text_content);
        vh.text_add = (TextView) view.findViewById(R.id.text_add);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        vh.text_time.setText(mRecommend.get(position).getDateTime() + "");
        vh.text_content.setText(mRecommend.get(position).getContext() + "");
        vh.text_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddPortActivity.class);
                // The entry is read at click time through the position captured during binding.
                intent.putExtra("bean", (Serializable) mRecommend.get(position));
                context.startActivity(intent);
            }
        });
        //设置 点击监听事件
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, item clicks do nothing; a registered listener gets
                // the bound position and its entry.
                if (listener != null) {  //如果监听存在就调用接口方法
                    listener.onItemClick(position, mRecommend.get(position));
                }
            }
        });
    }

    /**
     * 自定义点击事件监听器的接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Object info);
    }

    //自定义点击事件监听器的回调方法
    private OnItemClickListener listener;

    /**
     * 对外方法,当我们在Activity/Fragment设置接口实例的时候,在该类中使用接口调用
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_time, text_content, text_add;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
