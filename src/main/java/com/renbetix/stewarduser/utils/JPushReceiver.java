package com.renbetix.stewarduser.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renbetix.stewarduser.activity.StewardArrayListActivity;
import com.renbetix.stewarduser.activity.StewardSpaceUpdateActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * A push message from the butler service: a butler's space update (JSON with its "spaceId") opens
 * StewardSpaceUpdateActivity; any other opens the butler list to choose one.
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        String spaceId = "";
        try {
            spaceId = new JSONObject(message).optString("spaceId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent screen = new Intent(context, TextUtils.isEmpty(spaceId) ? StewardArrayListActivity.class : StewardSpaceUpdateActivity.class);
        screen.putExtra("response", message);
        screen.putExtra("spaceId", spaceId);
        screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(screen);
    }
}
