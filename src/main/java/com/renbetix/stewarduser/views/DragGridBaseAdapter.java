/*
 * Base adapter for DragGridView content that also receives its reorder callbacks; getReorderArray
 * yields null unless overridden.
 */
package com.renbetix.stewarduser.views;

import android.widget.BaseAdapter;

import com.renbetix.stewarduser.utils.ReorderArray;

public abstract class DragGridBaseAdapter extends BaseAdapter implements DragGridView.OnReorderContentListener{
	public ReorderArray getReorderArray() {
		return null;
	}
}
