/*
 * Receives broadcasts and reacts to two actions. Wi-Fi state changes are only logged (enabled or
 * disabled, with other states ignored). Connectivity changes show a toast that tells the user
 * whether the network in the broadcast is connected or disconnected.
 */
package com.renbetix.stewarduser.downloadService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.renbetix.stewarduser.utils.ToastUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
			// A missing extra yields 0, which matches neither case below and falls to the default
			// branch, so nothing is logged.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			switch (wifiState) {
			case WifiManager.WIFI_STATE_ENABLED:
				Log.e("EM消息提示", "wifi已连接");
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				Log.e("EM消息提示", "wifi不能使用");
				break;
			default:
				break;
			}
		}

		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			// 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取联网状态的NetWorkInfo对象
			NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			State state = networkInfo.getState();
			// Only CONNECTED counts as connected; CONNECTING, SUSPENDED and every other state
			// produce the disconnected toast.
			boolean isConnected = state == State.CONNECTED;// 判断网络是否已经连接

			if (isConnected) {
				ToastUtils.showToast(context, "网络已连接");
			} else {
				ToastUtils.showToast(context, "网络已断开");
			}
		}
	}

}
