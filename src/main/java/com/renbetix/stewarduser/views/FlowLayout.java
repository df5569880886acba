/*
 * One routine, place, walks the children in order for both passes. With a width spec it measures
 * them; with -1 it lays them out from the sizes already measured. Both passes wrap rows by the
 * same rule, and place records the widest row in usedWidth, which onMeasure reads right after.
 */
package com.renbetix.stewarduser.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places its children left to right with their margins, starting a new row when the width is
 * used up. GONE children take no room.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit, rows never wrap, so all children sit on one line.
		int maxWidth = mode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
		int height = place(maxWidth, widthMeasureSpec);
		int width = mode == MeasureSpec.EXACTLY ? maxWidth : usedWidth;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, -1);
	}

	private int usedWidth;

	/** Measures the children (widthSpec) or lays them out (-1) in rows; returns the total height. */
	private int place(int maxWidth, int widthSpec) {
		int left = getPaddingLeft(), right = maxWidth - getPaddingRight();
		int x = left, y = getPaddingTop(), rowHeight = 0;
		usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			if (widthSpec != -1) {
				// Each child gets the parent's width spec minus the padding and its own margins,
				// and any height it wants.
				measureChildWithMargins(child, widthSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
			}
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Wraps only when the child overflows and the row already holds something: with right
			// at 300, x at 250 and w at 80, the child starts the next row. A child too wide for
			// any row still gets a row of its own.
			if (x + w > right && x > left) {
				x = left;
				y += rowHeight;
				rowHeight = 0;
			}
			if (widthSpec == -1) {
				int cl = x + lp.leftMargin, ct = y + lp.topMargin;
				child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
			usedWidth = Math.max(usedWidth, x + getPaddingRight());
		}
		return y + rowHeight + getPaddingBottom();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Children need margin params because place reads margins from every child.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
