// Stand-in for ShareSDK: cn.sharesdk.framework.ShareSDK (sign-in and sharing; platforms authorize a local identity).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void stopSDK() {
    }
}
