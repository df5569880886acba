package com.renbetix.stewarduser.utils;

import android.os.Environment;

public class CommonUtils {

    /** Whether external storage (the SD card) is mounted. */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
