package com.renbetix.stewarduser.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.Navigation;

import java.util.List;

/**
 * Banner of pictures that moves on to the next one every switchTime ms, with one dot per picture
 * in a separate layout; a tap reports the index of the picture in the list given to start.
 */
public class MyPagerGalleryView extends ViewPager {
	private List<Navigation> items;
	private int switchTime;
	private LinearLayout dots;
	private int normalDot, focusedDot;
	private MyOnItemClickListener listener;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (items != null && items.size() > 1) {
				setCurrentItem((getCurrentItem() + 1) % items.size());
			}
			postDelayed(this, switchTime);
		}
	};

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void start(Context context, List<Navigation> items, int switchTime, LinearLayout dotsLayout,
			int normalDotRes, int focusedDotRes) {
		this.items = items;
		this.switchTime = switchTime;
		this.dots = dotsLayout;
		this.normalDot = normalDotRes;
		this.focusedDot = focusedDotRes;
		dots.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding(4, 0, 4, 0);
			dots.addView(dot);
		}
		setAdapter(new GalleryAdapter());
		showDot(0);
		removeCallbacks(next);
		postDelayed(next, switchTime);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.listener = listener;
	}

	private void showDot(int position) {
		for (int i = 0; dots != null && i < dots.getChildCount(); i++) {
			((ImageView) dots.getChildAt(i)).setImageResource(i == position ? focusedDot : normalDot);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (items != null) {
			removeCallbacks(next);
			postDelayed(next, switchTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setContentDescription(items.get(position).getTitle());
			Glide.with(getContext()).load(items.get(position).getCoverPic()).placeholder(R.mipmap.icon_empty).into(image);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
