// Stand-in for Android-PullToRefresh: com.handmark.pulltorefresh.library.PullToRefreshBase (a view that refreshes when pulled at its start or end).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the refreshable view between a top and a bottom label. A drag down at the top, or up at the end,
 * past the threshold calls the listener as the mode allows.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * This stub's Mode has only three values, while the library's Mode also has DISABLED and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    /**
     * The header and footer here are plain text labels that appear and vanish at once. The library
     * instead slides animated loading layouts into view as the user pulls.
     */
    private final TextView header, footer;
    private CharSequence pullLabel = "下拉刷新", releaseLabel = "松开刷新", refreshingLabel = "正在刷新";
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private TextView refreshing; // the label of the refresh running, null when none
    private float downY;
    private int drag; // 1 pulling down, -1 pulling up, 0 none
    private final int touchSlop, threshold;

    private final ILoadingLayout labels = new ILoadingLayout() {
        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
            if (refreshing != null) {
                refreshing.setText(label);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }
    };

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        header = label(context);
        footer = label(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(NO_ID);
        refreshableView.setVisibility(VISIBLE);
        addHeaderLabel(header);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The inner view, made from the same XML attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    void addHeaderLabel(TextView label) {
        super.addView(label, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView label(Context context) {
        TextView t = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        t.setGravity(Gravity.CENTER);
        t.setVisibility(GONE);
        return t;
    }

    /** XML children go inside the inner view (the ScrollView's content). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return labels;
    }

    /** Refreshes from the start or the end if the mode allows and no refresh runs. */
    private void refresh(boolean start) {
        if (refreshing != null || !(start ? mode.start() : mode.end())) {
            return;
        }
        refreshing = start ? header : footer;
        show(refreshing, refreshingLabel);
        if (listener != null) {
            if (start) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * The running label is hidden at once here, whereas the library scrolls its loading layout
     * back out of view with an animation.
     */
    public void onRefreshComplete() {
        if (refreshing != null) {
            refreshing.setVisibility(GONE);
            refreshing = null;
        }
    }

    private static void show(TextView label, CharSequence text) {
        label.setText(text);
        label.setVisibility(VISIBLE);
    }

    private int startDrag(float dy) {
        if (refreshing != null) {
            return 0;
        }
        if (dy > touchSlop && mode.start() && !refreshableView.canScrollVertically(-1)) {
            return 1;
        }
        return dy < -touchSlop && mode.end() && !refreshableView.canScrollVertically(1) ? -1 : 0;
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

    /**
     * The refreshable view stays in place while the finger moves, and only a label's text changes.
     * In the library, the content follows the pull.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (drag == 0) {
                    drag = startDrag(dy);
                }
                if (drag != 0) {
                    show(drag > 0 ? header : footer, dy * drag > threshold ? releaseLabel : pullLabel);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag != 0) {
                    (drag > 0 ? header : footer).setVisibility(GONE);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * drag > threshold) {
                        refresh(drag > 0);
                    }
                    drag = 0;
                }
                break;
        }
        return true;
    }
}
