// Stand-in for ShareSDK: cn.sharesdk.framework.ShareSDK (initSDK/stopSDK: nothing to start or stop; Platform authorizes a local identity).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void stopSDK() {
    }
}
