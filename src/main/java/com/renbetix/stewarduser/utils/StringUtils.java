/*
 * Static helpers for cleaning text, checking phone numbers, detecting installed apps, converting
 * dp and copying to the clipboard.
 */
package com.renbetix.stewarduser.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class StringUtils {

    /** The text without special characters and punctuation, trimmed. */
    public static String StringFilter(String str) {
        // Only the listed ASCII and full-width marks are removed, wherever they appear. Hyphens,
        // underscores, double quotes and inner spaces stay, so " a-b!? " becomes "a-b".
        return str.replaceAll("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\！￥…（）—【】‘；：”“’。，、？]", "").trim();
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string: a 1, then a digit from 3 to 9, then nine more digits.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // The lookup throws NameNotFoundException when the package is absent, which gives the
            // false result.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 is
        // 26.25, and adding 0.5 gives 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The pixels of value dp (PopupWindow.setHeight takes pixels). */
    public static int pxToDp(int value, Activity activity) {
        return dp2px(activity, value);
    }

    public static void copy(String text, Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
