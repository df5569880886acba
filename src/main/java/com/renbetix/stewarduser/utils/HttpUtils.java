package com.renbetix.stewarduser.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The app's asynchronous server calls: one shared client; every request starts with the session
 * the server knows the user by (userid and token, as the WebView URLs send them). Each request runs
 * in its own context on top of the client's, so calls sent at once don't share a connection.
 */
public class HttpUtils {
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };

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
