/*
 * Decode callback: success gets the ZXing result, luminance source and bitmap, failure gets only
 * the source, and points found arrive through ResultPointCallback.
 */
package com.renbetix.stewarduser.code;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;

public interface DecodeListener extends ResultPointCallback {

    public void onDecodeSuccess(Result result, LuminanceSource source, Bitmap bitmap);

    public void onDecodeFailed(LuminanceSource source);
}
