// Stand-in for ShareSDK: cn.sharesdk.framework.Platform (authorizes this device's local account for the platform).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 1;
    private final Context context;
    private final SharedPreferences prefs;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("sharesdk_" + getName(), Context.MODE_PRIVATE);
    }

    public abstract String getName();

    public boolean isValid() {
        return prefs.getBoolean("valid", false);
    }

    public void removeAccount() {
        prefs.edit().putBoolean("valid", false).apply();
    }

    public PlatformDb getDb() {
        return new PlatformDb(prefs);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disableSSO) {
        // the local identity authorizes the same way with or without the platform's app
    }

    /** Authorizes the device's account for this platform (made on first use) and reports its profile. */
    public void showUser(String account) {
        if (!prefs.contains("userId")) {
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("userId", id).putString("userName", getName() + "用户" + id.substring(0, 4))
                    .putString("userIcon", makeIcon(id)).putString("gender", "男").apply();
        }
        prefs.edit().putBoolean("valid", true).apply();
        final PlatformDb db = getDb();
        final HashMap<String, Object> res = new HashMap<>();
        res.put("nickname", db.getUserName());
        res.put("gender", db.getUserGender());
        res.put("figureurl", db.getUserIcon());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }

    /** A plain square in a colour taken from the id, as the account's picture; "" if it can't be written. */
    private String makeIcon(String id) {
        File f = new File(context.getFilesDir(), "sharesdk_" + getName() + ".png");
        Bitmap b = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(Integer.parseInt(id.substring(0, 2), 16), Integer.parseInt(id.substring(2, 4), 16), 200));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            return Uri.fromFile(f).toString();
        } catch (IOException e) {
            return "";
        }
    }
}
