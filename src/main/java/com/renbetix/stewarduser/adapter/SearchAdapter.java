/*
 * Shows one image per StewardModel in a RecyclerView, loading getPicOne through the shared
 * ImageLoader, and reports taps to a listener set with setOnItemClickListener. The class is
 * abstract, so callers use it through a subclass.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.StewardModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class SearchAdapter  extends RecyclerView.Adapter<SearchAdapter.ViewHolder>{
	private LayoutInflater mInflater;
	private OnItemClickListener listener;
	private List<StewardModel> mRecommend;

	/*
	 * 构造函数
	 */
	public SearchAdapter(Context context,List<StewardModel> list) {
		mInflater = LayoutInflater.from(context);
		mRecommend = list;
	}	

	/*
	 * ----------继承RecyclerView.ViewHolder的ViewHolder
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder{
		ImageView mImg;
		  public ViewHolder(View view)
		  {
		      super(view);
		  }
	}
	
	/*
	 * 数据源条目数
	 */
	@Override
    public int getItemCount()
    {
        return mRecommend.size();
    }
	
	
	/*
	 * onCreateViewHolder(ViewGroup viewGroup,int i);
	 * @Description: Item被加载的时候会被调用
	 * 
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		//绑定布局 item_information_listview.xml
		View view = mInflater.inflate(R.layout.item_information_listview, viewGroup, false);
		//实例化布局中的控件
      ViewHolder viewHolder = new ViewHolder(view);
      // The ImageView is looked up once per holder here, so binding does not search the view tree
      // again.
      viewHolder.mImg = (ImageView) view.findViewById(R.id.imageview);
      return viewHolder;
	}

	/*
	 * onBindViewHolder(ViewHolder vh,final int position);
	 * @Description: 绑定控件
	 * 
	 */
	@Override
	public void onBindViewHolder(ViewHolder vh,final int position) {
		// Adding an empty string turns a null picture URL into the text null before it reaches the
		// loader.
		ImageLoader.getInstance().displayImage(mRecommend.get(position).getPicOne() +"", vh.mImg);
		//为item添加点击事件
		vh.itemView.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so a listener set after binding still gets
				// taps; with none set, a tap does nothing. The position reported is the one
				// captured when the holder was bound.
				if(listener!=null){
					listener.onItemClick(position, mRecommend.get(position));
				}
				
			}
		});
		
	
	}
	
	/*
	 * --------------为item设置模拟OnItemClickListener (自定义)
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		    this.listener = listener;
		}
	public interface OnItemClickListener {
		/**
		 * data is the StewardModel at that position, typed as Object, so callers cast it.
		 */
		void onItemClick(int position, Object data); 
	}
	
	
	
	
	
}
