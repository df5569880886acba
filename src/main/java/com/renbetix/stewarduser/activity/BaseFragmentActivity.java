/*
 * Root of the activity bases: onCreate builds a gesture detector, and while isScrollerFinish is
 * true dispatchTouchEvent feeds it each touch before the views see it, so a long rightward fling
 * closes the screen. closeActivity and startActivity(Intent, Context) pair finishing or starting
 * with the same slide animations.
 */
package com.renbetix.stewarduser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renbetix.stewarduser.R;

/**
 * Base of the screens that host fragments, and of the other bases: swipe right to close
 * (while isScrollerFinish is set) and the slide transitions.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * False by default; subclasses set it during setup, as FeatActivity does with true and
     * AddPortActivity with false.
     */
    protected boolean isScrollerFinish;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A null e1 makes dx 0, so the fling is ignored; on a 1080-pixel-wide screen the
                // fling must move right more than 360 pixels while moving vertically less than
                // half of its rightward distance.
                float dx = e1 == null ? 0 : e2.getX() - e1.getX();
                if (dx > getResources().getDisplayMetrics().widthPixels / 3
                        && Math.abs(e2.getY() - e1.getY()) < dx / 2) {
                    closeActivity();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A consumed fling ends dispatch, so the views beneath don't get that event.
        if (isScrollerFinish && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    public void startActivity(Intent intent, Context context) {
        context.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    public void setTitleColor() {
    }
}
