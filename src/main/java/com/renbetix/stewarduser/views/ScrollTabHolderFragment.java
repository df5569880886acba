/*
 * Fragment base for such pages. It keeps the holder it should notify in mScrollTabHolder, which
 * stays null until setScrollTabHolder is called.
 */
package com.renbetix.stewarduser.views;

import android.support.v4.app.Fragment;

public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }
    
}
