/*
 * Loading dialog with a circular progress bar. The constructor applies the CustomDialog style,
 * inflates the loading layout, colours the bar with four holo colours and calls onStartDialog,
 * which posts the show-bar task. onStopDialog hides only the bar, and the dialog stays open until
 * dismissed.
 */
package com.renbetix.stewarduser.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.views.CircleProgressBar;

/**
 * 自定义控制进度条，屏幕屏蔽
 */
public class CustomProgressDialog extends Dialog {
	private Handler handler;
	CircleProgressBar progress1;

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.setContentView(R.layout.loading);
		setCancelable(true);// 默认返回键
		handler = new Handler();
		// 获取控件
		progress1 = (CircleProgressBar) findViewById(R.id.progress1);
		progress1.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		onStartDialog();
	}

	public void onStartDialog() {
		// The Handler was made in the constructor, so this runs on that thread's looper after the
		// constructor returns, even with a 0 ms delay.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progress1.setVisibility(View.VISIBLE);
			}
		}, 0);
	}
	public void onStopDialog() {
		// 8 is the value of View.GONE, so the bar is also removed from layout.
		this.progress1.setVisibility(8);
	}

	public void CustomizeShow() {
		show();
	}

}
