/*
 * Reads the push's extra JSON and, when it names a space, opens the update screen with both the
 * raw JSON and the id.
 */
package com.renbetix.stewarduser.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renbetix.stewarduser.activity.StewardSpaceUpdateActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * A push message from the butler service: a butler's space update (extras: JSON with its "spaceId") opens
 * StewardSpaceUpdateActivity.
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // A push without extras is ignored.
        if (TextUtils.isEmpty(extras)) {
            return;
        }
        String spaceId = "";
        try {
            // optString gives an empty string when the key is missing, and malformed JSON leaves
            // spaceId empty too, so both cases stop at the next check.
            spaceId = new JSONObject(extras).optString("spaceId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(spaceId)) {
            return;
        }
        Intent screen = new Intent(context, StewardSpaceUpdateActivity.class);
        screen.putExtra("response", extras);
        screen.putExtra("spaceId", spaceId);
        // A receiver has no activity task of its own, so starting a screen from its context needs
        // a new task.
        screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(screen);
    }
}
