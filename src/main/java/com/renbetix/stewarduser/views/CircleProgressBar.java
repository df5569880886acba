/*
 * Wraps a CircularProgressDrawable as its image and starts or stops it by one rule: it spins only
 * when attached and visible through the whole view tree. Attaching, detaching and each visibility
 * change rerun that rule.
 */
package com.renbetix.stewarduser.views;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Indeterminate round spinner cycling through its colour scheme; it spins only while shown.
 */
public class CircleProgressBar extends ImageView {
	private final CircularProgressDrawable drawable;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawable = new CircularProgressDrawable(context);
		drawable.setStyle(CircularProgressDrawable.DEFAULT);
		setImageDrawable(drawable);
	}

	public void setColorSchemeResources(int... colorResIds) {
		int[] colors = new int[colorResIds.length];
		for (int i = 0; i < colors.length; i++) {
			// Colour resource ids are resolved to colour values in order, because the drawable
			// takes colours.
			colors[i] = getResources().getColor(colorResIds[i]);
		}
		drawable.setColorSchemeColors(colors);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		update();
	}

	@Override
	protected void onDetachedFromWindow() {
		drawable.stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(android.view.View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// This callback can run from the superclass constructor, before drawable is assigned.
		if (drawable != null) {
			update();
		}
	}

	private void update() {
		if (isAttachedToWindow() && isShown()) {
			drawable.start();
		} else {
			drawable.stop();
		}
	}
}
