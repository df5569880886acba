/*
 * Callbacks for pages that share one scroll position: adjustScroll applies an offset, and onScroll
 * reports list scrolling together with the page's position.
 */
package com.renbetix.stewarduser.views;

import android.widget.AbsListView;

public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
    
}
