package com.renbetix.stewarduser.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The chat screen's message input. */
public class PasteEditText extends EditText {

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
