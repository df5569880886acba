// Stand-in for Android-PullToRefresh: com.handmark.pulltorefresh.library.PullToRefreshListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/** The inner list's one header row holds the pull-down label, so data item n is at position n+1. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    void addHeaderLabel(TextView label) {
        FrameLayout row = new FrameLayout(getContext());
        row.addView(label);
        refreshableView.addHeaderView(row, null, false);
        refreshableView.setHeaderDividersEnabled(false);
    }
}
