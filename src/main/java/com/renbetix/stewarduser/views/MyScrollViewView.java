/*
 * Extends ScrollView to report its vertical offset to one listener, both while touched and while
 * it keeps moving after release. onTouchEvent reports on each touch event and, on finger lift,
 * starts the handler polling. lastScrollY is shared between the two paths and is the reference
 * each poll compares against.
 */
package com.renbetix.stewarduser.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollViewView extends ScrollView {
    private OnScrollListener onScrollListener;
    private int lastScrollY;
    public MyScrollViewView(Context context) {
        super(context, null);
    }
     
    public MyScrollViewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
         
    }
     
    public MyScrollViewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
         
    }
     
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
 
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
            // The first poll runs 20 ms after the lift, giving the fling time to start moving.
            handler.sendMessageDelayed(handler.obtainMessage(), 20);
            break;
        }
         
        return super.onTouchEvent(ev);
    }
    // Keeps polling the scroll position after the finger lifts until it stops changing
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = MyScrollViewView.this.getScrollY();
            // Example: lifted at 100, polls read 180, 240, 240. The first two differ, so each
            // reschedules and reports; the last matches, so it reports 240 once more and polling
            // ends.
            if(lastScrollY != scrollY){
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if(onScrollListener != null){
                onScrollListener.onScroll(scrollY);
            }
         
        }
         
    };
     
    public static interface OnScrollListener{
        public void onScroll(int scrollY);
    }
}
