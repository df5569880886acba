package com.renbetix.stewarduser.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The app's asynchronous server calls: one shared client; every request starts with the session
 * the server knows the user by (userid and token, as the WebView URLs send them).
 */
public class HttpUtils {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static RequestParams getInstances(Context context) {
        RequestParams params = new RequestParams();
        String userId = PreferenceUtils.getPrefString(context, "userId", "");
        String token = PreferenceUtils.getPrefString(context, "token", "");
        if (!Utility.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if (!Utility.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }
}
