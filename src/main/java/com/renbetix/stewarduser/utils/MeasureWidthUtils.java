/*
 * Asks the activity's window manager for the default display's metrics, so the width follows the
 * current orientation.
 */
package com.renbetix.stewarduser.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class MeasureWidthUtils {

    /** The screen width in pixels. */
    public static int measure(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
