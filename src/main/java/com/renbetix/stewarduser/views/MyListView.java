package com.renbetix.stewarduser.views;

import android.content.Context;
import android.util.AttributeSet;

/** A ListViewForScrollView under the name its screens use. */
public class MyListView extends ListViewForScrollView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
