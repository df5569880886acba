package com.renbetix.stewarduser.chatEM;

import android.content.Context;

/** The app's chat SDK helper, made once by MyApplication. */
public class AppHXSDKHelper extends HXSDKHelper {

    public AppHXSDKHelper(Context context) {
        super();
    }
}
