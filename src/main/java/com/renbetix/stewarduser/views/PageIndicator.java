/*
 * Contract for a page indicator bound to a ViewPager. It is itself a page-change listener, so it
 * can follow swipes, and setOnPageChangeListener lets callers still receive those events.
 */
package com.renbetix.stewarduser.views;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();

}
