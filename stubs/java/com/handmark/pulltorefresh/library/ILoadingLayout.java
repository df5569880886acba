// Stand-in for Android-PullToRefresh: com.handmark.pulltorefresh.library.ILoadingLayout (the texts of the pull labels).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
