// Stand-in for SwipeToLoadLayout: com.aspsine.swipetoloadlayout.SwipeToLoadLayout (pull down to refresh, up at the end to load more).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Wraps the child with id swipe_target. The drag gesture ends in setRefreshing(true) or setLoadingMore(true). */
public class SwipeToLoadLayout extends FrameLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;
    private int status = IDLE;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View target;
    private float downY;
    private int drag; // 1 pulling down, -1 pulling up, 0 none
    private final int touchSlop, threshold;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** true: calls onRefresh once, posted, unless a refresh or load is running; false: ends the refresh. */
    public void setRefreshing(boolean refreshing) {
        start(refreshing, REFRESHING);
    }

    /** true: calls onLoadMore once, posted, unless a refresh or load is running; false: ends the load. */
    public void setLoadingMore(boolean loadingMore) {
        start(loadingMore, LOADING_MORE);
    }

    private void start(boolean on, final int kind) {
        if (!on) {
            if (status == kind) {
                status = IDLE;
            }
            return;
        }
        if (status != IDLE) {
            return;
        }
        status = kind;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (status != kind) {
                return;
            }
            if (kind == REFRESHING && refreshListener != null) {
                refreshListener.onRefresh();
            } else if (kind == LOADING_MORE && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        });
    }

    private View target() {
        if (target == null) {
            int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
            target = id != 0 ? findViewById(id) : null;
            if (target == null) {
                target = getChildAt(0);
            }
        }
        return target;
    }

    /** A drag past the touch slop down from the top, or up at the end, of swipe_target. */
    private int startDrag(float dy) {
        if (status != IDLE || target() == null) {
            return 0;
        }
        return dy > touchSlop && !target.canScrollVertically(-1) ? 1 : dy < -touchSlop && !target.canScrollVertically(1) ? -1 : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            drag = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && drag == 0) {
            drag = startDrag(ev.getY() - downY);
        }
        return drag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (drag == 0) {
                    drag = startDrag(dy);
                }
                if (drag != 0) {
                    target.setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag != 0) {
                    target.setTranslationY(0);
                    boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP && dy * drag > threshold;
                    if (released && drag > 0) {
                        setRefreshing(true);
                    } else if (released) {
                        setLoadingMore(true);
                    }
                    drag = 0;
                }
                break;
        }
        return true;
    }
}
