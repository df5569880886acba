package com.renbetix.stewarduser.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Grid whose adapters take part in reordering through OnReorderContentListener. */
public class DragGridView extends GridView {

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnReorderContentListener {
	}
}
