/*
 * Both gesture detectors see every touch. Pinches change a running zoom factor and, while zoomed,
 * single-finger moves pan through the same matrix. After each change, applyMatrix centres a side
 * smaller than the view and keeps a larger side covering it. The first pinch swaps the layout's
 * scale type for MATRIX, seeded with the matrix that type produced, so the picture does not jump.
 */
package com.renbetix.stewarduser.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture shown as its layout says that can be zoomed by pinching (1x to 4x) and moved by dragging
 * while zoomed; unzoomed, drags go on to the pager around it. A single tap is a click.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    /**
     * The current zoom relative to the layout's fit, kept between 1 and 4.
     */
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the resulting zoom, not the step: at scale 3, a detector factor of 1.5
                // would give 4.5, which is held at 4, so the applied step is 4 / 3.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                // Scaling about the focus point keeps the spot between the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning waits until the pinch ends so the two gestures do not fight.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    applyMatrix();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the one left is tracked so the next move does not
                // jump by the gap between them.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
        }
        // The parent may take the gesture only at 1x, which lets an unzoomed picture be swiped
        // away.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        return true;
    }

    /** Keeps the picture covering the view where it is larger than the view, centred where not. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        // With a 1000 px wide view, an 800 px picture is centred with its left edge at 100, and a
        // 1500 px picture whose left edge is at 50 is pulled back by 50.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
