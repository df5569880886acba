/*
 * Turns each array element into a centred, single-line TextView for the wheel, using the element's
 * toString. Slots outside the array get the same styled view with no text, so filled and empty
 * rows have the same height.
 */
package com.renbetix.stewarduser.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetix.stewarduser.adapter.WheelViewAdapter;

/** Wheel items showing the elements of a fixed array as text (size in sp). */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final Context context;
	private final T[] items;
	private int textSize = 18;
	private int textColor = 0xFF585858;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// The styling comes from getEmptyItem. index must lie inside the array, and a null element
		// throws on toString.
		TextView tv = (TextView) getEmptyItem(convertView, parent);
		tv.setText(items[index].toString());
		return tv;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// The text is cleared so that a reused view keeps no earlier row's text.
		tv.setText("");
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tv.setTextColor(textColor);
		// The vertical padding is half the text size in px. At 18 sp and density 2 that gives 18
		// px above and below; at density 1.5 it gives 13.5, which the cast cuts to 13.
		int pad = (int) (textSize * context.getResources().getDisplayMetrics().density / 2);
		tv.setPadding(0, pad, 0, pad);
		tv.setSingleLine();
		return tv;
	}

	/** The array never changes, so there is nothing to report to observers. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
