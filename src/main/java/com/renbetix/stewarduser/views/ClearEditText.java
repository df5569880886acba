/*
 * Keeps the right compound drawable slot in step with focus and content. updateIcon runs at
 * creation, after every text change and on each focus change, and either puts the clear icon there
 * or empties the slot.
 */
package com.renbetix.stewarduser.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText showing a clear icon at its right end while it is focused and holds text; tapping the
 * icon empties it. The icon is the layout's drawableRight, or the framework's clear icon.
 */
public class ClearEditText extends EditText {
	private Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getCompoundDrawables()[2];
		if (clear == null) {
			clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			int size = (int) (getTextSize() * 1.2f);
			// setCompoundDrawables uses a drawable's own bounds, so the fallback icon is sized
			// here at 1.2 times the text size, for example 48 px for 40 px text.
			clear.setBounds(0, 0, size, size);
		}
		updateIcon();
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				updateIcon();
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit zone runs from the icon's left edge (width minus total right padding, which
		// includes the icon) to the inner edge of the right padding. A null right slot means no
		// icon is showing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void updateIcon() {
		Drawable[] d = getCompoundDrawables();
		boolean show = hasFocus() && length() > 0;
		// The left, top and bottom drawables are passed back unchanged.
		setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
	}
}
