package com.renbetix.stewarduser.views;

import android.content.Context;
import android.util.AttributeSet;

/** A CustomGridView under the name its screens use. */
public class NoScrollGridView extends CustomGridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
