/*
 * Shows a swipeable gallery of image URLs passed in the launching intent and saves the visible
 * image on request. onCreates builds the views, then init reads the URLs and setData turns each
 * one into a ViewPager page. The page listener keeps index and the "n/N" counter in step with the
 * visible page. The right title button uses index to choose the URL that is downloaded and saved
 * on a background thread.
 */
package com.renbetix.stewarduser.activity;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.ViewPagerAdapter;
import com.renbetix.stewarduser.utils.ImageUtils;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.TouchImageView;
import com.renbetix.stewarduser.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {
	private TextView text_number, title_left_btn, title_right_btn, title_text_tv;
	private ViewPagerAdapter viewPagerAdapter;
	private ViewPager mViewPager;
	private List<View> views = new ArrayList<View>();
	private String[] array;
	/**
	 * Zero-based position of the visible page. It starts at 0 because the pager opens on its first
	 * page and onPageSelected is not called for that page.
	 */
	private int index = 0;

	@Override
	public void onCreates() {
		setContentView(R.layout.activity_photo);
		MyApplication.activityTaskManager.putActivity("PhotoActivity", this);

		// initView must run first, because init writes to the title view and replaces the default
		// title when a name extra is present.
		initView();
		init();

		isScrollerFinish = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void init() {
		array = (String[]) getIntent().getSerializableExtra("array");

		String name = getIntent().getStringExtra("name");
		if (!Utility.isEmpty(name)) {
			title_text_tv.setText(name);
		}

		// The array extra takes priority, and the single url extra is used only when the array is
		// missing or empty. For example, no array and url "a.jpg" gives one page and a counter of
		// 1/1. With neither extra, no adapter is set.
		if (array != null && array.length > 0) {
			setData();
		} else {
			String path  = getIntent().getStringExtra("url");
			if(!Utility.isEmpty(path)){
				array = new String[1];
				array[0] = path;
				setData();
			}
		}
	}

	private void initView() {
		text_number = (TextView) findViewById(R.id.text_number);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);

		title_text_tv.setText("相册");
		title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_download, 0, 0, 0);
	}

	private void setData() {
		for (int i = 0; i < array.length; i++) {
			View view = LayoutInflater.from(PhotoActivity.this).inflate(R.layout.item_photo, null);
			TouchImageView img = (TouchImageView) view.findViewById(R.id.mTouchImageView);
			ImageLoader.getInstance().displayImage(array[i], img);
			views.add(view);
		}
		// The counter is set by hand because the listener attached below reacts only to later page
		// changes. With 5 URLs this shows 1/5.
		text_number.setText("1" + "/" + array.length);
		viewPagerAdapter = new ViewPagerAdapter(views);
		mViewPager.setAdapter(viewPagerAdapter);
		mViewPager.setOnPageChangeListener(new PageChangeListener());
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			index = arg0;
			// arg0 is zero-based, so the third page shows 3/N.
			text_number.setText((arg0 + 1) + "/" + array.length);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			closeActivity();
			break;

		case R.id.title_right_btn:
			getSavePhotoSdCard();
			break;
		}
	}

	private void getSavePhotoSdCard() {
		// An empty URL at the current page skips the download and reports failure at once.
		if (array[index].length() > 0) {
			
			final String path = array[index];
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// loadImageSync returns only after the image is fetched and decoded, or
					// fails, so it runs off the main thread; the toast is shown on it.
					Bitmap bit = ImageLoader.getInstance().loadImageSync(path);
					if (bit != null) {
						ImageUtils.saveBitmapToSDCard(bit);
					}
					// The result is copied into a final variable so the UI-thread Runnable can
					// read it. A null bitmap means loading failed and nothing was saved.
					final boolean saved = bit != null;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(saved ? "保存成功" : "保存失败");
						}
					});
				}
			}).start();
			
		} else {
			showToast("保存失败");
		}
	}
}
